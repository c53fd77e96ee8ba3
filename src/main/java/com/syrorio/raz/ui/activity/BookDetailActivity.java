package com.syrorio.raz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.customview.scrollnumber.MultiScrollNumber;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.DownloadBean;
import com.syrorio.raz.interfacer.IFLUnzipListener;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.presenter.BookDetailPresenter;
import com.syrorio.raz.ui.view.BookDetailView;
import com.syrorio.raz.util.FileUtil;
import com.syrorio.raz.util.ImageUtil;
import com.syrorio.raz.util.SDcardUtils;
import com.syrorio.raz.util.download.DownloadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import zlc.season.rxdownload2.entity.DownloadEvent;
import zlc.season.rxdownload2.entity.DownloadFlag;

/**
 * The book room: a book's scores and its five parts, listen and look, read aloud, quiz, the
 * student's own reading and the score card. The book's package is downloaded and unpacked before
 * a part can open.
 */
public class BookDetailActivity extends BaseActivity implements BookDetailView {
    /** Download states kept in DownloadEntity.status. */
    private static final int STATUS_DOWNLOADING = 0;
    /**
     * These are the values saved through saveStatus, so changing one changes what a saved status
     * means.
     */
    private static final int STATUS_DOWNLOADED = 1;
    private static final int STATUS_FAILED = 2;
    private static final int STATUS_UNZIPPED = 4;

    /**
     * onActivityResult reacts to result codes 1, 2 and 3, not to these request codes.
     */
    private static final int REQUEST_LISTEN_LOOK = 1;
    private static final int REQUEST_READ = 2;
    /** QuizActivity starts itself with request code 3 and answers with result code 3. */
    private static final int RESULT_QUIZ = 3;

    LinearLayout rlQuizScore;
    ImageView btnBack;
    ImageView btnPart1;
    ImageView btnPart2;
    ImageView btnPart3;
    ImageView btnPart4;
    ImageView btnPart5;
    ImageView transition1;
    ImageView transition2;
    ImageView transition3;
    RelativeLayout bookRoomUi1;
    RelativeLayout bookRoomUi2;
    ImageView circlePart1;
    ImageView circlePart2;
    ImageView circlePart3;
    ImageView circlePart4;
    ImageView circlePart5;
    ImageView animIv;
    TextView tvStage;
    LinearLayout llScore;
    MultiScrollNumber msnScore;
    TextView tvQuiz;
    MultiScrollNumber msnQuizScore;
    MultiScrollNumber msnTotalQuiz;
    TextView tvWordsNum;
    ViewStub viewStub;
    TextView tvSubject;
    TextView tvWords;

    BookDetailPresenter detailPresenter;
    AuthStore userManager;
    LocalStore apiService;
    zlc.season.rxdownload2.RxDownload downloadManager;
    AuthManager localDataManager;

    private int bookId;
    private BookDetailEntity bookDetail;
    private String bookKey;
    private boolean bookReady;
    /** The recordings of the last read-aloud, comma-separated, for the own-reading part. */
    private String voicePaths;
    private Disposable downloadDisposable;
    private View downloadView;

    public static void actionLaunch(Context context, int bid, int orientation) {
        context.startActivity(new Intent(context, BookDetailActivity.class)
                .putExtra("bid", bid)
                .putExtra("orientation", orientation));
    }

    @Override
    public int initContentView() {
        return R.layout.act_book_detail;
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }

    @Override
    protected void initUiAndData() {
        detailPresenter.attachView(this);
        bookId = getIntent().getIntExtra("bid", 0);
        // The key names the downloaded zip and is passed to the unzip step, so files are kept per
        // student. For example, book 12 for student 3001 gives book_12_3001.zip.
        bookKey = "book_" + bookId + "_" + userManager.getStudentNumber();
        detailPresenter.loadBookDetail(bookId);
    }

    @Override
    public void setBookRoomDetail(BookDetailEntity bookDetailEntity) {
        this.bookDetail = bookDetailEntity;
        if (tvStage != null) {
            tvStage.setText(bookDetailEntity.stage);
        }
        if (tvSubject != null && bookDetailEntity.theme_info != null) {
            tvSubject.setText(TextUtils.join(" ", bookDetailEntity.theme_info));
        }
        if (tvWordsNum != null) {
            tvWordsNum.setText(String.valueOf(bookDetailEntity.words_num));
        }
        if (msnScore != null) {
            msnScore.setNumber(bookDetailEntity.read_score);
        }
        // A book without quiz questions hides the quiz score and disables part 3. The total shown
        // is the number of questions.
        boolean hasQuiz = bookDetailEntity.quiz != null && bookDetailEntity.quiz.size() > 0;
        if (rlQuizScore != null) {
            rlQuizScore.setVisibility(hasQuiz ? View.VISIBLE : View.GONE);
        }
        if (hasQuiz && msnQuizScore != null && msnTotalQuiz != null) {
            msnQuizScore.setNumber(bookDetailEntity.quiz_score);
            msnTotalQuiz.setNumber(bookDetailEntity.quiz.size());
        }
        btnPart3.setEnabled(hasQuiz);
        if (animIv != null) {
            ImageUtil.loadImage(context, bookDetailEntity.pic, animIv);
        }
        // A part counts as done once its time or score is above zero. Part 4 depends on recordings
        // kept only in this activity, so it shows as not done until a read-aloud finishes here.
        showDone(circlePart1, bookDetailEntity.look_duration > 0);
        showDone(circlePart2, bookDetailEntity.read_duration > 0);
        showDone(circlePart3, bookDetailEntity.quiz_duration > 0);
        showDone(circlePart4, !TextUtils.isEmpty(voicePaths));
        showDone(circlePart5, bookDetailEntity.read_score > 0);
        // Every load of the details checks the device again, including the reload after each
        // finished part. A book not yet present starts a download.
        if (FileUtil.isBookDownload(bookId, userManager.getStudentNumber())) {
            showParts();
        } else {
            download();
        }
    }

    private static void showDone(ImageView circle, boolean done) {
        if (circle != null) {
            circle.setVisibility(done ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The parts open once the unpacked book is on the device. */
    private void showParts() {
        // onClick checks bookReady before opening any part.
        bookReady = true;
        if (downloadView != null) {
            downloadView.setVisibility(View.GONE);
        }
        if (bookRoomUi1 != null) {
            bookRoomUi1.setVisibility(View.GONE);
        }
        if (bookRoomUi2 != null) {
            bookRoomUi2.setVisibility(View.VISIBLE);
        }
    }

    private void download() {
        final DownloadBean bean = DownloadManager.toDownloadBean(bookDetail);
        final String url = bean.url;
        // Only one status subscription exists at a time; an earlier one is dropped before
        // subscribing again.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        // Without a URL no status is observed. The status is still saved and the download still
        // requested.
        if (!TextUtils.isEmpty(url)) {
            // Events are handled on the main thread because they change views.
            downloadDisposable = downloadManager.receiveDownloadStatus(url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> onDownloadEvent(bean, event));
        }
        DownloadManager.getInstance().saveStatus(apiService, bean, STATUS_DOWNLOADING);
        DownloadManager.getInstance().downloadWithNetworkCheck(context, userManager.is4GDownload(), downloadManager,
                url, bookKey + ".zip", SDcardUtils.getCachePath("/bookReading"));
    }

    private void onDownloadEvent(DownloadBean bean, DownloadEvent event) {
        switch (event.getFlag()) {
            case DownloadFlag.STARTED:
                // The percentage is cut to a whole number, so 42.7 shows as 42%.
                showDownloadProgress((int) event.getDownloadStatus().getPercentNumber());
                break;
            case DownloadFlag.COMPLETED:
                // Listening stops before unpacking, so later events for the same URL are ignored.
                downloadDisposable.dispose();
                DownloadManager.getInstance().saveStatus(apiService, bean, STATUS_DOWNLOADED);
                unzip(bean);
                break;
            case DownloadFlag.FAILED:
                // After a failure bookReady stays false, and the parts answer with the downloading
                // message.
                downloadDisposable.dispose();
                DownloadManager.getInstance().saveStatus(apiService, bean, STATUS_FAILED);
                showToastError(getString(R.string.download_fail));
                break;
            default:
                break;
        }
    }

    private void unzip(final DownloadBean bean) {
        DownloadManager.getInstance().unzipBook(bookKey, new IFLUnzipListener() {
            @Override
            public void progress(int loadProgress) {
                // Unpacking reuses the download's progress view.
                showDownloadProgress(loadProgress);
            }

            @Override
            public void success() {
                DownloadManager.getInstance().saveStatus(apiService, bean, STATUS_UNZIPPED);
                showParts();
            }

            @Override
            public void failed() {
                DownloadManager.getInstance().saveStatus(apiService, bean, STATUS_FAILED);
                showToastError(getString(R.string.download_fail));
            }
        });
    }

    private void showDownloadProgress(int percent) {
        // The stub is inflated on the first progress event only; later events reuse that view.
        if (downloadView == null) {
            downloadView = viewStub.inflate();
        }
        downloadView.setVisibility(View.VISIBLE);
        ((ProgressBar) downloadView.findViewById(R.id.pbDownload)).setProgress(percent);
        ((TextView) downloadView.findViewById(R.id.tvDownloadProgress)).setText(percent + "%");
    }

    /**
     * Back and ranking work at once. Every part needs the details loaded and the book unpacked.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_book_room_back) {
            finish();
            return;
        }
        if (id == R.id.ivRank1) {
            RankActivity.start(context, bookId);
            return;
        }
        if (bookDetail == null) {
            return;
        }
        if (!bookReady) {
            showToast(getString(R.string.book_downloading));
            return;
        }
        if (id == R.id.activity_book_room_part1) {
            // Parts 1 and 2 open the same screen in modes 0 and 1, each with its own request code.
            ListenLookPractiseActivity.startForResult(this, 0, bookDetail, "bookstore", REQUEST_LISTEN_LOOK, -1);
        } else if (id == R.id.activity_book_room_part2) {
            ListenLookPractiseActivity.startForResult(this, 1, bookDetail, "bookstore", REQUEST_READ, -1);
        } else if (id == R.id.activity_book_room_part3) {
            QuizActivity.start(this, bookDetail.orientation, bookDetail, "bookstore", -1);
        } else if (id == R.id.activity_book_room_part4) {
            // The own-reading part needs recordings from a read-aloud finished while this activity
            // lives.
            if (TextUtils.isEmpty(voicePaths)) {
                showToast(getString(R.string.no_own_reading));
            } else {
                ListenLookPractiseActivity.launch(context, 0, bookDetail, "create", voicePaths);
            }
        } else if (id == R.id.activity_book_room_part5) {
            ShareDialogActivity.start(context, bookDetail, voicePaths);
        }
    }

    /**
     * Read-aloud answers with its scores and recordings, which open the score card; every finished
     * part reloads the book's scores from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, even when they carry a known result code.
        if (data == null || bookDetail == null) {
            return;
        }
        // Result code 2 is the read-aloud. Its scores update the local copy at once and open the
        // score card; missing extras read as 0.
        if (resultCode == 2) {
            bookDetail.read_score = data.getIntExtra("score", 0);
            bookDetail.pronounce = data.getIntExtra("pronounce", 0);
            bookDetail.fluency = data.getIntExtra("fluency", 0);
            bookDetail.integrity = data.getIntExtra("integrity", 0);
            voicePaths = data.getStringExtra("voice_path");
            ShareDialogActivity.start(context, bookDetail, voicePaths);
        }
        // The reload replaces bookDetail with the server's copy, including the scores just set,
        // and redraws the done marks.
        if (resultCode == 1 || resultCode == 2 || resultCode == RESULT_QUIZ) {
            detailPresenter.loadBookDetail(bookId);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops download events from reaching the views of a destroyed screen.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        detailPresenter.detachView();
        super.onDestroy();
    }
}
