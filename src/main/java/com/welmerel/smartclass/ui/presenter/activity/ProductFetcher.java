/*
 * Rx mapping function that ignores the pay-success event it receives and starts a fresh product
 * request through the pay API with argument 3; callers share the single INSTANCE inside a flatMap.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.ProductApiReturn;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;
import rx.Observable;

final class ProductFetcher<T, R> implements Func1 {

    public static final ProductFetcher INSTANCE = new ProductFetcher();

    public final Observable<Result<ProductApiReturn>> fetchProduct(EventPaySuccess event) {
        return PayApiProvider.getPayApi().fetchProduct(3);
    }

    @Override
    public Object call(Object t) {
        // The raw Func1 cast throws ClassCastException for any input that is not an
        // EventPaySuccess.
        return this.fetchProduct((EventPaySuccess) t);
    }
}
