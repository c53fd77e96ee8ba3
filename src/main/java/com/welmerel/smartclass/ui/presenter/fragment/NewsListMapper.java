/*
 * Adapts a Retrofit Result of NewsList into a plain news list for Rx map. It does this by passing
 * the Result to handleResult with NewsListMapper$1 as the extractor.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.News;
import com.welmerel.smartclass.model.NewsList;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.functions.Func1;

@Metadata
final class NewsListMapper<T, R>
        implements Func1 {
    public static final NewsListMapper INSTANCE = new NewsListMapper<>();

    public final List<News> mapNewsList(Result<NewsList> it) {
        // A null Result returns null without calling handleResult; otherwise the list is whatever
        // handleResult returns.
        return it != null ? (List) ResultHandlerKt.handleResult(it, null, (Function1) NewsListMapper$1.INSTANCE, 1, null) : null;
    }

    @Override
    public Object call(Object p1) {
        return mapNewsList((Result) p1);
    }
}
