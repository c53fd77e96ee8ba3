package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.ui.contract.SpecialListContract;

import java.util.List;

import rx.Observable;

public final class VideoListActivity extends SpecialListActivity {
    @Override
    public Observable<List<Object>> getVideos(int i, int i2) {
        // Grade and subject ids are read from the presenter on every call. Mask 48 (binary 110000)
        // defaults the fifth and sixth arguments, the two zeros.
        Observable videos = RxHelper.bindToLifecycle(UserApi.UserApiDefaults.getVideos$default(UserApiProvider.getUserApi2(), ((SpecialListContract.Presenter) getDelegate()).getGrade().getId(), ((SpecialListContract.Presenter) getDelegate()).getSubject().getId(), i, i2, 0, 0, 48, null), this).d(VideoArrayToListMapper.INSTANCE);
        return videos;
    }
}
