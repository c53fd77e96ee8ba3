/*
 * Pairs a note view, which shows a note in its editor and saves note text with a file string, with
 * a presenter handling save and cancel.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

public interface NoteContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * 在编辑框显示笔记
         * @param note 笔记
         */
        void showNote(String note);
        void saveNote(String note, String file);
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void onSave();
        public void onCancel();
    }

}
