/*
 * Dialog fragment base that owns a lazily built ViewDelegate. onCreateDialog builds an
 * AppCompatDialog once, lets setupDialogView produce its view, attaches and initializes the
 * delegate, calls onDialogViewCreated and then caches the dialog. Lifecycle callbacks go through
 * getDelegate, so any of them creates the delegate if it does not exist yet.
 */
package com.welmerel.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerel.component.fragment.LifecycleDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class BaseDialogFragment<P extends ViewDelegate<? extends BaseView<? extends P>>> extends LifecycleDialogFragment implements BaseView<P> {
   /**
    * Once set, onCreateDialog returns this cached dialog, so the delegate is attached and
    * initialized only on the first build.
    */
   private Dialog dialog;
   private final Lazy delegateLazy$delegate;
   static final KProperty[] DELEGATE_PROPERTIES = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseDialogFragment.class), "delegate", "getDelegate()Lcom/welmerel/mvp/ViewDelegate;"))};

   @Override
   public Context getCxt() {
      // Throws a null-pointer exception when the fragment has no context, as before attach or
      // after detach.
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
      // A child manager, so fragments nested here are absent from the list BaseActivity walks for
      // back presses.
      return this.getChildFragmentManager();
   }

   /**
    * BaseActivity calls this for a visible dialog fragment; true means the delegate consumed the
    * back press.
    */
   public final boolean isBackHandled() {
      return this.getDelegate().handleBackPress();
   }

   @Override
   public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Mask 8 forces attachToRoot false.
      return ViewDelegate.DefaultImpls.createView$default(this.getDelegate(), inflater, container, savedInstanceState, false, 8, (Object)null);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog cached = this.dialog;
      if (cached != null) {
         if (cached == null) {
            Intrinsics.throwNpe();
         }

         return cached;
      } else {
         // Uses the fragment's theme; the view is set up before attachView, and
         // onDialogViewCreated runs only after initialize.
         Dialog created = (Dialog)(new AppCompatDialog(this.getContext(), this.getTheme()));
         View view = this.setupDialogView(created, savedInstanceState);
         this.getDelegate().attachView((BaseView)this);
         this.getDelegate().initialize();
         this.onDialogViewCreated(created, view);
         this.dialog = created;
         return created;
      }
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

   public BaseDialogFragment() {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      this.delegateLazy$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final P create() {
            return BaseDialogFragment.this.createDelegate();
         }

         @Override
         public Object invoke() {
            return this.create();
         }
      }));
   }
}
