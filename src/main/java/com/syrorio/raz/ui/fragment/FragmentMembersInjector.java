/*
 * Fills the one injectable field of a ListenLookPracticeFragment. It first runs the BaseFragment
 * injector it was given, then stores a value from the ReadingPresenter provider in presenter2.
 * create and the constructor only keep these two collaborators, and injectMembers hands off to
 * injectFragment, which does the work.
 */
package com.syrorio.raz.ui.fragment;

import com.syrorio.raz.ui.presenter.ReadingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({
    "initialization",
    "nullness",
    "unchecked"
})
public final class FragmentMembersInjector
    implements MembersInjector<ListenLookPracticeFragment>
{

    private final MembersInjector<BaseFragment> superMembersInjector;
    private final Provider<ReadingPresenter> helperProvider;

    public FragmentMembersInjector(
        MembersInjector<BaseFragment> superMembersInjector,
        Provider<ReadingPresenter> helperProvider) {
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<ListenLookPracticeFragment> create(
        MembersInjector<BaseFragment> superMembersInjector,
        Provider<ReadingPresenter> helperProvider) {
        return new FragmentMembersInjector(superMembersInjector, helperProvider);
    }

    @Override
    public void injectMembers(ListenLookPracticeFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(ListenLookPracticeFragment instance) {
        // A null instance fails at once with NullPointerException, before either the base injector
        // or the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base injector runs first, so inherited fields are set before the subclass field.
            superMembersInjector.injectMembers(instance);
            // get() is called on every injection, so whether fragments share one presenter is up
            // to the provider.
            instance.presenter2 = helperProvider.get();
        }
    }

}
