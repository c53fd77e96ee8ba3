/*
 * Rx map function used by PackagePaperListActivity.loadItems. It turns each Result of
 * PackagePapers into a List of PackagePaper, leaving the unwrapping to handleResult with
 * PackagePaperExtractor.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.PackagePaper;
import com.welmerel.smartclass.model.PackagePapers;

import java.util.List;

import kotlin.Metadata;
import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class PackagePapersToListMapper<T, R> implements Func1<Result<PackagePapers>, List<? extends PackagePaper>> {
    public static final PackagePapersToListMapper INSTANCE = new PackagePapersToListMapper<>();

    @Override
    public List<PackagePaper> call(Result<PackagePapers> result) {
        return toPackagePaperList(result);
    }

    /**
     * The value handleResult returns is cast to List without a check, and a null Result is passed
     * on unchanged.
     */
    public final List<PackagePaper> toPackagePaperList(Result<PackagePapers> it) {
        return (List) ResultHandlerKt.handleResult(it, null, PackagePaperExtractor.INSTANCE, 1, null);
    }

    PackagePapersToListMapper() {
        super();
    }
}
