/*
 * A Kotlin zero-argument function object that builds a new RichTextImageLoader on each call;
 * RichTextImageHandler gives it to lazy, so there it runs once.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ImagePresenterFactory extends Lambda implements Function0 {

    public static final ImagePresenterFactory INSTANCE = new ImagePresenterFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final RichTextImageLoader create() {
        return new RichTextImageLoader();
    }

    ImagePresenterFactory() {
        super(0);
    }
}
