/*
 * Activity base that owns a lazily built ViewDelegate and drives it through the activity
 * lifecycle. onCreate runs the interceptors first, then inflates the delegate's view as content,
 * attaches the delegate, sets up the toolbar, initializes the delegate and applies the restored
 * title. Later callbacks reach the delegate only if it already exists, read through the
 * delegateView field. Back presses go to visible hosted fragments, then to the delegate, then to
 * the default handling.
 */
package com.welmerel.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity<P extends ViewDelegate<? extends BaseView<? extends P>>> extends com.trello.rxlifecycle.components.support.RxFragmentActivity implements BaseView<P> {
   static final KProperty[] DELEGATE_PROPERTIES = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "delegate", "getDelegate()Lcom/welmerel/mvp/ViewDelegate;"))};
   public static final BaseActivity.Companion Companion = new BaseActivity.Companion((DefaultConstructorMarker)null);
   /**
    * Last value given to setTitleText, possibly null or empty; onSaveInstanceState stores it under
    * "arg_title" for onCreate to restore.
    */
   private String titleText;
   /**
    * Null until the lazy initializer runs; lifecycle forwards read it directly, so they skip a
    * delegate that was never created instead of creating one.
    */
   private P delegateView;
   /**
    * The first getValue calls createDelegate and caches the result, so every later getDelegate
    * returns the same instance.
    */
   private final Lazy delegateLazy;
   /**
    * Empty by default; subclasses add checks by overriding getInterceptors.
    */
   private final ActivityInterceptor[] interceptors;

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   // Accessors used by the lazy delegate initializer
   public static final ViewDelegate peekDelegate(BaseActivity activity) {
      return activity.delegateView;
   }

   public static final void setDelegateView(BaseActivity activity, ViewDelegate delegateView) {
      activity.delegateView = delegateView;
   }

   @Override
   public Context getCxt() {
      return (Context)this;
   }

   @Override
   public P getDelegate() {
      Lazy lazy = this.delegateLazy;
      KProperty property = DELEGATE_PROPERTIES[0];
      return (P)lazy.getValue();
   }

   @Override
   public FragmentManager getFm() {
      return this.getSupportFragmentManager();
   }

   /**
    * Works only after setContentView; returns null when the content has no view with the
    * delegate's toolbar id.
    */
   protected final Toolbar findToolbar() {
      return (Toolbar)this.findViewById(this.getDelegate().getToolbarId());
   }

   protected ActivityInterceptor[] getInterceptors() {
      return this.interceptors;
   }

   /**
    * Runs after every interceptor has passed and before the delegate's view is set as content.
    */
   protected void onBeforeViewSetup(Bundle savedInstanceState) {
   }

   @SuppressLint({"RestrictedApi"})
   public void setupToolbar() {
      Toolbar toolbar = this.findToolbar();
      if (toolbar != null) {
         toolbar.setTitle(this.getTitle());
         // A non-zero menu resource is inflated straight into the toolbar; with zero, the delegate
         // fills the toolbar's menu itself.
         if (this.getDelegate().getMenuRes() != 0) {
            toolbar.inflateMenu(this.getDelegate().getMenuRes());
         } else {
            P delegate = this.getDelegate();
            MenuInflater menuInflater = this.getMenuInflater();
            Menu menu = toolbar.getMenu();
            delegate.inflateMenu(menuInflater, menu);
         }

         // Held in a LongRef so the listener can update it; starting at 0 lets the first click
         // pass the check.
         final Ref.LongRef lastClick = new Ref.LongRef();
         lastClick.element = 0L;
         toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener)(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
               // Ignore clicks that follow the previous one within 500 ms
               if (System.currentTimeMillis() - lastClick.element > 500L) {
                  // Only accepted clicks reset the window, so with clicks at 1000, 1400 and 1600
                  // ms the first and third reach the delegate and the second is swallowed,
                  // reported as handled.
                  lastClick.element = System.currentTimeMillis();
                  P delegate = BaseActivity.this.getDelegate();
                  return delegate.onMenuItemSelected(it);
               } else {
                  return true;
               }
            }
         }));
      }

   }

   /**
    * Looks in saved state, then intent extras, then falls back to defaultIfNull; a key holding
    * null counts as missing. The cast is unchecked, so a value of another type fails only where
    * the caller uses it.
    */
   protected final <T> T getExtra(Bundle savedInstanceState, String key, T defaultIfNull) {
      Object value = savedInstanceState != null ? savedInstanceState.get(key) : null;
      if (value == null) {
         Intent intent = this.getIntent();
         Bundle extras;
         if (intent != null && (extras = intent.getExtras()) != null) {
            value = extras.get(key);
         } else {
            value = null;
         }
      }

      return value == null ? defaultIfNull : (T)value;
   }

   protected void onAfterViewSetup(Bundle savedInstanceState) {
   }

   /**
    * Stores any title, but applies only a non-empty one; an empty or null title leaves the shown
    * title unchanged.
    */
   protected void setTitleText(String title) {
      this.titleText = title;
      if (title != null) {
         if (title.length() > 0) {
            this.setTitle((CharSequence)title);
            Toolbar toolbar = this.findToolbar();
            if (toolbar != null) {
               toolbar.setTitle(this.getTitle());
            }
         }
      }

   }

   protected String getTitleText() {
      return this.titleText;
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActivityInterceptor[] filters;
      // The first interceptor returning true finishes the activity and returns, so the remaining
      // interceptors, both setup hooks and all delegate setup are skipped.
      int count = (filters = this.getInterceptors()).length;

      for(int i = 0; i < count; ++i) {
         ActivityInterceptor filter = filters[i];
         if (filter.intercept((Activity)this)) {
            this.finish();
            return;
         }
      }

      this.onBeforeViewSetup(savedInstanceState);
      P delegate = this.getDelegate();
      LayoutInflater layoutInflater = this.getLayoutInflater();
      // Mask 8 forces attachToRoot false with no container; setContentView then installs the
      // inflated view.
      this.setContentView(ViewDelegate.DefaultImpls.createView$default(delegate, layoutInflater, (ViewGroup)null, savedInstanceState, false, 8, (Object)null));
      // Attached after the view exists and before setupToolbar, which searches that content for
      // the toolbar.
      this.getDelegate().attachView((BaseView)this);
      this.setupToolbar();
      this.getDelegate().initialize();
      String title;
      // getString with default "" never yields null here, so the intent extra is read only on a
      // fresh start; a restored null title becomes "", which setTitleText ignores.
      if (savedInstanceState == null || (title = savedInstanceState.getString("arg_title", "")) == null) {
         title = this.getIntent().getStringExtra("arg_title");
      }

      this.setTitleText(title);
      this.onAfterViewSetup(savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      // Forwards before super; onPause and onStop do the same, while start, resume and focus
      // forward after super.
      P request = this.delegateView;
      if (request != null) {
         request.onDestroy();
      }

      super.onDestroy();
   }

   @Override
   protected void onPause() {
      P request = this.delegateView;
      if (request != null) {
         request.onPause();
      }

      super.onPause();
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      P request = this.delegateView;
      if (request != null) {
         request.onWindowFocusChanged(hasFocus);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      P request = this.delegateView;
      if (request != null) {
         request.onResume();
      }

   }

   @Override
   @CallSuper
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (outState != null) {
         // Writes titleText under the key that onCreate reads back.
         outState.putString("arg_title", this.getTitleText());
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      P request = this.delegateView;
      if (request != null) {
         request.onStart();
      }

   }

   @Override
   protected void onStop() {
      P request = this.delegateView;
      if (request != null) {
         request.onStop();
      }

      super.onStop();
   }

   @Override
   public void onBackPressed() {
      // Checks hosted fragments in list order; the first visible BaseFragment or
      // BaseDialogFragment that handles the press ends it, and the others are passed over.
      List<Fragment> fragments = this.getFm().getFragments();
      if (fragments != null && !fragments.isEmpty()) {
         Iterator<Fragment> iterator = fragments.iterator();

         while(iterator.hasNext()) {
            Fragment f = iterator.next();
            if (f.isVisible()) {
               if (f instanceof BaseFragment && ((BaseFragment)f).consumeBack()) {
                  return;
               }

               if (f instanceof BaseDialogFragment && ((BaseDialogFragment)f).isBackHandled()) {
                  return;
               }
            }
         }
      }

      // Reached when no visible fragment handled the press; true from the delegate stops the
      // default back handling.
      if (this.getDelegate().handleBackPress()) {
         return;
      }

      super.onBackPressed();
   }

   public BaseActivity() {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
      this.interceptors = new ActivityInterceptor[0];
      this.delegateLazy = LazyKt.lazy((Function0)(new Function0() {
         public final P create() {
            // Stores the new delegate so the lifecycle forwards can see it; a null from
            // createDelegate throws a null-pointer exception here.
            setDelegateView(BaseActivity.this, BaseActivity.this.createDelegate());
            ViewDelegate delegate = peekDelegate(BaseActivity.this);
            if (delegate == null) {
               Intrinsics.throwNpe();
            }

            return (P)delegate;
         }

         @Override
         public Object invoke() {
            return this.create();
         }
      }));
   }
}
