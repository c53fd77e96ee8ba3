/*
 * Screen for choosing a textbook and a chapter of school resources, with each choice stored in the
 * school book DAO under the current subject id. On setup it passes the presenter the textbook
 * already stored for the subject. dismiss opens a textbook picker dialog whose callbacks store the
 * chosen book and forward both the book and the dialog's dismissal to the presenter.
 * setSelectedIndex loads chapters from the course API and passes them on with the stored chapter
 * path, and showChapter stores the chapter that was chosen.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.SchoolBookDao;
import com.welmerel.smartclass.dao.SchoolBookDaoProvider;
import com.welmerel.smartclass.model.Chapter;
import com.welmerel.smartclass.model.Chapters;
import com.welmerel.smartclass.model.SelectedChapter;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.ui.contract.ChapterSelectContract;
import com.welmerel.smartclass.ui.delegate.PreviewFragment;
import com.welmerel.smartclass.ui.presenter.fragment.TextBookPickerDialog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import rx.Observer;

@Metadata
public final class SchoolResActivity extends BaseActivity2<ChapterSelectContract.Presenter>
        implements ChapterSelectContract.View2 {

    /**
     * Created once in onBeforeViewSetup and reused by every dismiss call; dismiss throws if it
     * runs before that.
     */
    private TextBookPickerDialog bookSelector;
    /**
     * A null textbook is not written to the DAO, but the presenter is still told about it.
     */
    private final Function1<SelectedTextBook, Unit> onBookSelected = new Function1<SelectedTextBook, Unit>() {
        @Override
        public Unit invoke(SelectedTextBook textBook) {
            if(textBook != null) {
                SchoolBookDaoProvider.getSchoolBookDao().addTextBook(textBook);
            }

            ChapterSelectContract.Presenter presenter = (ChapterSelectContract.Presenter)SchoolResActivity.this.getDelegate();
            presenter.onTextBookSelected(textBook);
            return Unit.INSTANCE;
        }
    };
    /**
     * The presenter needs the dialog itself; a null dialog throws NullPointerException before
     * anything is forwarded.
     */
    private final Function1<DialogInterface, Unit> onDialogDismissed = new Function1<DialogInterface, Unit>() {
        @Override
        public Unit invoke(DialogInterface it) {
            ChapterSelectContract.Presenter presenter = (ChapterSelectContract.Presenter)SchoolResActivity.this.getDelegate();
            if (it == null) {
                Intrinsics.throwNpe();
            }

            presenter.onDialogAction(it);
            return Unit.INSTANCE;
        }
    };


    public PreviewFragment createDelegate() {
        return new PreviewFragment();
    }

    public BasePresenter getPresenter() {
        return (BasePresenter)this.createDelegate();
    }

    @Override
    public void setSelectedIndex(int index) {
        // index is passed straight to fetchChapters; the request is tied to the activity lifecycle
        // and failures are handled by ResultObserver.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().fetchChapters(index), (com.trello.rxlifecycle.components.support.RxFragmentActivity)this).subscribe((Observer)(new ResultObserver<Chapters>(this.getCxt()) {
            @Override
            public void onResult(Chapters chapters) {
                ChapterSelectContract.Presenter presenter = (ChapterSelectContract.Presenter)SchoolResActivity.this.getDelegate();

                // Looks up the chapter stored for the current subject; with no stored chapter or a
                // null path, the presenter receives an empty string as the path.
                SelectedChapter selected = SchoolBookDaoProvider.getSchoolBookDao().findChapterBySubject(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId());
                String path = selected != null ? selected.getPath() : null;
                if (path == null) {
                    path = "";
                }
                    presenter.onChaptersLoaded(chapters, path);
            }
        }));
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        String title = "校本资源";
        this.setTitle(title);
        // The dialog's mode and both callbacks are set here, before the first dismiss call shows
        // it.
        TextBookPickerDialog dialog = new TextBookPickerDialog();
        dialog.setModeType(2);
        dialog.setOnBookSelected(this.onBookSelected);
        dialog.setOnDismissed(this.onDialogDismissed);
        this.bookSelector = dialog;
    }

    @Override
    public void showChapter(Chapter chapter) {
        Intrinsics.checkParameterIsNotNull(chapter, "chapter");
        SchoolBookDao dao = SchoolBookDaoProvider.getSchoolBookDao();
        // The chapter's id, text and path are stored tagged with the current subject id, which is
        // the key setSelectedIndex later uses to find it.
        SelectedChapter selected = new SelectedChapter(chapter.getId(), chapter.getText(), chapter.getPath());
        selected.setSubject(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId());
        dao.addChapter(selected);
    }

    @Override
    public void dismiss() {

        // Before being shown under the tag PlatformBookSelect, the picker gets the stored grade id
        // for its textbook lookup and the current subject id as its course id.
        TextBookPickerDialog selector = this.bookSelector;
        if(selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookSelector");
        }

        selector.selectTextBook(SchoolBookDaoProvider.getSchoolBookDao().getGradeId());
        selector = this.bookSelector;
        if(selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookSelector");
        }

        selector.setCourseId(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId());
        selector = this.bookSelector;
        if(selector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookSelector");
        }

        selector.show(this.getFm(), "PlatformBookSelect");

    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        ChapterSelectContract.Presenter presenter = (ChapterSelectContract.Presenter)this.getDelegate();
        // Passes the presenter whatever textbook the DAO holds for the current subject, so an
        // earlier choice is restored on entry.
        presenter.onTextBookSelected(SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId()));

    }
}
