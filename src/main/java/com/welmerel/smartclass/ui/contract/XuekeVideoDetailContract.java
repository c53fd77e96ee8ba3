package com.welmerel.smartclass.ui.contract;

import android.content.res.Configuration;

import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.model.XuekeVideoPlayInfo;

/**
 * One Xueke video: the host loads the full play info when product 3 is owned, else the trial one.
 */
public interface XuekeVideoDetailContract {
    /**
     * The roles are named the other way round from the base types: Presenter is the host in the
     * BaseView role, Delegate draws in the BasePresenter role.
     */
    public interface Presenter extends BaseView<Delegate> {
        public XuekeVideo getXuekeVideo();

        /**
         * Checks product 3, then loads the full play info when it is owned with plays left, else the trial one.
         */
        public void loadPayInfo();

        /**
         * Loads the trial play info.
         */
        public void loadPlayInfo();

        /**
         * The host owns the screen, so orientation changes go through it.
         */
        public void setPortrait();

        public void setLandscape();
    }

    public interface Delegate extends BasePresenter<Presenter> {
        /**
         * purchased tells whether the full play info was asked for; remainTimes is -1 when unknown.
         */
        public void showPlayInfo(XuekeVideoPlayInfo info, boolean owned, int remainTimes, boolean purchased);

        public void updatePlayInfo(XuekeVideoPlayInfo info);

        public void onConfigurationChanged(Configuration newConfig);
    }
}
