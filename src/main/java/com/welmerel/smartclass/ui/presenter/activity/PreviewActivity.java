/*
 * Self-study preview screen built around the chapters of a chosen text book. A
 * TextBookPickerDialog is built before view setup and wired to two callbacks: picking a book
 * stores it in the book DAO and shows it through the PreviewPresenter delegate, and dismissing
 * forwards the dialog to the delegate. After setup, the book stored for the current subject is
 * shown. loadChapters fetches chapters and passes them on with the saved chapter path, and
 * onChapterSelected records the picked chapter under the current subject.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.BookDao;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.model.Chapter;
import com.welmerel.smartclass.model.Chapters;
import com.welmerel.smartclass.model.SelectedChapter;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.ui.contract.ChapterContract;
import com.welmerel.smartclass.ui.delegate.PreviewPresenter;
import com.welmerel.smartclass.ui.presenter.fragment.TextBookPickerDialog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
public final class PreviewActivity extends BaseActivity2<ChapterContract.Presenter> implements ChapterContract.View {
    /**
     * Created in onBeforeViewSetup, so showTextBookSelectPage relies on that hook having run
     * first.
     */
    private TextBookPickerDialog bookSelector;
    /**
     * Both callbacks are inner classes that reach the delegate through PreviewActivity.this, and
     * they are built in the constructor so they exist before onBeforeViewSetup gives them to the
     * dialog.
     */
    private final Function1<SelectedTextBook, Unit> onBookSelected;
    private final Function1<DialogInterface, Unit> onDialogDismiss;

    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    public void loadChapters(int textBookId) {
        // Fetches the chapters of the given book, bound to the activity lifecycle.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getChapters(textBookId), this)
                .subscribe(new ResultObserver<Chapters>(getCxt()) {
            @Override
            public void onResult(Chapters chapters) {
                ChapterContract.Presenter delegate = (ChapterContract.Presenter) PreviewActivity.this.getDelegate();
                // The saved chapter is looked up by the current subject id, so each subject keeps
                // its own selection.
                SelectedChapter chapter = BookDaoProvider.getBookDao().findChapterBySubject(BookDaoProvider.getBookDao().getSubject().getId());
                String path;
                // A missing saved chapter and a chapter with a null path both become an empty
                // string, so showChapters never receives a null path.
                if (chapter == null || (path = chapter.getPath()) == null) {
                    path = "";
                }
                delegate.showChapters(chapters, path);
            }
        });
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        setTitleText("\u81ea\u4e3b\u9884\u4e60");
        // The dialog is configured once here and reused every time showTextBookSelectPage opens
        // it.
        TextBookPickerDialog dialog = new TextBookPickerDialog();
        dialog.setModeType(1);
        dialog.setOnBookSelected(onBookSelected);
        dialog.setOnDismissed(onDialogDismiss);
        bookSelector = dialog;
    }

    @Override
    public void onChapterSelected(Chapter chapter) {
        BookDao bookDao = BookDaoProvider.getBookDao();
        // Copies the chapter's id, text and path and tags it with the current subject before
        // saving; findChapterBySubject in loadChapters later matches on that subject.
        SelectedChapter selectedChapter = new SelectedChapter(chapter.getId(), chapter.getText(), chapter.getPath());
        selectedChapter.setSubject(BookDaoProvider.getBookDao().getSubject().getId());
        bookDao.saveChapterSelection(selectedChapter);
    }

    @Override
    public void showTextBookSelectPage() {
        // The grade and course are set on the dialog each time it opens, so it follows the DAO's
        // current values.
        bookSelector.selectTextBook(BookDaoProvider.getBookDao().getGradeId());
        bookSelector.setCourseId(BookDaoProvider.getBookDao().getSubject().getId());
        bookSelector.show(getFm(), "PlatformBookSelect");
    }

    /**
     * Shows the book saved for the current subject as soon as the view exists.
     */
    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        ((ChapterContract.Presenter) getDelegate())
                .showSelectedTextBook(BookDaoProvider.getBookDao().findBookBySubject(BookDaoProvider.getBookDao().getSubject().getId()));
    }

    public PreviewPresenter createDelegate() {
        return new PreviewPresenter();
    }

    public PreviewActivity() {
        super();
        // Assigned here because the fields are final and must be set before onBeforeViewSetup
        // passes them to the dialog.
        onBookSelected = new BookSelectedCallback();
        onDialogDismiss = new DialogDismissCallback();
    }

    /**
     * Called by the dialog with the chosen book; invoke returns Unit as the Kotlin function type
     * requires.
     */
    @Metadata
    final class BookSelectedCallback extends Lambda<Unit> implements Function1<SelectedTextBook, Unit> {

        public final void handle(SelectedTextBook book) {
            // A null selection is not saved but is still forwarded to showSelectedTextBook, so the
            // delegate sees it either way.
            if (book != null) {
                BookDaoProvider.getBookDao().saveBookSelection(book);
            }
            ((ChapterContract.Presenter) PreviewActivity.this.getDelegate()).showSelectedTextBook(book);
        }

        @Override
        public Unit invoke(SelectedTextBook book) {
            handle(book);
            return Unit.INSTANCE;
        }

        BookSelectedCallback() {
            super(1);
        }
    }

    /**
     * Called by the dialog when it is dismissed, and passes the dialog on to the delegate.
     */
    @Metadata
    final class DialogDismissCallback extends Lambda<Unit> implements Function1<DialogInterface, Unit> {

        public final void handle(DialogInterface dialogInterface) {
            ChapterContract.Presenter delegate = (ChapterContract.Presenter) PreviewActivity.this.getDelegate();
            // A null dialog raises NullPointerException before the delegate is called.
            if (dialogInterface == null) {
                throw new NullPointerException();
            }
            delegate.onDialogDismissed(dialogInterface);
        }

        @Override
        public Unit invoke(DialogInterface dialogInterface) {
            handle(dialogInterface);
            return Unit.INSTANCE;
        }

        DialogDismissCallback() {
            super(1);
        }
    }
}
