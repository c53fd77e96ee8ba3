/*
 * Supplies new, empty style instances of one style type.
 */
package com.pelmetor.richtext.span;

public interface SpanFactory<T extends SpanStyle> {
    T create();
}
