/*
 * Dagger members injector for WordTransPresenter. inject first runs the injector for the
 * BasePresenter<TranslateView> members, then sets wordApi from the provider, which it queries once
 * per injection. injectMembers delegates to inject. A null instance raises NullPointerException.
 * The constructor's null checks are assertions, so they run only when assertions are enabled.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.WordApi;
import com.syrorio.raz.ui.view.TranslateView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<WordTransPresenter> {

    private final MembersInjector<BasePresenter<TranslateView>> injector;
    private final Provider<WordApi> apiProvider;

    public PresenterMembersInjector(MembersInjector<BasePresenter<TranslateView>> injector,
                                    Provider<WordApi> apiProvider) {
        assert injector != null;
        this.injector = injector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static MembersInjector<WordTransPresenter> create(MembersInjector<BasePresenter<TranslateView>> injector,
                                                             Provider<WordApi> apiProvider) {
        return new PresenterMembersInjector(injector, apiProvider);
    }

    public void inject(WordTransPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        injector.injectMembers(instance);
        instance.wordApi = apiProvider.get();
    }

    @Override
    public void injectMembers(WordTransPresenter instance) {
        inject(instance);
    }
}
