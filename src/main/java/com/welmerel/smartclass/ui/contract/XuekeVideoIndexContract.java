package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.model.XuekeVideo;

import java.util.List;

import rx.Observable;

/**
 * Index of the Xueke videos (product 3): the host pages the videos and reports what the user owns.
 */
public interface XuekeVideoIndexContract {
    /**
     * Presenter is the host here, in the BaseView role; the delegate draws.
     */
    public interface Presenter extends BaseView<Delegate> {
        /**
         * One page of videos from skip, limit long, matching filter.
         */
        public Observable<List<XuekeVideo>> fetchVideos(int skip, int limit, String filter);

        /**
         * Loads product 3 again and hands ownership and remaining plays to the delegate.
         */
        public void refreshOwnership();
    }

    /**
     * The drawing side; videos reach it only through fetchVideos.
     */
    public interface Delegate extends BasePresenter<Presenter> {
        /**
         * remainTimes is -1 when unknown.
         */
        public void showOwnership(boolean owned, int remainTimes);
    }
}
