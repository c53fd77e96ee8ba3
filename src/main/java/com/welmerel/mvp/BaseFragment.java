/*
 * Fragment base that owns a lazily built ViewDelegate. Each onCreateView has the same delegate
 * instance inflate a fresh view, attach to this fragment and initialize again, and the returned
 * view becomes the fragment's view. Lifecycle callbacks forward through getDelegate, and argument
 * values are read from saved state before the fragment's arguments.
 */
package com.welmerel.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class BaseFragment<P extends ViewDelegate<? extends BaseView<? extends P>>> extends com.trello.rxlifecycle.components.support.RxFragment implements BaseView<P> {
   private final Lazy delegateLazy$delegate;
   static final KProperty[] DELEGATE_PROPERTIES = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseFragment.class), "delegate", "getDelegate()Lcom/welmerel/mvp/ViewDelegate;"))};

   @Override
   public Context getCxt() {
      Context context = this.getContext();
      if (context == null) {
         Intrinsics.throwNpe();
      }

      return context;
   }

   @Override
   public P getDelegate() {
      Lazy lazy = this.delegateLazy$delegate;
      KProperty property = DELEGATE_PROPERTIES[0];
      return (P)lazy.getValue();
   }

   @Override
   public FragmentManager getFm() {
      return this.getChildFragmentManager();
   }

   /**
    * Same as getArgumentOr with a null default, so a key missing from both saved state and
    * arguments throws a null-pointer exception.
    */
   protected final <T> T getArgument(Bundle savedInstanceState, String key) {
      Object value = this.getArgumentOr(savedInstanceState, key, (Object)null);
      if (value == null) {
         Intrinsics.throwNpe();
      }

      return (T)value;
   }

   /**
    * Saved state wins over arguments, and a null value counts as missing. The arguments bundle is
    * required whenever saved state lacks the key; without it this throws even when defVal is
    * given.
    */
   protected final <T> T getArgumentOr(Bundle savedInstanceState, String key, T defVal) {
      Object value = savedInstanceState != null ? savedInstanceState.get(key) : null;
      if (value == null) {
         Bundle arguments = this.getArguments();
         if (arguments == null) {
            Intrinsics.throwNpe();
         }

         value = arguments.get(key);
      }

      return value == null ? defVal : (T)value;
   }

   /**
    * BaseActivity calls this for a visible fragment; true stops any further back handling.
    */
   public final boolean consumeBack() {
      return this.getDelegate().handleBackPress();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Mask 8 forces attachToRoot false; the fragment manager attaches the returned view itself.
      View view = ViewDelegate.DefaultImpls.createView$default(this.getDelegate(), inflater, container, savedInstanceState, false, 8, (Object)null);
      this.getDelegate().attachView((BaseView)this);
      this.getDelegate().initialize();
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      this.getDelegate().onStart();
   }

   @Override
   public void onResume() {
      super.onResume();
      this.getDelegate().onResume();
   }

   @Override
   public void onPause() {
      // The delegate pauses before super, and onStop and onDestroy forward before super too, while
      // onStart and onResume forward after super.
      this.getDelegate().onPause();
      super.onPause();
   }

   @Override
   public void onStop() {
      this.getDelegate().onStop();
      super.onStop();
   }

   @Override
   public void onDestroy() {
      this.getDelegate().onDestroy();
      super.onDestroy();
   }

   public BaseFragment() {
      // Enables vector compat for resources process-wide on every construction.
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      this.delegateLazy$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final P create() {
            return BaseFragment.this.createDelegate();
         }

         @Override
         public Object invoke() {
            return this.create();
         }
      }));
   }
}
