/*
 * Adds a zoom button and a full-screen flag to the player controls that change how the title text
 * area behaves. Outside full screen the text container is kept hidden and only the bottom controls
 * slide; in full screen both cases fall through to the parent behavior. setIsFullScreen touches
 * zoomButton, so it needs retrieveViews to have run, and it reapplies text visibility and the
 * button's selected state together.
 */
package com.pelmetor.wplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class FullScreenPlayerControlView extends PlayerControlView {

    protected ImageView zoomButton;

    private boolean fullScreen;

    public FullScreenPlayerControlView(Context context) {
        super(context);

    }

    @Override
    protected void updateTextContainerVisibility() {
        if (!fullScreen) {
            textContainer.clearAnimation();
            textContainer.setVisibility(View.GONE);
        } else {
            super.updateTextContainerVisibility();
        }
    }

    @Override
    protected void animateVisibility(boolean fromUser) {
        if (!fullScreen) {
            // Returns early when already in the requested state, so the slide animation is not
            // restarted.
            if (isVisible == fromUser) {
                return;
            }
            // While loading, the controls container is hidden, so it is not animated, yet
            // isVisible still records the request.
            if (!isLoading)
                controlsContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.BottomViewHideShowAnimation(controlsContainer, fromUser, 300));
            isVisible = fromUser;
            onVisibilityChanged();
        } else {
            super.animateVisibility(fromUser);
        }
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();
        zoomButton = findViewById(R.id.zoom);
        zoomButton.setImageResource(R.drawable.ic_expand_collapse);
        zoomButton.setVisibility(View.VISIBLE);
        // The text starts hidden, matching fullScreen's default of false.
        textContainer.setVisibility(GONE);
        ImageView backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
    }

    public void setIsFullScreen(boolean fullscreen) {
        fullScreen = fullscreen;
        updateTextContainerVisibility();
        zoomButton.setSelected(fullScreen);
    }

    public void setOnFullScreenClickListener(OnClickListener listener) {
        zoomButton.setOnClickListener(listener);
    }

}
