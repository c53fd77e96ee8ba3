/*
 * Profile screen whose ProfileFragment delegate acts as presenter. An avatar file or edited
 * profile fields are uploaded, and each request is chained with flatMap to a fresh user-info
 * fetch. The one shared userInfoCallback stores the returned AppUser, posts EventProfileChanged
 * and calls showLoading on the delegate. A bind-success event also triggers showLoading, and
 * activity results are routed to the delegate by request code.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventBindSuccess;
import com.welmerel.smartclass.event.EventProfileChanged;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.FileContract;
import com.welmerel.smartclass.ui.delegate.ProfileFragment;

import java.io.File;
import java.util.HashMap;

import kotlin.Metadata;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Action1;

@Metadata
public final class ProfileActivity extends BaseActivity2<FileContract.Presenter> implements FileContract.View {
    /**
     * showFile and showParams both subscribe this one observer, which is built during field
     * initialization, so getCxt() runs after the superclass constructor.
     */
    private final ResultObserver<AppUser> userInfoCallback = new ResultObserver<AppUser>(getCxt()) {
        @Override
        public void onResult(AppUser user) {
            // The user is saved before the event is posted, so the DAO already holds the new user
            // when EventProfileChanged goes out.
            UserDaoProvider.getUserDao().saveUser(user);
            EventBus.instance.post(EventProfileChanged.INSTANCE);
            ((FileContract.Presenter) ProfileActivity.this.getDelegate()).showLoading();
        }
    };

    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        setTitleText("\u4e2a\u4eba\u4fe1\u606f");
        onLoadData(savedInstanceState);
    }

    @Override
    public void showFile(File f) {
        // The file becomes the part body under the given media type string, and the part's file
        // name is the file name plus .jpg, so photo becomes photo.jpg and a.png becomes a.png.jpg.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multi-part"), f);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", f.getName() + ".jpg", requestBody);
        UserApi userApi = UserApiProvider.getUserApi();
        // flatMap switches to the user-info request once the upload result arrives, so the callback
        // receives the new AppUser rather than an empty result.
        Observable observable = userApi.registerUser(part).flatMap(AvatarUploadRefresher.INSTANCE);
        // The lifecycle binding covers the whole chain, both the upload and the follow-up fetch.
        RxHelper.bindLifecycle(observable, this).subscribe(userInfoCallback);
    }

    @Override
    public void showParams(HashMap<String, String> map) {
        // Same chain as showFile but for text fields: createUser sends the map, and
        // ProfileInfoRefresher replaces its result with a user-info request.
        Observable observable = UserApiProvider.getUserApi().createUser(map).flatMap(ProfileInfoRefresher.INSTANCE);
        RxHelper.bindLifecycle(observable, this).subscribe(userInfoCallback);
    }

    private void onLoadData(Bundle savedInstanceState) {
        // The raw Action1 receives Object, so call casts each item to EventBindSuccess;
        // bindLifecycle ties the subscription to this activity.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventBindSuccess.class), this).subscribe(new Action1() {
            public final void onRefreshEvent(EventBindSuccess event) {
                ((FileContract.Presenter) ProfileActivity.this.getDelegate()).showLoading();
            }

            @Override
            public void call(Object o) {
                onRefreshEvent((EventBindSuccess) o);
            }
        });
    }

    public ProfileFragment createDelegate() {
        return new ProfileFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result, including cancelled ones, before any filtering.
        Logger2.log$default(null,
                "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode
                + "], data = [" + data + "]", null, 5, null);
        // Only RESULT_OK continues, so cancelled or failed results stop after logging.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The first two request codes hand the returned Intent to openIntent, the third only hides
        // the loading state, and any other code is ignored.
        if (requestCode == FileContract.keys.getKeyFirst()
                || requestCode == FileContract.keys.getKeySecond()) {
            ((FileContract.Presenter) getDelegate()).openIntent(data);
        } else if (requestCode == FileContract.keys.getKeyThird()) {
            ((FileContract.Presenter) getDelegate()).hideLoading();
        }
    }

    public ProfileActivity() {
        super();
    }
}
