package com.pelmetor.richtext.span;

/**
 * 样式模式标记接口
 */
public interface SpanStyle {

}
