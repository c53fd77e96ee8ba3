/*
 * A one-argument Kotlin function that returns the VideoSearchResult it is given unchanged, used as
 * the transform that XesResultUnwrapper hands to handleResult; invoke casts its argument, so
 * another type throws ClassCastException.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.VideoSearchResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class XesIdentity extends Lambda implements Function1 {
  public final static XesIdentity INSTANCE = new XesIdentity();

  XesIdentity() {
    super(1);
  }

  @NotNull public final VideoSearchResult identity(@NotNull VideoSearchResult it) {
    return it;
  }

  @Override public Object invoke(Object o) {
    return identity((VideoSearchResult) o);
  }
}
