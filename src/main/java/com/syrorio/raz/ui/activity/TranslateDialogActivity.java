/*
 * Shows a dialog-style screen that translates one word passed in by start. initUiAndData reads and
 * lowercases the word, sets up the list, state helper and list height, then asks
 * WordTransPresenter to translate it. The presenter answers through the TranslateView callbacks:
 * showWord fills in the word, phonetics, audio flags, favorite state and the list of parts, and
 * showEmpty, showError and showContent switch the state helper. click plays a pronunciation,
 * closes the screen, or adds or removes the word from the local word book.
 */
package com.syrorio.raz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.syrorio.raz.R;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.customview.LRecyclerView.adapter.LRecyclerViewAdapter;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;
import com.syrorio.raz.customview.PageStateHelper;
import com.syrorio.raz.db.WordTransEntity;
import com.syrorio.raz.ui.adapter.TranslateAdapter;
import com.syrorio.raz.ui.presenter.WordTransPresenter;
import com.syrorio.raz.ui.view.TranslateView;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.MediaManager;
import com.syrorio.raz.util.ScreenUtil;

public class TranslateDialogActivity extends BaseDialogActivity implements TranslateView {


    /**
     * Set by injection; it is attached in initUiAndData and detached in onDestroy.
     */
    WordTransPresenter presenter;
    @BindView(R.id.tvWord)
    TextView tvWord;


    /**
     * Optional binding, so it is null when the layout has no view with this id; it is the
     * container handed to PageStateHelper and resized by orientation.
     */
    @Nullable
    @BindView(R.id.rlRecycleViewContent)
    LinearLayout llRecycleViewContent;
    @BindView(R.id.tvPhonogramAM)
    TextView tvPhAM;
    @BindView(R.id.tvPhonogramEN)
    TextView tvPhEN;
    @BindView(R.id.ivAMFlag)
    ImageView ivAMFlag;
    @BindView(R.id.ivENFlag)
    ImageView ivENFlag;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    private String word;
    private TranslateAdapter adapter;
    @BindView(R.id.sbFavorite)
    ShineButton sbFavorite;
    /**
     * Local word book; showWord reads from it whether the word is saved, and the favorite click
     * saves or deletes the word.
     */
    LocalStore wordBookRepository;
    /**
     * Last result passed to showWord and null before that; every click branch except nullView
     * reads it.
     */
    private WordTransEntity wordEntity;
    PageStateHelper stateView;

    /**
     * The word travels as the "word" string extra, which initUiAndData reads back.
     */
    public static void start(Context context, String word) {
        context.startActivity(new Intent(context, TranslateDialogActivity.class)
                .putExtra("word",word));
    }


    /**
     * Retry repeats the translation with the same lowercased word.
     */
    private void onRetry(View v) {
        presenter.translateWord(word);
    }


    /**
     * Completion callback from MediaManager: it re-enables the text and flag pair and cancels the
     * play animation.
     */
    private void onVoicePlayed(TextView tv,View view,Animation anim,MediaPlayer player) {
        setPlayEnabled(tv,view,true);
        anim.cancel();
    }

    /**
     * The text and the flag are always switched together, and any animation running on the flag is
     * stopped in both directions.
     */
    private void setPlayEnabled(TextView tv,View view,boolean enabled) {
        tv.setEnabled(enabled);
        view.setEnabled(enabled);
        view.clearAnimation();
    }

    /**
     * A null or empty path does nothing, so the views stay enabled. Otherwise both views stay
     * disabled until MediaManager reports completion, so that accent cannot be started twice at
     * once.
     */
    private void playVoice(String path,View view,TextView tv) {
        if (!TextUtils.isEmpty(path)){
            setPlayEnabled(tv,view,false);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.translate_play_anim);
            view.startAnimation(anim);
            MediaManager.setVoice(path, player -> {
                onVoicePlayed(tv,view,anim,player);
            });
        }
    }

    @Override
    public void showWord(WordTransEntity wordEntity) {
        this.wordEntity = wordEntity;
        // The favorite state comes from the local word book, looked up by word name, and not from
        // the presenter.
        sbFavorite.setChecked(wordBookRepository.hasWordTrans(this.wordEntity.word_name));
        tvWord.setText(this.wordEntity.word_name);
        sbFavorite.setVisibility(View.VISIBLE);
        // Flags and phonetic lines are only ever made visible here, each one only when its value
        // is non-empty.
        if (!TextUtils.isEmpty(this.wordEntity.ph_am_mp3)){
            ivAMFlag.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.wordEntity.ph_en_mp3)){
            ivENFlag.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(this.wordEntity.ph_en)) {
            tvPhEN.setVisibility(View.VISIBLE);
            // For example, a ph_en of "wɜːd" is shown as 英/wɜːd/; the American line uses 美 the
            // same way.
            tvPhEN.setText("英/" + this.wordEntity.ph_en + "/");
        }
        if (!TextUtils.isEmpty(this.wordEntity.ph_am)) {
            tvPhAM.setVisibility(View.VISIBLE);
            tvPhAM.setText("美/" + this.wordEntity.ph_am + "/");
        }
        adapter.setParts(this.wordEntity.parts);
    }

    @Override
    public void showToastError(String msg) {}

    @Override
    public void showLoading(boolean show, String msg) {

    }

    @Override
    public void showEmpty() {
        stateView.showEmpty();
        stateView.clearTextDrawables();
    }

    @Override
    public int initContentView() {
        hideStatusBar();
        return R.layout.act_translate_dialog;
    }

    @Override
    public void showMessage(boolean error, String msg) {

    }

    @Override
    public void hideLoading() {}



    @Override
    protected void initUiAndData() {
        // The presenter is attached first so that the translateWord call further down can deliver
        // results to this view.
        presenter.attachView(this);
        // The lookup uses the lowercased form, so "Apple" is requested as "apple".
        word = getIntent().getStringExtra("word").toLowerCase();
        Logger.e("word:"+word);
        // The helper switches the list area between content, empty and error states; the empty
        // text is the not-found message, and retry calls onRetry.
        stateView = new PageStateHelper(context, llRecycleViewContent, lRecyclerView,-1);
        stateView.setEmptyText("找不到该单词");
        stateView.setRetryClickListener(this::onRetry);
        adapter = new TranslateAdapter(context);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        lRecyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // The list shows one fixed result, so load-more and pull-to-refresh are turned off.
        lRecyclerView.setLoadMoreEnabled(false);
        lRecyclerView.setPullRefreshEnabled(false);
        presenter.translateWord(word);
        // the list area height depends on the screen orientation
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llRecycleViewContent.getLayoutParams();
        // Integer division: a screenHeight of 1920 gives 640 in portrait; in landscape the area
        // takes half of screenWidth.
        layoutParams.height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtil.screenHeight /3 :
                ScreenUtil.screenWidth/2;
        llRecycleViewContent.setLayoutParams(layoutParams);
        // The favorite button stays hidden until showWord has a word to attach it to.
        sbFavorite.setVisibility(View.GONE);
    }

    @OnClick(value = {R.id.tvPhonogramEN,R.id.tvPhonogramAM,R.id.ivAMFlag,R.id.ivENFlag,R.id.nullView,R.id.sbFavorite})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tvPhonogramEN:
            case R.id.ivENFlag:
                // Starting one accent first re-enables the other accent's views and stops its
                // animation, so switching accents during playback is allowed.
                setPlayEnabled(tvPhAM, ivAMFlag,true);
                playVoice(wordEntity.ph_en_mp3,ivENFlag,tvPhEN);
                break;
            case R.id.tvPhonogramAM:
            case R.id.ivAMFlag:
                setPlayEnabled(tvPhEN,ivENFlag,true);
                playVoice(wordEntity.ph_am_mp3,ivAMFlag,tvPhAM);
                break;
            case R.id.nullView:
                finish();
                break;
            // When the button is checked, the word is added through the presenter and saved
            // locally; when unchecked, it is removed from both. The toast starts as the added
            // message and is switched in the removal branch.
            case R.id.sbFavorite:
                String addToBook = "已加入单词本";
                if (sbFavorite.isChecked()) {
                    presenter.addWord(wordEntity.word_name);
                    wordBookRepository.saveWordTrans(wordEntity);
                } else {
                    addToBook = "已移出单词本";
                    presenter.removeWord(wordEntity.word_name);
                    wordBookRepository.deleteWordTrans(wordEntity.word_name);
                }
                showToast(addToBook);
                break;
        }
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
    }

    @Override
    public void showContent() {
        stateView.showContent();
    }

    @Override
    public void showError() {
        stateView.showError();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy so it stops calling back into a view
        // that is being destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A zero transition is requested on pause, so the dialog leaves without a window
        // animation.
        overridePendingTransition(0,0);
        super.onPause();
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }
}
