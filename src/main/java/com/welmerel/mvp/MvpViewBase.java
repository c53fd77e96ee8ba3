/*
 * Ties a host (activity, fragment or view) to a screen delegate in a fixed order: the host calls
 * createView to inflate getLayoutId() into rootView, then attachView to record itself, then
 * initialize(). getContext, getFragmentManager, getLayoutInflater and getActivity all read back
 * through that stored host, so they work only after attachView. Feedback calls arrive through the
 * ViewDelegate methods and end in the abstract show* methods, while the lifecycle, menu and
 * back-press hooks do nothing unless overridden.
 */
package com.welmerel.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the screen delegates: inflates the layout, keeps the host it was attached to and turns
 * the ViewDelegate calls (toast, prompt, progress) into the show* calls that a subclass draws.
 * Subclasses set their views up in initialize(), which the host calls once the view is attached.
 */
public abstract class MvpViewBase<P extends BaseView<? extends BasePresenter<? extends P>>> implements BasePresenter<P> {

    /**
     * Null until attachView runs; every getter that goes through the host dereferences it.
     */
    private P presenter;
    private View rootView;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
        // When attachToRoot is true, LayoutInflater.inflate returns the container rather than the
        // inflated layout, so rootView is then the container and findView searches all of it.
        rootView = layoutInflater.inflate(getLayoutId(), container, attachToRoot);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(BaseView<?> view) {
        // The cast is unchecked: P erases to BaseView, so a host of the wrong kind is not caught
        // here.
        presenter = (P) view;
    }

    /**
     * The host (activity or fragment) this delegate was attached to.
     */
    public P getPresenter() {
        return presenter;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Whether a host has been attached, so the host's data can be read.
     */
    public boolean isViewAttached() {
        return presenter != null;
    }

    public View findView(int id) {
        // Needs createView to have run first, since rootView is null before that.
        return rootView.findViewById(id);
    }

    public Context getContext() {
        return presenter.getCxt();
    }

    public FragmentManager getFragmentManager() {
        return presenter.getFm();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * The activity that shows this delegate, directly or through a fragment.
     */
    public Activity getActivity() {
        // A fragment host hands over its own activity, which is null while the fragment is not
        // attached.
        if (presenter instanceof Fragment) {
            return ((Fragment) presenter).getActivity();
        }
        if (presenter instanceof View) {
            Context context = ((View) presenter).getContext();
            // A view's context can be a ContextWrapper around the activity, so base contexts are
            // unwrapped until an Activity turns up; a chain without one gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
        // Any host that is neither a fragment nor a view is cast straight to Activity.
        return (Activity) presenter;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void inflateMenu(MenuInflater menuInflater, Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void toast(int textRes, int duration) {
        // Resource-id toasts pass through showMessage, so a subclass that overrides showMessage
        // sees them before they are turned into text.
        showMessage(textRes, duration);
    }

    @Override
    public void toast(CharSequence text, int duration) {
        showToast(text, duration);
    }

    @Override
    public void prompt(CharSequence title, CharSequence message, Function0<Unit> action, CharSequence confirmText, Function0<Unit> onConfirm, CharSequence cancelText, Function0<Unit> onCancel, boolean cancelable) {
        // Reorders the arguments into showPrompt's order: the cancel text and callback first, then
        // the confirm pair, then the message, with action handed on as onDismiss.
        showPrompt(title, cancelText, onCancel, confirmText, onConfirm, message, action, cancelable);
    }

    @Override
    public void progress(CharSequence message, boolean cancelable, Function0<Unit> onCancel) {
        showProgress(message, cancelable, onCancel);
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    public void showMessage(int msgRes, int duration) {
        showToast(msgRes, duration);
    }

    public void showToast(int msg, int length) {
        // Resolves the text against the host's context, so the host must already be attached.
        showToast(getContext().getString(msg), length);
    }

    public abstract void showToast(CharSequence msg, int length);

    public abstract void showPrompt(CharSequence title, CharSequence negativeTip, Function0<Unit> onCancel, CharSequence positiveTip, Function0<Unit> onConfirm, CharSequence msg, Function0<Unit> onDismiss, boolean cancelable);

    public abstract void showProgress(CharSequence msg, boolean cancelable, Function0<Unit> onDismiss);

    /**
     * Empty here, so hideProgress has no effect unless a subclass overrides this.
     */
    public void dismissProgress() {
    }
}
