/*
 * Dagger factory that creates a new LocalStore on each get() and fills its @Inject fields through
 * the members injector before returning it. A LocalStore built without that step has null DAOs and
 * a null session.
 */
package com.syrorio.raz.api;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LocalStoreFactory implements Factory<LocalStore> {
  private final MembersInjector<LocalStore> membersInjector;

  public LocalStoreFactory(MembersInjector<LocalStore> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public LocalStore get() {
    LocalStore instance = new LocalStore();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LocalStore> create(MembersInjector<LocalStore> membersInjector) {
    return new LocalStoreFactory(membersInjector);
  }
}
