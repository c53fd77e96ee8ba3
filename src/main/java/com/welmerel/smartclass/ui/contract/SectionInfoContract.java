package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Section;

/**
 * The view supplies the section data; the presenter is raw and is not typed to this view.
 */
@h_2
public interface SectionInfoContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public Section getSection();

        /**
         * Position of the section within its list.
         */
        public int getIndex();

        public String getInputText();

        public String getDefaultText();

    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter {}

}
