/*
 * Builds a fresh ActionPresenter on every get() call and fills its fields through the given
 * MembersInjector before returning it, so callers never receive an uninjected presenter.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ActionPresenterFactory implements Factory<ActionPresenter> {
  private final MembersInjector<ActionPresenter> membersInjector;

  public ActionPresenterFactory(MembersInjector<ActionPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ActionPresenter get() {
    // No caching here: two calls give two separate presenters.
    ActionPresenter presenter = new ActionPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ActionPresenter> create(MembersInjector<ActionPresenter> membersInjector) {
    return new ActionPresenterFactory(membersInjector);
  }
}
