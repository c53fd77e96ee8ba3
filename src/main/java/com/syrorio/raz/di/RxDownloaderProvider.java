/*
 * Supplies the RxDownload instance from a NetworkModule as a Dagger Factory, asking the module on
 * every get() and throwing a NullPointerException on a null result.
 */
package com.syrorio.raz.di;

import dagger.internal.Factory;

public final class RxDownloaderProvider implements Factory<zlc.season.rxdownload2.RxDownload> {
  private final NetworkModule networkModule;

  public RxDownloaderProvider(NetworkModule networkModule) {
    assert networkModule != null;
    this.networkModule = networkModule;
  }

  public static Factory<zlc.season.rxdownload2.RxDownload> create(NetworkModule networkModule) {
    return new RxDownloaderProvider( networkModule);
  }

  /**
   * Proxies {@link NetworkModule#provideRxDownloader()}.
   */
  @Override
  public zlc.season.rxdownload2.RxDownload get() {
    // The module passes its original context to RxDownload.getInstance, not the application
    // context that getContext() returns.
    zlc.season.rxdownload2.RxDownload provided = networkModule.provideRxDownloader();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
