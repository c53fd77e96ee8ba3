package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.NewsCategory;

import java.util.List;

/**
 * The presenter shows categories; the view declares nothing of its own.
 */
public interface NewsCategoryContract {
    public static interface Presenter extends BasePresenter<View> { public void showNewsCategories(List<NewsCategory> categories); }
    public static interface View extends BaseView<Presenter> {}
}
