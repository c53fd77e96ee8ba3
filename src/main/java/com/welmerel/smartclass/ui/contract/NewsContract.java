/*
 * The presenter adds nothing to BasePresenter, and the view returns one page of News as an
 * Observable list for the given page and page size.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.News;

import java.util.List;

import rx.Observable;

public interface NewsContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public Observable<List<News>> loadNews(int page, int pageSize);
    }
}
