/*
 * Lists news for one category and fetches it page by page from the course API. newInstance puts
 * the category id into the arguments under KEY_CATEGORY. onCreate reads it into categoryId, and
 * onSaveInstanceState writes it back, so the id survives recreation. When loadNews is asked for a
 * page, it requests that page for the stored category. It then maps each Result to its news list
 * and ties the stream to the fragment's lifecycle.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.News;
import com.welmerel.smartclass.ui.contract.NewsContract;
import com.welmerel.smartclass.ui.delegate.NewsPage;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;
import java.util.List;

import androidx.core.os.BundleKt;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.functions.Func1;

@Metadata
public final class NewsListFragment
        extends PlainBaseFragment<NewsContract.Presenter>
        implements NewsContract.View {
    public static final NewsListFragment.Companion Companion = new NewsListFragment.Companion((DefaultConstructorMarker) null);
    /**
     * Key shared by the arguments and the saved state; newInstance, onCreate and
     * onSaveInstanceState all use it.
     */
    private static String KEY_CATEGORY = "key_category";
    private int categoryId;
    private HashMap viewCache;

    public final static String getKeyCategory() {
        return KEY_CATEGORY;
    }

    @Override
    public NewsContract.Presenter createDelegate() {
        return createPresenter();
    }

    /**
     * offset and size go straight to newsList, and NewsListMapper turns each Result into the news
     * list or null. bindLifecycle is applied last, so the already mapped stream is the one tied to
     * the fragment's lifecycle.
     */
    @Override
    public Observable<List<News>> loadNews(int offset, int size) {
        Observable it = CourseApiProvider.getCourseApi().newsList(categoryId, offset, size).map((Func1) NewsListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(it, "courseApi.newsList(categ…ult?.parse { it?.news } }");
        return RxHelper.bindLifecycle(it, (RxFragment) this);
    }

    public NewsPage createPresenter() {
        return new NewsPage();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArgumentOr is given 0 as its fallback, so a fragment made without newInstance gets
        // category 0. The cast expects a Number to come back.
        Object category = this.getArgumentOr(savedInstanceState, KEY_CATEGORY, 0);
        this.categoryId = ((Number) category).intValue();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Saving the same key that onCreate reads lets a recreated fragment keep loading the same
        // category.
        outState.putInt(KEY_CATEGORY, this.categoryId);
    }

    @Metadata
    public static final class Companion {
        public final String getKEY_CATEGORY() {
            return NewsListFragment.getKeyCategory();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final NewsListFragment newInstance(int categoryId) {
            NewsListFragment fragment = new NewsListFragment();
            Bundle bundle = BundleKt.bundleOf(TuplesKt.to(Companion.getKEY_CATEGORY(), Integer.valueOf(categoryId)));
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
