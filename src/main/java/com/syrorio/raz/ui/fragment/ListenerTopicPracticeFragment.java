/*
 * Shows one quiz question in a pager: the title, a list of answer options, and a play button when
 * a cached voice file exists. Questions come from the static quizList, and the static bookId forms
 * the voice path, so both must be set before pages are built. Tapping an option marks it in the
 * adapter and reports it to a ChoiceListener, which falls back to the host QuizActivity.
 * showTranslation switches the title between the question and its translation.
 */
package com.syrorio.raz.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.syrorio.raz.R;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.entity.QuizEntity;
import com.syrorio.raz.entity.TDataEntity;
import com.syrorio.raz.interfacer.PlayEndCallBack;
import com.syrorio.raz.ui.adapter.ReadingPracticeAdapter;
import com.syrorio.raz.ui.activity.QuizActivity;
import com.syrorio.raz.util.FontsUtils;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.SDcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenerTopicPracticeFragment extends BaseFragment {

    @BindView(R.id.weekly_mission_reading_practice_topic) public TextView tvTopic;
    @BindView(R.id.weekly_mission_reading_practice_list) public ListView mListView;
    @BindView(R.id.weekly_mission_reading_practice_voice) public ImageView ivTopic;
    private ReadingPracticeAdapter adapter;
    /**
     * Shared by all instances and indexed by each page's position.
     */
    public static List<QuizEntity> quizList = new ArrayList<>();
    private List<TDataEntity> tdataList = new ArrayList<>();
    private int position;
    public static int bookId = 0;
    private boolean answered = false;
    private ChoiceListener callback;
    private String userId;

    public static ListenerTopicPracticeFragment newInstance(int position) {
        ListenerTopicPracticeFragment fragmentFirst = new ListenerTopicPracticeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Once QuizActivity.answeredPositions holds this question, the list is disabled and the tap is
     * ignored. When no callback was set, the host QuizActivity is used if it is not finishing. The
     * size check skips reporting when position is past the list, for example position 3 with 3
     * questions.
     */
    private void onItemClick(AdapterView<?> parent, View view, int viewPosition, long id) {
        if(QuizActivity.answeredPositions.contains(position)) {
            mListView.setEnabled(false);
            return;
        }
        adapter.setSelectedPosition(viewPosition);
        answered = true;
        if(callback == null){
            Logger.i("ListenerTopicPracticeFragment", "mOnItemClick：为空了");
            QuizActivity	fragment =	(QuizActivity)getActivity();
            if(fragment!=null && !fragment.isFinishing()){
                callback = fragment;
            }
        }
        if(quizList!=null && quizList.size()!=0 && quizList.size() > position) {
            callback.onAnswerSelected(position, viewPosition, quizList.get(position).tdata.get(viewPosition).is_answer,answered);
        }
    }

    /**
     * Shows the sound-wave animation while the file plays. The end callback restores the idle icon
     * only if ivTopic is still bound, because unbinding nulls it.
     */
    private void playQuizVoice(String quizVoicePath, View v){
        ivTopic.setImageResource(R.drawable.anim_quiz_sound_wave);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivTopic.getDrawable();
        animationDrawable.start();

        LyricDisplayUtils.getInstance().setQuizVoice(getActivity(), quizVoicePath, new PlayEndCallBack() {
            @Override
            public void onPlayEndCallBack(boolean isPrepared) {
                if(ivTopic != null) {
                    animationDrawable.stop();
                    ivTopic.setImageResource(R.mipmap.read_sound_n);
                }
            }

            @Override
            public void onPlayStateChange(boolean isPlaying) {

            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_listener_topic_practice;
    }

    @Override
    public void initInjector() {
        presenter.inject(this);
    }

    @Override
    public void initData() {
        position = getArguments().getInt("position");
        userId = new AuthStore(getActivity()).getStudentNumber();
        Logger.i("ListenerTopicPracticeFragment", "onCreateView-position:"+position);
        // For example, bookId 12, user "s1" and position 0 give book_12_s1/quiz/q0.mp3 under the
        // bookReading cache, so numbering starts at 0.
        final String quizVoicePath = SDcardUtils.getCachePath("/bookReading") + "/book_" + bookId + "_" + userId + "/quiz/q" + position + ".mp3";
        if (new File(quizVoicePath).exists()) {
            ivTopic.setVisibility(View.VISIBLE);
            ivTopic.setOnClickListener(v -> playQuizVoice(quizVoicePath,v));
        } else {
            // INVISIBLE keeps the button's space, so the title row does not shift.
            ivTopic.setVisibility(View.INVISIBLE);
        }
        mListView.setOnItemClickListener((parent, view, viewPosition, id) -> onItemClick(parent,view,viewPosition,id));
        tvTopic.setTypeface(FontsUtils.setFontsChild(9));
        tvTopic.setText(quizList.get(position).import_title);
        tdataList = quizList.get(position).tdata;
        // These are the same option objects held in quizList, so setting each index also changes
        // the shared list.
        for(int i = 0; i< tdataList.size(); i++){
            tdataList.get(i).index = i;
        }
        adapter = new ReadingPracticeAdapter(getActivity(),tdataList, bookId, position,userId);
        mListView.setAdapter(adapter);

    }

    /**
     * Lets the host set the listener directly; otherwise onItemClick looks it up the first time it
     * is needed.
     */
    public void setCallback(ChoiceListener callback) {
        this.callback = callback;
    }


    public void showTranslation(boolean isShowWords){

        if(isShowWords){
            tvTopic.setText(quizList.get(position).import_translation);

        }else{

            tvTopic.setText(quizList.get(position).import_title);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * right receives the option's is_answer flag, and isTryCatch receives answered, which is true
     * on every call.
     */
    public interface ChoiceListener {
        void onAnswerSelected(int quizPosition,int itemPosition,boolean right,boolean isTryCatch);
    }

}
