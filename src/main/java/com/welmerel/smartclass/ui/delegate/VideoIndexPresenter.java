package com.welmerel.smartclass.ui.delegate;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.contract.AnswerContract2;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.fragment.VideoListPresenter;

/**
 * Index of the micro lessons or school videos (the host's source) for the saved grade and subject.
 * Users who do not own the video product see a bar that leads to the products.
 */
public final class VideoIndexPresenter extends DialogBaseView<AnswerContract2.View2> implements AnswerContract2.Presenter {

    @Override
    public int getLayoutId() {
        return R.layout.video_index;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initialize() {
        ((Toolbar) findView(R.id.toolbar)).setTitle(getPresenter().getAnswerText());
        // Hidden until onSubmitResult reports whether the user owns the video product.
        findView(R.id.vip_tip_container).setVisibility(View.GONE);
        findView(R.id.vip_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ProductsActivity.class));
            }
        });
        FragmentManager fm = getFragmentManager();
        // A recreated screen gets its list fragment back from the fragment manager.
        if (fm.findFragmentById(R.id.container) == null) {
            // The list is built from the saved subject and grade and the host's current answer
            // index.
            fm.beginTransaction().replace(R.id.container, VideoListPresenter.factory.newInstance(
                    VideoDaoProvider.getVideoDao().getSubject().getId(),
                    VideoDaoProvider.getVideoDao().getGrade().getId(),
                    getPresenter().getAnswerIndex())).commit();
        }
        // Runs only after the answer index has been read for the list above.
        getPresenter().clearAnswer();
    }

    @Override
    public void onResume() {
        // A payment made meanwhile sets the flag; the host checks ownership again and clears it.
        if (AppServices.getPreferences().getBoolean(Video.Companion.getKEY_NEED_REFRESH(), false)) {
            getPresenter().clearAnswer();
        }
    }

    /**
     * true hides the bar to the products, false shows it.
     */
    @Override
    public void onSubmitResult(boolean submitted) {
        findView(R.id.vip_tip_container).setVisibility(submitted ? View.GONE : View.VISIBLE);
    }
}
