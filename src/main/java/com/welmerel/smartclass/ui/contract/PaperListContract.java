/*
 * The presenter adds nothing, and the view returns untyped Object items as an Observable list for
 * a page number and page size.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.util.List;

import rx.Observable;

public interface PaperListContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public Observable<List<Object>> loadItems(int page, int pageSize);
    }
}
