/*
 * Pairs a view that supplies a tips string with a presenter that declares nothing beyond its base.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface TitleContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getTips();

    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

}
