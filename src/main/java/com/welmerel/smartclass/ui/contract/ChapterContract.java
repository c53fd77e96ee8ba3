/*
 * Links a chapter presenter to its view. The presenter shows Chapters with a subtitle, shows a
 * SelectedTextBook and reacts to a dismissed DialogInterface. The view opens the text book
 * selection page, handles a chosen Chapter and loads chapters by position.
 */
package com.welmerel.smartclass.ui.contract;

import android.content.DialogInterface;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Chapter;
import com.welmerel.smartclass.model.Chapters;
import com.welmerel.smartclass.model.SelectedTextBook;

public interface ChapterContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showChapters(Chapters chapters, String subTitle);
        public void onDialogDismissed(DialogInterface data);
        public void showSelectedTextBook(SelectedTextBook book);
    }
    public static interface View extends BaseView<Presenter> {
        public void showTextBookSelectPage();
        public void onChapterSelected(Chapter chapter);
        public void loadChapters(int postion);
    }
}
