package com.syrorio.raz.ui.view;

import com.syrorio.raz.entity.EventBookResultEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.util.event.UploadRequest;

/**
 * Callbacks for the listen-and-look practice screen: page turns, per-quiz answer state, start,
 * submit and reset buttons, and the quiz and book results.
 */
public interface ListenLookPractiseView extends BaseView {

    void showResultEntity(ResultEntity entity, UploadRequest uploadRequest);


    /**
     * 显示翻页
     */
    void showPageIndex(int currentPage);


    /**
     * 显示答题状态
     */
    void showAnswerState(boolean isRightAnswer);


    void showStart();


    /**
     * 显示提交按钮
     */
    void showSubmit();

    /**
     * 显示重置按钮
     */
    void showReset();


    void showQuizIndex(int position);

    void showQuizPosition(int position);

    void showItemState(int position);


    void showQuizResult( int correctCount,int queuedRecordFiles);

    void showBookResult(int time,EventBookResultEntity time2);


}
