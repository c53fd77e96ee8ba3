/*
 * Single-method sink that receives a piece of produced text.
 */
package com.pelmetor.richtext;

public interface TextConsumer {
    void accept(CharSequence text);
}
