/*
 * Supplies its layout resource to the dialog base class and, on initialize, fades the view with
 * the loading id from fully transparent to fully opaque.
 */
package com.welmerel.smartclass.question.ui;

import android.view.View;

public final class QuestionPrepareView extends com.welmerel.smartclass.base.DialogBaseView<com.welmerel.smartclass.question.BasePresenterContract> implements com.welmerel.smartclass.question.QuestionPageView {
    private final int layoutId = com.welmerel.smartclass.R.layout.activity_question_prepare;
    
    @java.lang.Override()
    public void initialize() {
        final View view = findView(com.pelmetor.widget.R.id.loading);
        view.setAlpha(0.0F);
        // start hidden, then fade the loading view in after a short delay
        view.postDelayed(new Runnable() {
            @java.lang.Override()
            public void run() {
                // The 2000 ms fade begins after the 100 ms post delay, so the view reaches full
                // opacity about 2.1 s after initialize.
                view.animate().alpha(1.0F).setDuration(2000L).start();
            }
        }, 100L);
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return layoutId;
    }
    
    public QuestionPrepareView() {
        super();
    }
}
