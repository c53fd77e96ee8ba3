/*
 * Shows a screen of documents: a header with a random banner and the current text book's name,
 * book and subject, above a paged list whose rows open each document in a viewer chosen by its
 * file type code. The class implements DocumentContract.Presenter, while the object from
 * getPresenter() supplies the DocumentContract.View methods, so the list asks getPresenter() for
 * each page and gets back an Observable. isLoadSchoolRes decides which text book store fills the
 * header.
 */
package com.welmerel.smartclass.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import com.welmerel.component.paging.TipAdapter.ItemHolder;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.dao.SchoolBookDaoProvider;
import com.welmerel.smartclass.model.Document;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.ui.delegate.PaperDetailFragment;
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog;
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.pelmetor.wplayer.VideoPlayerActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import rx.Observable;

public final class PreviewMaterialsDelegate extends DialogBaseView<DocumentContract.View> implements DocumentContract.Presenter {

    private final int layoutId = R.layout.activity_preview_material;
    private final int toolbarId = R.id.toolbar;
    /**
     * Kotlin lazy runs AudioPlayerDialogFactory.INSTANCE on the first getValue and caches the
     * result, so every audio tap shares one AudioPlayerDialog instance.
     */
    private final Lazy audioPlayerDialogLazy = LazyKt.lazy(AudioPlayerDialogFactory.INSTANCE);
    /**
     * Casts the cached Lazy value; every call returns the same dialog, so calling it twice in one
     * click touches a single instance.
     */
    private final AudioPlayerDialog getAudioPlayerDialog() {
        Lazy lazy = this.audioPlayerDialogLazy;
        return (AudioPlayerDialog) lazy.getValue();
    }
    @Override()
    public void initialize() {
        View it = findView(R.id.banner);
        ImageView banner = (ImageView) it;
        // Picks an index in [0, size); with four header images, nextInt(4) yields 0 to 3. An empty
        // list makes nextInt throw IllegalArgumentException, and each element must be a Number to
        // pass the cast below.
        Object resId = PaperDetailFragment.companion.getHeaderImages().get(new Random().nextInt(PaperDetailFragment.companion.getHeaderImages().size()));
        banner.setImageResource(((Number) resId).intValue());
        // The flag selects which text book store supplies the header labels
        if (getPresenter().isLoadSchoolRes()) {
            {
                View version = findView(R.id.version);
                TextView versionView = (TextView) version;
                // Looks up the book for the store's current subject id; a null result gives the
                // version label null text, which TextView shows as empty.
                SelectedTextBook Test = SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId());
                versionView.setText(Test != null ? Test.getName() : null);
                versionView.setVisibility(View.VISIBLE);
                final View perspectiveView = findView(R.id.book);
                TextView perspectiveTextView = (TextView) perspectiveView;
                // Repeats the lookup; the book label gets a name only when both the selected text
                // book and its getBook() are non-null, otherwise null.
                SelectedTextBook selectedTextBook = SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId());
                perspectiveTextView.setText(selectedTextBook != null ? ((selectedTextBook != null ? selectedTextBook.getBook() : null) != null ? selectedTextBook.getBook().getName() : null) : null);
                perspectiveTextView.setVisibility(View.VISIBLE);
                final View subjectView = findView(R.id.subject);
                final TextView subject = (TextView) subjectView;
                // The subject label text comes from FileTimeUtils, mapped from the same subject
                // id.
                subject.setText(FileTimeUtils.INSTANCE.getSubjectName(SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId()));
                subject.setVisibility(View.VISIBLE);
                View view = findView(R.id.list);
                {
                    RecyclerView recyclerView = (RecyclerView) view;
                    // A vertical LinearLayoutManager plus a fresh DocumentAdapter; the adapter
                    // fetches its own pages through fetchPage.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(new DocumentAdapter());
                }
            }
        } else {
            {
                View version = findView(R.id.version);
                TextView versionView = (TextView) version;
                // Same steps as the school branch, but every lookup goes to the BookDaoProvider
                // store.
                SelectedTextBook Test = BookDaoProvider.getBookDao().findBookBySubject(BookDaoProvider.getBookDao().getSubject().getId());
                versionView.setText(Test != null ? Test.getName() : null);
                versionView.setVisibility(View.VISIBLE);
                final View perspectiveView = findView(R.id.book);
                TextView perspectiveTextView = (TextView) perspectiveView;
                SelectedTextBook selectedTextBook = BookDaoProvider.getBookDao().findBookBySubject(BookDaoProvider.getBookDao().getSubject().getId());
                perspectiveTextView.setText(selectedTextBook != null ? ((selectedTextBook != null ? selectedTextBook.getBook() : null) != null ? selectedTextBook.getBook().getName() : null) : null);
                perspectiveTextView.setVisibility(View.VISIBLE);
                final View subjectView = findView(R.id.subject);
                final TextView subject = (TextView) subjectView;
                subject.setText(FileTimeUtils.INSTANCE.getSubjectName(BookDaoProvider.getBookDao().getSubject().getId()));
                subject.setVisibility(View.VISIBLE);
                View view = findView(R.id.list);
                {
                    RecyclerView recyclerView = (RecyclerView) view;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(new DocumentAdapter());
                }
            }
        }
    }

    @Override()
    public int getLayoutId() {
        return layoutId;
    }

    @Override()
    public int getToolbarId() {
        return toolbarId;
    }

    private static final String TAG = "PreviewMaterialsDelegate";

    public final static class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    public static final Companion Companion;

    static {
        Companion = new Companion(null);
    }

    /**
     * Inner class, so it reaches the delegate's getPresenter, getActivity and audio dialog; the
     * activity is handed to the paging base class.
     */
    private final class DocumentAdapter extends ObservablePagingAdapter<Document> {
        @Override()
        public ItemHolder<Document> createDataHolder(final ViewGroup parent, int viewType) {
            // attachToRoot is false: the parent supplies layout params, but the RecyclerView adds
            // the row itself, and attaching here would give the view a parent twice.
            View view = getInflater().inflate(R.layout.item_preview_document, parent, false);
            return new DocumentViewHolder(view);
        }

        @Override()
        public Observable<List<Document>> fetchPage(int page, int pageSize) {
            // Forwards page and pageSize unchanged to loadDocuments, so the list shows whatever
            // Observable that object builds for those values.
            return PreviewMaterialsDelegate.this.getPresenter().loadDocuments(page, pageSize);
        }

        public DocumentAdapter() {
            super(PreviewMaterialsDelegate.this.getActivity());
        }

        public final class DocumentViewHolder extends ItemHolder<Document> {
            @Override()
            public void bind(final Document document, final int position) {
                // With a null document, the row's views and click listener stay as they were.
                if (document != null) {
                    TextView titleView;
                    View holderView = this.itemView;
                    // The title id comes from io.engine.R while the image id comes from the app's
                    // R, so item_preview_document must contain both ids.
                    View view = holderView.findViewById(io.engine.R.id.title);
                    titleView = (TextView) view;
                    titleView.setText(document.getName());
                    holderView = this.itemView;
                    ImageView imageView;
                    view = holderView.findViewById(R.id.image);
                    imageView = (ImageView) view;
                    // ViewUtilsKt.icon maps the document to a drawable resource id.
                    imageView.setImageResource(ViewUtilsKt.icon(document));
                    // Each bind replaces the listener, and the listener captures the document
                    // bound at that time, so a recycled row opens its current document.
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override()
                        public void onClick(View v) {
                            // Opens the document with the viewer that matches its file type
                            switch (document.getFileType()) {
                                // Codes 2020 and 2021 share one branch that hands the raw path as
                                // arg_url and the code as arg_kind to WordPDFActivity.
                                case 2020:
                                case 2021: {
                                    Intent i = new Intent(DocumentAdapter.this.getContext(), WordPDFActivity.class);
                                    i.putExtra("arg_url", document.getFilePath());
                                    i.putExtra("arg_kind", document.getFileType());
                                    DocumentAdapter.this.getContext().startActivity(i);
                                }
                                // Each break keeps a case from falling into the next one and
                                // starting a second viewer.
                                break;
                                case 2022: {
                                    Intent i = new Intent(DocumentAdapter.this.getContext(), ImageViewerActivity.class);
                                    // The single path is wrapped in a one-element list; the
                                    // Serializable cast picks that putExtra overload, and
                                    // arg_position 0 selects its only entry.
                                    i.putExtra("arg_url_list", (Serializable) CollectionsKt.mutableListOf(new String[]{document.getFilePath()}));
                                    i.putExtra("arg_position", 0);
                                    DocumentAdapter.this.getContext().startActivity(i);
                                }
                                break;
                                case 2023: {
                                    // The reused dialog gets a new Bundle holding only the path
                                    // under the AudioPlayerDialog URL key, replacing the arguments
                                    // from any earlier tap, and is then shown with the tag
                                    // AudioPlayer.
                                    final AudioPlayerDialog dialog = getAudioPlayerDialog();
                                    final Bundle pdfblank = new Bundle();
                                    {
                                        pdfblank.putString(AudioPlayerDialog.getArgUrlKey(), document.getFilePath());
                                    }
                                    dialog.setArguments(pdfblank);
                                    getAudioPlayerDialog().show(PreviewMaterialsDelegate.this.getFragmentManager(), "AudioPlayer");
                                }
                                break;
                                case 2004: {
                                    Intent i = new Intent(DocumentAdapter.this.getContext(), VideoPlayerActivity.class);
                                    // Unlike the other branches, the path is passed through
                                    // ViewUtilsKt.urlEncode first, and the document name goes
                                    // along as arg_title.
                                    i.putExtra("arg_url", ViewUtilsKt.urlEncode(document.getFilePath()));
                                    i.putExtra("arg_title", document.getName());
                                    DocumentAdapter.this.getContext().startActivity(i);
                                }
                                break;
                                case 2024:
                                // Codes 2024 and 2028 send the same two extras as the first
                                // branch, but to WebOfficeActivity.
                                case 2028: {
                                    Intent i = new Intent(DocumentAdapter.this.getContext(), WebOfficeActivity.class);
                                    i.putExtra("arg_url", document.getFilePath());
                                    i.putExtra("arg_kind", document.getFileType());
                                    DocumentAdapter.this.getContext().startActivity(i);
                                }
                                // There is no default case, so a document whose type code matches
                                // none of the listed values does nothing on tap.
                                break;
                            }
                        }
                    });
                }
            }

            public DocumentViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
