/*
 * Shared int type codes: TEXT is 0 and IMAGE_TEXT is 1.
 */
package com.syrorio.raz.entity.base;

/**
 * @describe：// 类型统一管理
 */
public interface MultipleType {
    int TEXT = 0;
    int IMAGE_TEXT = 1;
}
