/*
 * Pairs a section view, which exposes its Section, index, teacher avatar string and subtitle, with
 * a presenter that adds no methods.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Section;

@Metadata
public interface SectionInfoContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public Section getSection();

        public int getIndex();

        public String getTeacherAvatar();

        public String getSubtitle();

    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {}

}
