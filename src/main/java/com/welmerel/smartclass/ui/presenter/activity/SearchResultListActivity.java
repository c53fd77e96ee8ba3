/*
 * Video search results list: a SpecialListActivity whose pages come from the user API search for
 * the text the screen was opened with. onBeforeViewSetup reads the text, loadSubjects fetches each
 * page with it and the source id, and onSaveInstanceState writes it back under the same key.
 * VideoListUnwrapper turns each page's Result into a list of videos.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.ui.delegate.BaseListPage;
import com.welmerel.smartclass.ui.delegate.HideFilterPage;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

public final class SearchResultListActivity extends SpecialListActivity {

    /**
     * Empty until onBeforeViewSetup reads it; an empty string is sent to the search as is.
     */
    private String searchText = "";
    private static final String KEY_SEARCH_TEXT = "arg_search_text";
    public static final  SearchResultListActivity.Companion Companion2 = new SearchResultListActivity.Companion(null);

    @Override
    protected void onBeforeViewSetup(Bundle state) {
        super.onBeforeViewSetup(state);
        // Read under the same key that onSaveInstanceState writes, with an empty string when the
        // key is absent.
        this.searchText = (String)this.getExtra(state, KEY_SEARCH_TEXT, "");
    }

    @Override
    public Observable<List<Object>> loadSubjects(int page, int pageSize) {
        UserApi userApi = UserApiProvider.getUserApi();
        String text = this.searchText;
        int specialId = this.getSource();
        // After pageSize come 0, the id of the all-grades entry, so grades are not filtered, and
        // getSource() as the special id. The page is bound to the lifecycle and then unwrapped to
        // a list, which is null when the response or its video array is null.
        Observable observable = RxHelper.bindLifecycle(UserApi.UserApiDefaults.searchVideos$default(userApi, text, page, pageSize, 0, GRADES.INSTANCE.getALL().getId(), specialId, 8, null),  (com.trello.rxlifecycle.components.support.RxFragmentActivity)this).map((Func1) VideoListUnwrapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "userApi.search(searchTex\u2026 it?.videos?.toList() } }");
        return observable;
    }

    public HideFilterPage createDelegate() {
        return new HideFilterPage();
    }

    @Override
    public BaseListPage createListPresenter() {
        return (BaseListPage)this.createDelegate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is stored under KEY_SEARCH_TEXT, the key onBeforeViewSetup reads with getExtra.
        if(outState != null) {
            outState.putString(KEY_SEARCH_TEXT, this.searchText);
        }

    }

    public BasePresenter getPresenter() {
        return (BasePresenter)this.createDelegate();
    }

    /**
     * Has no members; its only instance is Companion2.
     */
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
