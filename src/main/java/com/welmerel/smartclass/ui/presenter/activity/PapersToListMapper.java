/*
 * Rx map function used by PaperListActivity.loadItems. It converts each Result of Papers into a
 * List of Paper through handleResult and PaperExtractor.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Paper;
import com.welmerel.smartclass.model.Papers;

import java.util.List;

import kotlin.Metadata;
import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class PapersToListMapper<T, R> implements Func1<Result<Papers>, List<? extends Paper>> {
    public static final PapersToListMapper INSTANCE = new PapersToListMapper<>();

    @Override
    public List<Paper> call(Result<Papers> result) {
        return toPaperList(result);
    }

    /**
     * This is the only mapper here that checks the Result for null, returning null instead of
     * calling handleResult; otherwise the return value is cast to List unchecked.
     */
    public final List<Paper> toPaperList(Result<Papers> it) {
        return it != null
                ? (List) ResultHandlerKt.handleResult(it, null, PaperExtractor.INSTANCE, 1, null) : null;
    }

    PapersToListMapper() {
        super();
    }
}
