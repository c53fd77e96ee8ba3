/*
 * Pairs a special view that exposes its Special and can submit, with a presenter handed a Videos
 * result to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Special;
import com.welmerel.smartclass.model.Videos;

public interface SpecialContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public Special getSpecial();
        public void submit();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void showVideos(Videos videos);
    }

}
