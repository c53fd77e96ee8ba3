/*
 * Identity mapper passed to handleResult by AnswerImagesUnwrapper; it returns the parsed
 * AnswerImages unchanged, so the unwrapped body is passed on as is.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.AnswerImages;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AnswerImagesUnwrapper$1 extends Lambda implements Function1 {
    public final AnswerImages identity(AnswerImages it) {
        return it;
    }

    @Override
    public Object invoke(Object value) {
        return this.identity((AnswerImages)value);
    }

    AnswerImagesUnwrapper$1() {
        super(1);
    }
    /**
     * One stateless instance, reused by every AnswerImagesUnwrapper.unwrap call.
     */
    public static final AnswerImagesUnwrapper$1 INSTANCE = new AnswerImagesUnwrapper$1();
}
