/*
 * Wires fragment injection: ListenLookPracticeFragment receives a ReadingPresenter through
 * FragmentMembersInjector, while ListenerTopicPracticeFragment goes through a no-op injector.
 * initialize builds the providers once from the builder's fragment module. Each inject call then
 * only applies the matching injector.
 */
package com.syrorio.raz.di.component;

import android.app.Activity;

import com.syrorio.raz.di.FragmentActivityProvider;
import com.syrorio.raz.di.FragmentModule;
import com.syrorio.raz.inject.ApplicationComponent;
import com.syrorio.raz.ui.fragment.FragmentMembersInjector;
import com.syrorio.raz.ui.fragment.ListenLookPracticeFragment;
import com.syrorio.raz.ui.fragment.ListenerTopicPracticeFragment;
import com.syrorio.raz.ui.presenter.ReadingPresenter;
import com.syrorio.raz.ui.presenter.ReadingPresenterFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Per-fragment graph. ListenerTopicPracticeFragment has no injected fields, so its injection
 * changes nothing.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<ReadingPresenter> readingPresenterProvider;

  private MembersInjector<ListenLookPracticeFragment> listenLookPracticeFragmentMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the Activity from the fragment module, so repeated get() calls return the
    // same instance.
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentActivityProvider.create(builder.fragmentModule));

    // Not wrapped in DoubleCheck, so this provider is not cached here. The no-op members injector
    // means no fields are injected into the presenter it builds.
    this.readingPresenterProvider =
        ReadingPresenterFactory.create(MembersInjectors.<ReadingPresenter>noOp());

    // The no-op argument adds no other injection; the presenter is taken from
    // readingPresenterProvider above.
    this.listenLookPracticeFragmentMembersInjector =
        FragmentMembersInjector.create(MembersInjectors.noOp(), readingPresenterProvider);
  }

  @Override
  public void inject(ListenLookPracticeFragment fragment) {
    listenLookPracticeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ListenerTopicPracticeFragment fragment) {
    // Creates a no-op injector on each call, so passing the fragment changes none of its fields.
    MembersInjectors.<ListenerTopicPracticeFragment>noOp().injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both values are required and checked here; the setters reject null separately.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
