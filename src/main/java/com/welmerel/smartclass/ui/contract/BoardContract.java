/*
 * Pairs a board list view, which returns an Rx observable for one page of boards given page and
 * count, with an empty presenter.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Board;

import java.util.List;

public interface BoardContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public rx.Observable<List<Board>> loadBoards(int page, int count);
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

}
