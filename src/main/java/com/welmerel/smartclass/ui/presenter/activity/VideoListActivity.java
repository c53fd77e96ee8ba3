/*
 * List screen that loads videos page by page for the presenter's current grade and subject.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.ui.contract.GradeSubjectContract;

import java.util.List;

import rx.Observable;

public final class VideoListActivity extends SpecialListActivity {
    @Override
    public Observable<List<Object>> loadSubjects(int page, int limit) {
        // Requests one page of videos for the presenter's grade and subject ids with the given
        // page and limit. It binds the request to this activity's lifecycle and maps each Result
        // to a List of Video through VideoArrayToListMapper.
        return RxHelper.bindLifecycle(UserApi.UserApiDefaults.fetchVideos$default(UserApiProvider.getUserApi(), ((GradeSubjectContract.Presenter) getDelegate()).getGrade().getId(), ((GradeSubjectContract.Presenter) getDelegate()).getSubject().getId(), page, limit, 0, 0, 48, null), this).map(VideoArrayToListMapper.INSTANCE);
    }
}
