/*
 * Splash screen view that records when it was initialized and runs a scale_out animation on the
 * splash image. It also fills or hides a message line through showMessage.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.PlaybackContract;

public final class SplashFragment extends DialogBaseView<PlaybackContract.View2> implements PlaybackContract.Presenter {
    private long startTime;

    private final int layoutId = com.welmerel.smartclass.R.layout.splash;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns the millisecond timestamp stored by initialize, or 0 if initialize has not run yet.
     */
    @Override
    public long getDuration() {
        return startTime;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    @Override
    public void showMessage(String text) {
        CharSequence charSequence = (CharSequence)text;
        // Empty text hides the message view; any other text replaces its content.
        if (charSequence.length() == 0) {
            this.findView(com.welmerel.smartclass.R.id.splash_message).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) this.findView(com.welmerel.smartclass.R.id.splash_message);
            textView.setText(charSequence);
        }
    }

    @Override
    public void initialize() {
        // The start time is captured before the animation is loaded and started.
        setStartTime(System.currentTimeMillis());
        ((ImageView)this.findView(com.welmerel.smartclass.R.id.splash_image)).startAnimation(AnimationUtils.loadAnimation(this.getContext(), com.welmerel.smartclass.R.anim.scale_out));
    }
}
