/*
 * RxJava map step that turns a Retrofit Result of AnswerImages into the AnswerImages itself, or
 * null. ScreenshotActivity uses it after the upload call, where a skipped upload emits a null
 * item, so the submit step that follows can test for null.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.AnswerImages;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class AnswerImagesUnwrapper<T, R> implements Func1 {
    public final AnswerImages unwrap(Result<AnswerImages> it) {

        AnswerImages images;
        if(it != null) {
            // handleResult gets null as its second argument and the identity lambda as its mapper,
            // so the value is whatever handleResult yields for the body.
            images = (AnswerImages)ResultHandlerKt.handleResult(it, null, (Function1)(AnswerImagesUnwrapper$1.INSTANCE), 1, null);
        } else {
            images = null;
        }

        return images;

    }

    @Override
    public Object call(Object value) {
        return this.unwrap((Result)value);
    }

    AnswerImagesUnwrapper() {
    }

    public static final AnswerImagesUnwrapper INSTANCE = new AnswerImagesUnwrapper();
}
