@file:JvmName("RxHelper")

package com.welmerel.component.util

import com.trello.rxlifecycle.LifecycleProvider
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the stream on the io scheduler, delivers on the main thread and ends it with the screen
 * (activity, fragment or dialog) that [lifecycle] stands for.
 */
fun <T> Observable<T>.bindLifecycle(lifecycle: LifecycleProvider<*>): Observable<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycle.bindToLifecycle<T>())
