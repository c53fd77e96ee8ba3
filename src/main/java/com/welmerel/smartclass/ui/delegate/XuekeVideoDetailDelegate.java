/*
 * Plays the presenter's XuekeVideo. initialize fills in the title and cover, attaches custom
 * controls to the player and asks for pay info. showPlayInfo either plays the info it receives or,
 * when a purchased play is not allowed, calls loadPlayInfo. That answer arrives through
 * updatePlayInfo, which always shows the trial status. Only onConfigurationChanged sets landscape;
 * the full-screen button and back press just ask the presenter to rotate. The player is paused in
 * onPause and released in onDestroy.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.model.XuekeVideoPlayInfo;
import com.welmerel.smartclass.ui.contract.XuekeVideoDetailContract;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.view.PlayerControllerView;

/**
 * Plays one Xueke video: the whole video while product 3 is owned and plays are left, otherwise
 * the trial, with a button that leads to the products.
 */
public final class XuekeVideoDetailDelegate extends DialogBaseView<XuekeVideoDetailContract.Presenter> implements XuekeVideoDetailContract.Delegate {
    private VideoView player;
    private PlayerControllerView controls;
    /**
     * True while the current configuration is landscape; it stays false until the first
     * configuration change.
     */
    private boolean landscape;

    @Override
    public int getLayoutId() {
        return R.layout.xueke_video_detail;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initialize() {
        XuekeVideo video = getPresenter().getXuekeVideo();
        ((TextView) findView(R.id.video_title)).setText(video.getVideoTitle());
        ((SimpleDraweeView) findView(R.id.cover)).setImageURI(video.getCover());
        controls = new PlayerControllerView(getContext());
        controls.setTitle(video.getVideoTitle());
        controls.setOnFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landscape) {
                    getPresenter().setPortrait();
                } else {
                    getPresenter().setLandscape();
                }
            }
        });
        player = (VideoView) findView(R.id.player);
        player.setMeasureBasedOnAspectRatioEnabled(true);
        player.setControls(controls);
        findView(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ProductsActivity.class));
            }
        });
        // The buy button stays hidden until showStatus sets it for the actual play status.
        findView(R.id.buy).setVisibility(View.GONE);
        getPresenter().loadPayInfo();
    }

    @Override
    public void showPlayInfo(XuekeVideoPlayInfo info, boolean owned, int remainTimes, boolean purchased) {
        // A negative remainTimes passes this test, so an owner with -1 counts as full play; only
        // exactly zero plays left blocks it.
        boolean full = owned && remainTimes != 0;
        // The whole video was asked for, but it may only be played while the product is owned and
        // plays are left; otherwise the trial is loaded instead.
        if (purchased && !full) {
            getPresenter().loadPlayInfo();
            return;
        }
        play(info);
        // purchased is passed as the full flag. Example: purchased with owned true and remainTimes
        // 2 plays the video and shows a count of 2, while a request that was not purchased shows
        // the trial tip and the buy button.
        showStatus(purchased, remainTimes);
    }

    @Override
    public void updatePlayInfo(XuekeVideoPlayInfo info) {
        play(info);
        showStatus(false, -1);
    }

    private void play(XuekeVideoPlayInfo info) {
        ((SimpleDraweeView) findView(R.id.cover)).setImageURI(info.getCoverUrl());
        player.setVideoURI(Uri.parse(info.getPlayUrl()));
    }

    private void showStatus(boolean full, int remainTimes) {
        TextView tip = (TextView) findView(R.id.vip_tip);
        if (full) {
            // Zero or more shows the count text; a negative count shows the plain owned text
            // instead.
            tip.setText(remainTimes >= 0 ? getContext().getString(R.string.xueke_remain_times, remainTimes) : getContext().getString(R.string.xueke_owned));
            findView(R.id.buy).setVisibility(View.GONE);
        } else {
            tip.setText(R.string.xueke_trial);
            findView(R.id.buy).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The full-screen button and the back press both read this flag.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controls.setIsFullScreen(landscape);
        findView(R.id.toolbar).setVisibility(landscape ? View.GONE : View.VISIBLE);
        findView(R.id.detail_container).setVisibility(landscape ? View.GONE : View.VISIBLE);
        View container = findView(R.id.video_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Full screen in landscape, a 16:9 area across the width in portrait.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (0.5f + container.getResources().getDisplayMetrics().widthPixels * 9f / 16f);
        // Adding 0.5 before the int cast rounds to the nearest pixel: a 1080-pixel width gives
        // 607.5, stored as 608.
        container.setLayoutParams(params);
    }

    @Override
    public boolean handleBackPress() {
        // In landscape, back only asks for portrait and is consumed; in portrait the host handles
        // it.
        if (landscape) {
            getPresenter().setPortrait();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onDestroy() {
        player.release();
    }
}
