/*
 * Sets the injected fields of a ListenLookPractiseActivity for Dagger. create builds the injector
 * from the BaseActivity injector and two providers, and injectMembers casts its argument and
 * passes it to injectFields. injectFields runs the base injector first, then sets presenter and
 * prefs from their providers.
 */
package com.syrorio.raz.ui.activity.listenlookpracitse;

import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.ui.activity.BaseActivity;
import com.syrorio.raz.ui.presenter.ListenLookPractisePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListenLookPractiseActivity_MembersInjector implements MembersInjector {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<ListenLookPractisePresenter> presenterProvider;
    /**
     * This provider supplies the AuthStore that injectFields assigns to the activity's prefs
     * field.
     */
    private final Provider<AuthStore> dataProviderProvider;

    public ListenLookPractiseActivity_MembersInjector(MembersInjector<BaseActivity> baseInjector,
                                                      Provider<ListenLookPractisePresenter> presenterProvider, Provider<AuthStore> dataProviderProvider) {
        // These checks run only when assertions are enabled, so with assertions off a null
        // argument is stored without complaint.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert dataProviderProvider != null;
        this.dataProviderProvider = dataProviderProvider;
    }

    public static MembersInjector<ListenLookPractiseActivity> create(MembersInjector<BaseActivity> baseInjector,
                                                                     Provider<ListenLookPractisePresenter> presenterProvider, Provider<AuthStore> dataProviderProvider) {
        return new ListenLookPractiseActivity_MembersInjector(baseInjector, presenterProvider, dataProviderProvider);
    }

    public void injectFields(ListenLookPractiseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base injector runs first, so BaseActivity's fields are set before this class's
        // fields.
        baseInjector.injectMembers(instance);
        instance.presenter = presenterProvider.get();
        instance.prefs = dataProviderProvider.get();
    }

    @Override
    public void injectMembers(Object instance) {
        // The injector is declared with a raw type, so the argument arrives as Object; any
        // instance that isn't a ListenLookPractiseActivity throws ClassCastException here.
        injectFields((ListenLookPractiseActivity) instance);
    }
}
