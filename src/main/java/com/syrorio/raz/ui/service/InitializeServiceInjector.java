/*
 * Sets the four injectable fields of an InitializeService. The constructor, reached through
 * create, keeps a base injector for IntentService plus one Provider per field. injectMembers hands
 * off to injectService, which runs the base injector first. It then assigns studentDao,
 * accountManager, sessionManager and apiService from their providers, in that order.
 */
package com.syrorio.raz.ui.service;

import android.app.IntentService;

import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.StudentEntityDao;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({
    "initialization",
    "nullness",
    "unchecked"
})
public final class InitializeServiceInjector
    implements MembersInjector<InitializeService>
{

    private final MembersInjector<IntentService> superMembersInjector;
    private final Provider<StudentEntityDao> studentDaoProvider;
    private final Provider<AuthStore> accountManagerProvider;
    private final Provider<AuthManager> sessionManagerProvider;
    private final Provider<LocalStore> apiServiceProvider;

    public InitializeServiceInjector(
        MembersInjector<IntentService> superMembersInjector,
        Provider<StudentEntityDao> studentDaoProvider,
        Provider<AuthStore> accountManagerProvider,
        Provider<AuthManager> sessionManagerProvider,
        Provider<LocalStore> apiServiceProvider) {
        // The asserts run only when JVM assertions are enabled. Otherwise a null provider is
        // stored and surfaces as a NullPointerException the first time injectService calls it.
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert studentDaoProvider != null;
        this.studentDaoProvider = studentDaoProvider;
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    // A static factory taking the same arguments in the same order as the constructor; it adds no
    // checks of its own.
    public static MembersInjector<InitializeService> create(
                MembersInjector<IntentService> superMembersInjector,
                Provider<StudentEntityDao> studentDaoProvider,
                Provider<AuthStore> accountManagerProvider,
                Provider<AuthManager> sessionManagerProvider,
                Provider<LocalStore> apiServiceProvider
    ){
        return new InitializeServiceInjector(superMembersInjector,
                studentDaoProvider,
                accountManagerProvider,
                sessionManagerProvider,
                apiServiceProvider);
    }

    @Override
    public void injectMembers(InitializeService instance) {
        injectService(instance);
    }

    public void injectService(InitializeService instance) {
        // A null target throws before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields declared on IntentService are handled by the base injector before this class
            // sets its own.
            superMembersInjector.injectMembers(instance);
            // get() is called once per provider on each injection, so whether these objects are
            // shared with other users depends on each provider.
            instance.studentDao = studentDaoProvider.get();
            instance.accountManager = accountManagerProvider.get();
            instance.sessionManager = sessionManagerProvider.get();
            instance.apiService = apiServiceProvider.get();
        }
    }

}
