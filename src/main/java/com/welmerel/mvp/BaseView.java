/*
 * Host contract; the base classes build the delegate with createDelegate and return the cached
 * instance from getDelegate.
 */
package com.welmerel.mvp;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface BaseView<P extends ViewDelegate<? extends BaseView<? extends P>>> {
   Context getCxt();

   FragmentManager getFm();

   P getDelegate();

   P createDelegate();
}
