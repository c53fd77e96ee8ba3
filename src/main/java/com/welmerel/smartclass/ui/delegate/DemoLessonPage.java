/*
 * Plays a live course's trial video inline with a custom controller, renders its rich-text
 * description, and shows a get-or-buy button while the user has not registered. initialize reads
 * everything from the presenter's live course and stores the player in a field that the other
 * methods use. So initialize must run before onPause or onDestroy. The full-screen button hands
 * playback to a separate player activity, and reload only hides the buy button.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.Logger2;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.LiveCourseContract2;
import com.welmerel.smartclass.ui.presenter.activity.LiveOrderActivity;
import com.welmerel.smartclass.ui.view.PlayerControllerView;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.wplayer.VideoPlayerActivity;

import kotlin.Pair;

public final class DemoLessonPage extends DialogBaseView<LiveCourseContract2.View2>
        implements LiveCourseContract2.Presenter {
    private final int layoutId = R.layout.activity_demo_lesson_play;
    private final int toolbarId = R.id.toolbar;
    private VideoView videoPlayer;

    @Override
    public void initialize() {
        PlayerControllerView playerView = new PlayerControllerView(getActivity());
        // The clarity switch is hidden here, which matches the full-screen screen being told not
        // to allow switching clarity.
        playerView.findViewById(R.id.clarity_btn).setVisibility(View.GONE);
        playerView.setOnFullScreenClickListener(view -> {
            Context host = getActivity();
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            Logger2.debug$default(null, String.valueOf(playerView.getCurrentPosition()), null, 5, null);
            // The position is read when the button is clicked, so the full-screen player resumes
            // where the inline one is.
            intent.putExtra("arg_position", playerView.getCurrentPosition());
            intent.putExtra("arg_url", getPresenter().getLiveCourse().getDemoVideoPath());
            intent.putExtra("arg_title", "试听课程");
            intent.putExtra("arg_allow_switch_clarity", false);
            intent.putExtra("arg_is_enable_drag", true);
            host.startActivity(intent);
        });
        // This view id comes from the widget library's resources, not the app's own R.
        VideoView videoView = (VideoView)findView(com.pelmetor.widget.R.id.player);
        videoView.setMeasureBasedOnAspectRatioEnabled(true);
        videoView.setControls(playerView);
        Uri uri = Uri.parse(getPresenter().getLiveCourse().getDemoVideoPath());
        videoView.setVideoURI(uri);
        // The listeners and lifecycle callbacks below reach the player only through this field.
        videoPlayer = videoView;

        View thumb = findView(R.id.thumbnail);
        thumb.setOnClickListener(view -> {
            // Playback starts only on this tap, and the thumbnail is hidden so it cannot be tapped
            // again.
            getVideoPlayer(this).start();
            view.setVisibility(View.GONE);
        });

        RichTextRenderer.getInstance().show((TextView)findView(R.id.detail),
                getPresenter().getLiveCourse().getDemoDescriptionRich());

        TextView buyView = (TextView)findView(R.id.buy);
        // Registered users never see the button. Otherwise a free course gets a refresh on the
        // presenter and a paid one opens the order screen.
        if (!getPresenter().getLiveCourse().getHasRegistered()) {
            buyView.setVisibility(View.VISIBLE);
            View.OnClickListener listener;
            if (getPresenter().getLiveCourse().isFree()) {
                buyView.setText("免费获取");
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().refresh();
                    }
                };
            } else {
                buyView.setText("立即购买");
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole live course object is passed under "key_live_course" for the
                        // order screen to read.
                        ActivityLauncher.start(getActivity(), LiveOrderActivity.class,
                                new Pair[]{new Pair<>("key_live_course", getPresenter().getLiveCourse())});
                    }
                };
            }
            buyView.setOnClickListener(listener);
        } else {
            buyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release runs after the base class teardown; the field is null if initialize never
        // ran.
        getVideoPlayer(this).release();
    }

    @Override
    public void onPause() {
        getVideoPlayer(this).pause();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    @Override
    public void reload() {
        // Nothing in this class shows the button again except initialize.
        findView(R.id.buy).setVisibility(View.GONE);
    }

    public static final VideoView getVideoPlayer(DemoLessonPage page) {
        return page.videoPlayer;
    }
}
