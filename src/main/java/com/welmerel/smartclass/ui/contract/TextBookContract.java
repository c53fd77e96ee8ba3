/*
 * Pairs a text book picker view with a presenter handed an array of TextBook to show. The view
 * selects a book by index, saves the chosen SelectedTextBook, and gives grade and subject indexes
 * and its BookDataSource catalog. It can also refresh or close.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.dao.BookDataSource;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.TextBook;

@Metadata
public interface TextBookContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * 选择教材
         * @param index 教材在列表中索引
         */
        void selectTextBook(int index);

        void saveSelection(SelectedTextBook selectedTextBook);

        int getGradeIndex();
        int getSubjectIndex();

        BookDataSource getCatalog();

        void refresh();

        /**
         * 关闭该窗口
         */
        void close();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showTextBooks(TextBook[] textBooks);
    }

}
