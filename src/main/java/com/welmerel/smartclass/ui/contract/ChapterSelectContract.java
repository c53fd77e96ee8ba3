/*
 * Describes a chapter picker dialog. The presenter is told when chapters load, along with the
 * input text, when a text book is selected and when a dialog action occurs. The view can show a
 * chapter, set the selected index or dismiss itself.
 */
package com.welmerel.smartclass.ui.contract;

import android.content.DialogInterface;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Chapter;
import com.welmerel.smartclass.model.Chapters;
import com.welmerel.smartclass.model.SelectedTextBook;

public interface ChapterSelectContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void showChapter(Chapter chapter);
        public void setSelectedIndex(int selectedIndex);

        /**
         * 关闭当前窗口
         */
        public void dismiss();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void onDialogAction(DialogInterface dialog);

        /**
         * 当加载章节成功时
         */
        public void onChaptersLoaded(Chapters chapters, String inputText);

        /**
         * 当选择教材之后
         *
         * @param selectedTextBook 被选择的教材
         */
        void onTextBookSelected(SelectedTextBook selectedTextBook);
    }

}
