/*
 * Pulls the news list out of a NewsList payload; NewsListMapper hands this function to
 * handleResult.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.News;
import com.welmerel.smartclass.model.NewsList;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NewsListMapper$1
        extends Lambda
        implements Function1 {
    public static final NewsListMapper$1 INSTANCE = new NewsListMapper$1();

    public final List<News> toNews(NewsList it) {
        // A null payload yields a null list instead of an exception.
        return it != null ? it.getNews() : null;
    }

    NewsListMapper$1() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        return toNews((NewsList) p1);
    }
}
