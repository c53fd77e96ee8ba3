package com.welmerel.mvp;

/**
 * The screen-side delegate under the name the screens and contracts use: every BasePresenter is a
 * ViewDelegate, so the hosts in this package create, attach and drive it.
 */
public interface BasePresenter<V extends BaseView<? extends BasePresenter<? extends V>>> extends ViewDelegate<V> {
}
