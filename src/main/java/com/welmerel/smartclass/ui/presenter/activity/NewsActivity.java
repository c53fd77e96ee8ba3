/*
 * News screen that sets its title before the view is built. Once the view is built, it fetches the
 * news categories and passes their data to the NewsView presenter.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.NewsCategories;
import com.welmerel.smartclass.ui.contract.NewsCategoryContract;
import com.welmerel.smartclass.ui.delegate.NewsView;

import rx.Observer;

public final class NewsActivity extends BaseActivity2<NewsCategoryContract.Presenter> implements NewsCategoryContract.View {
    @Override
    public NewsCategoryContract.Presenter createDelegate() {
        return this.createPresenter();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        this.setTitleText("新闻");
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Categories are requested only after view setup, so results arrive after the view exists.
        this.loadCategories();
    }

    private final void loadCategories() {
        // The request is bound to the lifecycle. onError is not overridden, so failures use
        // ResultObserver's default handling.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().fetchNewsCategories(), (com.trello.rxlifecycle.components.support.RxFragmentActivity) this)
                .subscribe((Observer) new ResultObserver<NewsCategories>(this.getCxt()) {
            @Override
            public void onResult(NewsCategories result) {
                // A null result is ignored, and showNewsCategories is not called.
                if (result != null) {
                    ((NewsCategoryContract.Presenter) NewsActivity.this.getDelegate()).showNewsCategories(result.getData());
                }

            }
        });
    }

    public NewsView createPresenter() {
        return new NewsView();
    }
}
