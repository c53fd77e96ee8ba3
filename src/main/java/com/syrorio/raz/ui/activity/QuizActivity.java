/*
 * Runs a quiz for one book. Each question is a ListenerTopicPracticeFragment page in a ViewPager,
 * and a horizontal index strip in a RecyclerView is kept in step with the pager. The confirm
 * button's image and enabled state show progress. Fragments report picks through onAnswerSelected,
 * which marks the current QuizEntity right or wrong. Each confirm records the page in the static
 * answeredPositions list. Once every page is recorded, a further confirm sends duration, correct
 * count and stars through the presenter, and finishWithResult hands those figures back to the
 * caller with result code 3.
 */
package com.syrorio.raz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.syrorio.raz.R;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.customview.dialog.ConfirmDialog2;
import com.syrorio.raz.customview.dialog.EvaluateDialog;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.PracticeAddBean;
import com.syrorio.raz.entity.QuizEntity;
import com.syrorio.raz.ui.adapter.PageAdapter;
import com.syrorio.raz.ui.adapter.QuizPagerAdapter;
import com.syrorio.raz.ui.fragment.ListenerTopicPracticeFragment;
import com.syrorio.raz.ui.presenter.ActionPresenter;
import com.syrorio.raz.ui.view.ActionView;
import com.syrorio.raz.util.BlueFilterUtil;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.MessageToast;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.SoundPoolUtils;
import com.syrorio.raz.util.event.IntBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuizActivity extends BaseActivity implements ActionView, ListenerTopicPracticeFragment.ChoiceListener {
    /**
     * Public and static: tells whether the page last reported to onAnswerSelected was already
     * confirmed. It is set only there.
     */
    public static boolean answered;
    /**
     * Indices of confirmed pages, each stored at most once. Comparing its size with quizzes.size()
     * decides when the quiz is complete. Being static, it outlives an instance, which is why
     * initUiAndData clears it.
     */
    public static List<Integer> answeredPositions = new ArrayList<>();
    @BindView(R.id.weekly_mission_reading_practice_back)
    public ImageView btnBack;

    @BindView(R.id.weekly_mission_reading_practice_confirm)
    public Button btnConfirm;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.vp_pager)
    public ViewPager pager;
    @BindView(R.id.ivTranslate)
    ImageView ivTranslate;
    @BindView(R.id.blueFilter)
    FrameLayout blueFilter;
    @Inject
    ActionPresenter presenter;
    @Inject
    AuthStore eyeProtectSettings;
    private int orientation;
    private RecyclerView.LayoutManager layoutManager;
    private PageAdapter indexAdapter;
    private QuizPagerAdapter pagerAdapter;
    /**
     * Index of the page the user is on. Every answer and every confirm applies to the quiz at this
     * index.
     */
    private int currentPosition;
    private List<QuizEntity> quizzes;
    /**
     * Whether the current page has a selection, as reported by the fragment or recomputed on page
     * change. submit does nothing while it is false.
     */
    private boolean hasChoice = false;
    private PracticeAddBean practice = new PracticeAddBean();
    /**
     * One status string per quiz, each starting as "0", drawn by the index strip. clearAnswer
     * blanks the current entry.
     */
    private List<String> statuses = new ArrayList<>();
    /**
     * Drives the two-step finish: it becomes true after the first confirm on a complete quiz and
     * is reset once the result is sent.
     */
    private boolean isSubmitted = false;
    private long startTime;
    private long endTime;
    private BookDetailEntity bookDetail;
    private int bookId;
    private int eventId;

    /**
     * Sets the current index's status to an empty string, the same in both branches, then redraws
     * the strip.
     */
    public void clearAnswer() {
        if (quizzes.get(currentPosition).is_yes == 1) {
            statuses.set(currentPosition, "");
        } else {
            statuses.set(currentPosition, "");
        }
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the strip to index and highlights it. The snap type set in initUiAndData centres the
     * item.
     */
    private void selectIndex(int index) {
        mRecyclerView.smoothScrollToPosition(index);
        indexAdapter.setSelectedPosition(index);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the quiz with request code 3. orientation 1 or 2 selects portrait or landscape in
     * onResume, and eveneId travels as event_id, read back as -1 when absent.
     */
    public static void start(Activity mActivity, int orientation, BookDetailEntity bookDetail, String typeName, int eveneId) {
        Intent intent = new Intent(mActivity, QuizActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("book_detail", bookDetail);
        intent.putExtra("typeName", typeName);
        intent.putExtra("event_id", eveneId);
        mActivity.startActivityForResult(intent, 3);
    }

    /**
     * Tapping the index already shown does nothing. Otherwise the strip and pager both move, and
     * the pager's page-change callback recomputes the confirm button for the new page.
     */
    private void onIndexClick(PageAdapter.IndexViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (currentPosition != position) {
            currentPosition = position;
            selectIndex(holder.getAdapterPosition());
            pager.setCurrentItem(position);
        }
    }

    private String typeName;

    /**
     * Acts only when the blue filter is on. It shows the overlay tinted with
     * BlueFilterUtil.getColor(50). The toast appears once, because the hint flag is set right
     * after it.
     */
    private void updateEyeProtect() {
        if (eyeProtectSettings.isBlueFilterEnabled()) {
            blueFilter.setVisibility(View.VISIBLE);
            blueFilter.setBackgroundColor(BlueFilterUtil.getColor(50));
            if (!eyeProtectSettings.isBlueFilterHintShown()) {
                MessageToast.showMidToastNormal("您已进入护眼模式");
                eyeProtectSettings.setBlueFilterHint(true);
            }
        }
    }

    private EvaluateDialog loadingDialog;

    // Once every question is answered, the first confirm shows the done state and the next one sends the result.
    private void submit() {
        if (hasChoice) {
            // The quiz is complete only when every index has been confirmed, since
            // answeredPositions holds each index at most once.
            if (quizzes.size() == answeredPositions.size()) {
                if (!isSubmitted) {
                    clearAnswer();
                    btnConfirm.setBackgroundResource(R.mipmap.read_done_l);
                    isSubmitted = true;
                } else {
                    // Duration is whole seconds since initUiAndData, truncated: 125,900 ms gives
                    // 125.
                    endTime = System.currentTimeMillis();
                    Log.i("", (endTime - startTime) + "=====" + endTime);
                    practice.setDuration((int) ((endTime - startTime) / 1000));
                    int num = 0;
                    // Only is_yes == 1 counts as correct. A 2 marks a wrong pick, and any other
                    // value also counts as not correct.
                    for (int i = 0; i < quizzes.size(); i++) {
                        if (quizzes.get(i).is_yes == 1) {
                            num++;
                        }
                    }
                    // Three stars per correct answer: with 4 of 5 right, stars is 12 and scores is
                    // 4.
                    practice.setStars(num * 3);
                    practice.setScores(num);
                    Log.i("", practice.getDuration() + "\t" + practice.getScores() + "\t" + practice.getStars());
                    btnConfirm.setBackgroundResource(R.mipmap.read_done_n);
                    isSubmitted = false;
                    // The practice bean is sent as fastjson text together with the book id and the
                    // event id.
                    String practiceJson = com.alibaba.fastjson.JSON.toJSONString(practice);
                    presenter.submitAnswer(3, 1, bookId + "", practiceJson, eventId);
                }
            } else {
                // Not finished yet: confirm stays disabled until an unconfirmed page gets a
                // selection.
                clearAnswer();
                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundResource(R.mipmap.read_confirm);
            }
        }
    }

    @Override
    public void onAnswerSelected(int position, int ppsition, boolean isTrue, boolean hasChoice) {
        Logger.i("onItemClick", "parentPosition:" + position+" childPosition：" + ppsition+" isTrue:"+isTrue);
        this.hasChoice = hasChoice;
        if (answeredPositions.size() > 0) {
            answered = answeredPositions.contains(position);
            if (answered) {
                btnConfirm.setBackgroundResource(R.mipmap.read_confirm);
                btnConfirm.setEnabled(false);
            } else {
                btnConfirm.setBackgroundResource(R.mipmap.read_confirm_l);
                btnConfirm.setEnabled(true);
            }
        } else {
            btnConfirm.setBackgroundResource(R.mipmap.read_confirm_l);
            btnConfirm.setEnabled(true);
        }
        quizzes.get(currentPosition).is_Choose = true;
        if (isTrue) {
            // is_yes becomes 1 for a right pick and 2 for a wrong one. submit counts only the 1s.
            quizzes.get(currentPosition).is_yes = 1;
        } else {
            quizzes.get(currentPosition).is_yes = 2;
        }
    }

    @Override
    public void finishWithResult() {
        RxBus.getDefault().post(new IntBean(bookDetail.bid));
        if (bookDetail.quiz_duration <= 0) {
            bookDetail.quiz_duration = practice.getDuration();
        }
        Intent intent = new Intent();
        intent.putExtra("star", practice.getStars());
        intent.putExtra("duration", practice.getDuration());
        intent.putExtra("quizScore", practice.getScores());
        setResult(3, intent);
        hideLoading();
        finish();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new EvaluateDialog(context);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public int initContentView() {
        hideStatusBar();
        return R.layout.act_quiz;
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }

    @Override
    protected void initUiAndData() {
        // The presenter is attached before any other setup, matching the detach in onDestroy.
        presenter.attachView(this);
        // Cleared because the static list would otherwise still hold the previous run's confirmed
        // pages.
        answeredPositions.clear();
        startTime = System.currentTimeMillis();
        Log.i("", "" + startTime);
        typeName = getIntent().getStringExtra("typeName");
        orientation = getIntent().getIntExtra("orientation", 1);
        bookDetail = getIntent().getParcelableExtra("book_detail");
        eventId = getIntent().getIntExtra("event_id", -1);
        updateEyeProtect();
        // Without a book detail, no adapters are set and quizzes stays null.
        if (bookDetail == null) return;
        quizzes = bookDetail.quiz;
        bookId = bookDetail.bid;
        // The fragments read the question list and book id from these static fields.
        ListenerTopicPracticeFragment.quizList = bookDetail.quiz;
        ListenerTopicPracticeFragment.bookId = bookDetail.bid;
        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), bookDetail.quiz.size());
        pagerAdapter.setSelectedIndex(currentPosition);
        pagerAdapter.setSelectListener(this);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ivTranslate.setImageResource(quizzes.get(position).isTitleTranslate ? R.mipmap.read_translate_en : R.mipmap.read_translate_cn);
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                ListenerTopicPracticeFragment fragment;
                // Uses the fragment manager's fragment at this position, or the pager adapter's
                // own list when the manager holds fewer fragments. Either way, the fragment gets
                // this activity as its answer callback.
                if (fragments == null || fragments.size() == 0 || position >= fragments.size()) {
                    fragment = (ListenerTopicPracticeFragment) pagerAdapter.getFragments().get(position);
                    if (fragment == null) {
                        Logger.i("fragment", "");
                    } else {
                        fragment.setCallback(QuizActivity.this);
                    }
                } else {
                    fragment = (ListenerTopicPracticeFragment) fragments.get(position);
                    fragment.setCallback(QuizActivity.this);
                }
                // Changing page stops lyric playback.
                LyricDisplayUtils.getInstance().stop();
                LyricDisplayUtils.getInstance().setDestroy(true);
                // All pages confirmed: the done state is shown and isSubmitted is set, so the next
                // confirm goes straight to sending the result.
                if (quizzes.size() <= answeredPositions.size()) {
                    btnConfirm.setBackgroundResource(R.mipmap.read_done_l);
                    btnConfirm.setEnabled(true);
                    isSubmitted = true;
                    hasChoice = true;
                } else if (!quizzes.get(position).is_Choose()) {
                    btnConfirm.setBackgroundResource(R.mipmap.read_confirm);
                    hasChoice = false;
                    btnConfirm.setEnabled(false);
                } else {
                    // Page with a selection: if already confirmed it shows a disabled done button,
                    // otherwise confirm is enabled.
                    if (answeredPositions.contains(position)) {
                        if (answeredPositions.size() != quizzes.size()) {
                            btnConfirm.setBackgroundResource(R.mipmap.read_done_n);
                            btnConfirm.setEnabled(false);
                        } else {
                            btnConfirm.setBackgroundResource(R.mipmap.read_done_l);
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        btnConfirm.setBackgroundResource(R.mipmap.read_confirm_l);
                        btnConfirm.setEnabled(true);
                    }
                    hasChoice = true;
                }

                // currentPosition moves to the new page only after the button state has been
                // worked out for it.
                pagerAdapter.setSelectedIndex(currentPosition);
                currentPosition = position;
                selectIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setAdapter(pagerAdapter);
        // The index strip scrolls horizontally and snaps the selected item to the centre.
        layoutManager = new SnappyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ((com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager) layoutManager).setSnapType(com.nshmura.snappysmoothscroller.SnapType.CENTER);
        mRecyclerView.setLayoutManager(layoutManager);
        for (int i = 0; i < bookDetail.quiz.size(); i++) {
            statuses.add("0");
        }
        indexAdapter = new PageAdapter(statuses, 1);
        indexAdapter.setClickListener(this::onIndexClick);
        mRecyclerView.setAdapter(indexAdapter);
    }

    @OnClick({R.id.ivTranslate, R.id.weekly_mission_reading_practice_back, R.id.weekly_mission_reading_practice_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weekly_mission_reading_practice_back:
                ConfirmDialog2.create(context, "", "还没有学完，确定要退出吗？", "", "", true, new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }).show();
                break;
            case R.id.weekly_mission_reading_practice_confirm:
                // Each index is added at most once, so confirming the same page twice does not
                // count twice toward completion.
                if (!answeredPositions.contains(currentPosition)) {
                    answeredPositions.add(currentPosition);
                }
                // The right or wrong sound plays only for an ordinary confirm, not for the confirm
                // that sends the result.
                if (!isSubmitted) {
                    if (quizzes.get(currentPosition).is_yes == 1) {
                        Log.i("", "");
                        SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_pass_right);
                    } else {
                        Log.i("", "");
                        SoundPoolUtils.getInstance().setSoundPool(R.raw.sound_time_out);
                    }
                }
                submit();

                break;
            case R.id.ivTranslate:
                // Nothing to translate before the pager has built its fragments.
                if (pagerAdapter.getFragments().size() == 0) return;
                QuizEntity quizEntity = quizzes.get(currentPosition);
                if (TextUtils.isEmpty(quizEntity.import_translation)) {
                    showToast("当前题目没有翻译");
                    return;
                }
                // The icon is picked from the old flag so that it matches the new one: false
                // becomes true and shows read_translate_en, just as onPageSelected would.
                ivTranslate.setImageResource(quizEntity.isTitleTranslate ? R.mipmap.read_translate_cn : R.mipmap.read_translate_en);
                quizEntity.isTitleTranslate = !quizEntity.isTitleTranslate;
                ListenerTopicPracticeFragment fragment = (ListenerTopicPracticeFragment) pagerAdapter.getFragments().get(currentPosition);
                if (fragment != null) {
                    fragment.showTranslation(quizEntity.isTitleTranslate);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Requested on every resume. Values other than 1 or 2 leave the orientation unchanged.
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }
}
