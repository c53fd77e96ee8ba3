/*
 * Clears every locally stored piece of user state on logout. It wipes the user, auth, course,
 * navigation, book, video and live stores, resets the push alias and tags, and then logs out
 * through the manager. It returns Unit, so ErrorHandler can run it with Observable.fromCallable on
 * the IO scheduler.
 */
package com.welmerel.smartclass.component;

import com.welmerel.smartclass.component.push.PushKt;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.dao.VideoDaoProvider;

import kotlin.Unit;

import java.util.Set;
import java.util.concurrent.Callable;

final class LogoutTask implements Callable<Unit> {
    static final LogoutTask INSTANCE = new LogoutTask();

    private LogoutTask() {
    }

    @Override
    public Unit call() {
        ((UserDaoProvider.getUserDao())).clearSession();
        ((AuthDaoProvider.getAuthDao())).clear();
        ((CourseDaoProvider.getCourseDao())).clear();
        ((HomeNaviDaoProvider.getHomeNaviDao())).clearHomeNaviId();
        ((BookDaoProvider.getBookDao())).clear();
        ((VideoDaoProvider.getVideoDao())).clearSession();
        ((LiveDaoHolder.getLiveDao())).clear();

        // Null alias and tags detach this device from the old user's push targeting.
        PushKt.getPush().setAlias((String) null);
        PushKt.getPush().setTags((Set) null);
        // The manager is re-initialised with false before its OAuth logout is called; this order
        // is kept.
        SnowlandManager.INSTANCE.init2(false);
        SnowlandManager.INSTANCE.getOauthManager().logout();

        return Unit.INSTANCE;
    }
}
