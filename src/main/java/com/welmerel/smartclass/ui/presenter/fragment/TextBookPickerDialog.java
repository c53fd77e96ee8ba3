/*
 * Dialog for choosing a textbook for one subject and grade, acting as the TextBookContract view
 * with a SelectBookDialog delegate. getCatalog picks the book data source from modeType. courseId
 * and stageId, seeded from that catalog, are the subject and grade sent to getTextBooks each time
 * the dialog is shown. Picking a grade updates both stageId and the catalog's grade id. Saving
 * dismisses the dialog and calls onBookSelected only when the chosen book differs from the one the
 * catalog holds for the subject.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.component.fragment.LifecycleDialogFragment;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.mvp.BaseDialogFragment;
import com.welmerel.smartclass.dao.BookDataSource;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.dao.SchoolBookDaoProvider;
import com.welmerel.smartclass.model.Book;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.TextBook;
import com.welmerel.smartclass.ui.contract.TextBookContract;
import com.welmerel.smartclass.ui.delegate.SelectBookDialog;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import rx.Observer;

public final class TextBookPickerDialog extends BaseDialogFragment<TextBookContract.Presenter> implements TextBookContract.View2 {
    private HashMap viewCache;

    public TextBookPickerDialog() {
        // modeType is set before getCatalog() is read, so the first subject and grade come from the
        // getBookDao() catalog, whatever setModeType() later picks.
        this.repository = (BookDataSource) BookDaoProvider.getBookDao();
        this.modeType = 1;
        this.courseId = this.getCatalog().getSubject().getId();
        this.stageId = this.getCatalog().getGradeId();
        this.onBookSelected = (Function1) NoOpBookSelectedListener.INSTANCE;
        this.onDismissed = (Function1) NoOpDismissListener.INSTANCE;
    }

    private BookDataSource repository;
    private int courseId;
    private int stageId;
    /**
     * 1 selects the getBookDao() catalog; any other value selects getSchoolBookDao().
     */
    private int modeType;
    private Function1<? super SelectedTextBook, Unit> onBookSelected;
    private Function1<? super DialogInterface, Unit> onDismissed;

    @Override
    public BookDataSource getCatalog() {
        // The catalog is chosen on every call, so changing modeType switches catalogs for all
        // later reads and writes, including those in selectTextBook and saveSelection.
        return this.modeType == 1 ? (BookDataSource) BookDaoProvider.getBookDao() : (BookDataSource) SchoolBookDaoProvider.getSchoolBookDao();
    }

    @Override
    public int getSubjectIndex() {
        return this.courseId;
    }

    @Override
    public int getGradeIndex() {
        return this.stageId;
    }

    public Function1<SelectedTextBook, Unit> getOnBookSelected() {
        return (Function1<SelectedTextBook, Unit>) this.onBookSelected;
    }

    public Function1<DialogInterface, Unit> getOnDismissed() {
        return (Function1<DialogInterface, Unit>) this.onDismissed;
    }

    @Override
    public void refresh() {
        // Requests the textbooks for the current courseId and stageId and hands the returned array
        // to the delegate.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getTextBooks(getSubjectIndex(), getGradeIndex()),
                (LifecycleDialogFragment) this)
                .subscribe((Observer) new ResultObserver<TextBook[]>(getCxt()) {
            @Override
            public void onResult(TextBook[] books) {
                ((TextBookContract.Presenter) TextBookPickerDialog.this.getDelegate()).showTextBooks(books);
            }
        });
    }

    @Override
    public void selectTextBook(int gradeId) {
        // The grade is kept locally for the next refresh and also written to whichever catalog
        // getCatalog() returns at this moment.
        this.stageId = gradeId;
        this.getCatalog().setGradeId(gradeId);
    }

    @Override
    public void saveSelection(SelectedTextBook book) {
        // The dialog is dismissed whether or not the selection changed.
        this.dismiss();
        // 0 stands for no stored book for the subject. For example, with stored id 12, choosing id
        // 12 leaves the listener uncalled, while choosing id 15 sets the subject and calls it;
        // book.getBook() must not be null.
        int id = 0;
        SelectedTextBook current = this.getCatalog().findBookBySubject(this.getSubjectIndex());
        if (current != null) {
            Book currentBook = current.getBook();
            if (currentBook != null) {
                id = currentBook.getId();
            }
        }

        boolean isChanged = false;
        if (book.getBook().getId() != id) {
            isChanged = true;
        }

        if (isChanged) {
            // The subject is written onto the book before the listener receives it.
            book.setSubject(this.getSubjectIndex());
            this.getOnBookSelected().invoke(book);
        }

    }

    public TextBookContract.Presenter createDelegate() {
        return this.newTextBookPresenter();
    }

    public SelectBookDialog newTextBookPresenter() {
        return new SelectBookDialog();
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void close() {
        this.dismiss();
    }

    public void setOnBookSelected(Function1<? super SelectedTextBook, Unit> listener) {
        this.onBookSelected = listener;
    }

    public void setOnDismissed(Function1<? super DialogInterface, Unit> listener) {
        this.onDismissed = listener;
    }

    public final void setModeType(int val) {
        this.modeType = val;
    }

    /**
     * Sets the subject that refresh requests and that saveSelection looks up in the catalog.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // refresh runs in the show listener, so the book list is requested each time the dialog
        // appears and uses any setter values given before it is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface shownDialog) {
                TextBookPickerDialog.this.refresh();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs before the superclass handles the dismissal.
        this.getOnDismissed().invoke(dialog);
        super.onDismiss(dialog);
    }
}
