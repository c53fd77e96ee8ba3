package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Board;

import java.util.List;

/**
 * Contract for a paged board list.
 */
@h_2
public interface BoardContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Returns a stream of one page of boards.
         */
        public rx.e_2<List<Board>> loadBoards(int page, int count);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter {

    }

}
