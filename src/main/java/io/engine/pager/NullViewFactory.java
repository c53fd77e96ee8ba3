/*
 * Kotlin two-argument function object used as a default view factory: invoke casts its arguments
 * to LayoutInflater and ViewGroup and always returns null.
 */
package io.engine.pager;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NullViewFactory extends Lambda implements Function2 {
  public static final NullViewFactory INSTANCE = new NullViewFactory();

  NullViewFactory() {
    super(2);
  }

  @Override
  public Object invoke(Object li, Object c) {
    return createNullView((LayoutInflater) li, (ViewGroup) c);
  }

  public final Void createNullView(LayoutInflater li,
                              ViewGroup c) {
    return null;
  }
}
