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

public final class NewsActivity extends BaseActivity2 implements NewsCategoryContract.View2 {
    @Override
    public BasePresenter getPresenter() {
        return (BasePresenter) this.createPresenter();
    }

    @Override
    protected void initTitle(Bundle savedInstanceState) {
        this.setToolbarTitle("新闻");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        this.loadCategories();
    }

    private final void loadCategories() {
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().fetchNewsCategories(), (com.trello.rxlifecycle.components.support.RxAppCompatActivity) this)
                .subscribe((Observer) new ResultObserver<NewsCategories>(this.getCxt()) {
            @Override
            public void onResult2(NewsCategories result) {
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
