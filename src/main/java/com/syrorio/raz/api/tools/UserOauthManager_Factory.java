/*
 * Supplies UserOauthManager instances for Dagger: get() constructs a new manager, which creates
 * its empty CompositeDisposable, then has the members injector assign userApi, session and config
 * before returning it.
 */
package com.syrorio.raz.api.tools;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UserOauthManager_Factory implements Factory<UserOauthManager> {
    private final MembersInjector<UserOauthManager> membersInjector;


    public UserOauthManager_Factory(MembersInjector<UserOauthManager> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public UserOauthManager get() {
        UserOauthManager manager = new UserOauthManager();
        membersInjector.injectMembers(manager);
        return manager;
    }

    public static Factory<UserOauthManager> create(MembersInjector<UserOauthManager> membersInjector) {
        return new UserOauthManager_Factory(membersInjector);
    }
}
