/*
 * Backs PagingAdapter's range loading with RxJava 1 Observables. Subclasses supply pages through
 * fetchPage, and every page subscription reports to one shared observer, which forwards each list
 * to onDataLoaded, completion to onLoadCompleted and failure to onLoadError. Single-item refreshes
 * run separately: updateItem subscribes to the Observable from createTask and writes each emitted
 * value back into the item list. cancelLoads stops both kinds of work, and PagingAdapter's
 * loadNext, loadPrevious and reload call it before they start a new range.
 */
package com.welmerel.component.paging;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.observer.BaseObserver;
import com.welmerel.component.util.Logger2;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class ObservablePagingAdapter<T> extends PagingAdapter<T> {

    private final Context context;
    private final CompositeSubscription updateSubscriptions = new CompositeSubscription();
    private Subscription loadSubscription;
    private final BaseObserver<List<T>> loadObserver;

    public ObservablePagingAdapter(Context cxt) {
        super(inflaterOf(cxt));
        this.context = cxt;
        // One observer instance is reused for every page request, so each fetchPage subscription
        // reports through these same three callbacks.
        this.loadObserver = new BaseObserver<List<T>>(this.context) {
            @Override
            public void onNext(List<T> data) {
                onDataLoaded(data);
            }

            @Override
            public void onCompleted() {
                onLoadCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The base class handles the error first; onLoadError then marks the current task
                // failed and switches the loading row to its retry view.
                super.onError(e);
                onLoadError();
            }
        };
    }

    private static LayoutInflater inflaterOf(Context cxt) {
        Intrinsics.checkParameterIsNotNull(cxt, "cxt");

        LayoutInflater inflater = LayoutInflater.from(cxt);
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(cxt)");
        return inflater;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    protected void cancelLoads() {
        Subscription loadSub = this.loadSubscription;
        if (loadSub != null) {
            loadSub.unsubscribe();
        }

        // clear unsubscribes every pending item update but leaves the composite usable, so later
        // updateItem calls can still add to it.
        this.updateSubscriptions.clear();
    }

    @Override
    public void updateItem(int index, int adapterIndex) {
        Observable<T> task = this.createTask(index, adapterIndex);
        // Every running update is kept, so cancelLoads stops them all; a null task adds none.
        if (task != null) {
            this.updateSubscriptions.add(task.subscribe((Observer<T>) this.itemObserver(index)));
        }
    }

    protected Observable<T> createTask(int index, int dataPosition) {
        return null;
    }

    protected void onItemUpdated(T item) {
    }

    private BaseObserver<T> itemObserver(final int index) {
        return new BaseObserver<T>(this.context) {
            @Override
            public void onNext(T item) {
                try {
                    // The index is checked against the current list, whose size may have changed
                    // since the task started; out-of-range results are dropped.
                    if (index >= 0 && index < getItems().size()) {
                        getMutableItems().set(index, item);
                        notifyItemChanged(index);
                        onItemUpdated(item);
                    }
                } catch (Exception e) {
                    // A failure while applying the result is logged with the index and does not
                    // reach the subscriber.
                    Logger2.error$default(null, "update data item of " + index + " failed", null, 5, null);
                }
            }

        };
    }

    @Override
    protected final void loadRange(int start, int limit) {
        // Only the latest page subscription is kept, and cancelLoads can stop only that one.
        this.loadSubscription = fetchPage(start, limit).subscribe((Observer<List<T>>) loadObserver);
    }

    public abstract Observable<List<T>> fetchPage(int position, int limit);

}
