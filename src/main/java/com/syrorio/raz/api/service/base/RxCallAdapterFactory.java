/*
 * Plugs into Retrofit so that service methods can return Observable, Single or Completable. get
 * picks an adapter from the return type: Response and Result payloads get thin wrappers, and every
 * other payload goes through ResultEntityCallAdapter, which checks the HTTP status and the body's
 * code field. Every adapter starts from CallOnSubscribe, which runs one cloned asynchronous call
 * per subscription and maps transport failures to a ThrowableResult with status -1. The Single and
 * Completable variants wrap the Observable adapter and issue no calls of their own.
 */
package com.syrorio.raz.api.service.base;

import android.support.annotation.NonNull;

import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.util.RxBus;
import com.syrorio.raz.util.event.CodeMessage;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;

/**
 * Creates call adapters for {@link Observable}, {@link Single} and {@link Completable} return types.
 *
 * <p>Observable types other than {@link Response} and {@link Result} are delivered on the main thread;
 * a {@link ResultEntity} body with a non-zero code ends the stream with a {@link ThrowableResult}.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Returns a call adapter factory for Rx 2.x types.
     */
    @NonNull
    public static RxCallAdapterFactory create() {
        // The default factory builds a ThrowableResult from the message alone; callers chain
        // setStatus afterwards, so status stays 0 until it is set.
        return new RxCallAdapterFactory(new ErrorFactory() {
            @NonNull
            @Override
            public ThrowableResult createError(String message) {
                return new ThrowableResult(message);
            }
        });
    }

    /**
     * ResultEntityCallAdapter compares against this by identity, so a null body on the Completable
     * path finishes empty instead of emitting null.
     */
    public static final Type VOID_TYPE = new com.google.gson.reflect.TypeToken<Void>() {
    }.getType();
    /**
     * Every adapter this factory creates shares this field, so all error objects come from one
     * place.
     */
    private final ErrorFactory errorFactory;

    private RxCallAdapterFactory(ErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Example: for Observable<ResultEntity<List<CatEntity>>> the raw type is Observable.class,
        // so isObservable is true.
        Class<?> rawType = getRawType(returnType);

        boolean isSingle = rawType == Single.class;
        boolean isCompletable = rawType == Completable.class;
        boolean isObservable = rawType == Observable.class;
        // Returning null tells Retrofit that this factory does not handle the type, so it asks the
        // next registered factory.
        if (!isObservable && !isSingle && !isCompletable) {
            return null;
        }

        if (isCompletable) {
            // A Completable ignores the body, so a Void response type is used.
            return toCompletable(new ResultEntityCallAdapter<Void>(VOID_TYPE, errorFactory));
        }
        // This must run before createAdapter casts to ParameterizedType; otherwise a bare
        // Observable would fail with a ClassCastException instead of this clearer message.
        checkReturnType(returnType);
        // Single reuses the Observable adapter and only converts its output, so the error mapping
        // is the same.
        return isSingle ? toSingle(createAdapter(returnType, errorFactory)) : createAdapter(returnType, errorFactory);
    }

    @NonNull
    private <R> CallAdapter<R, Observable<?>> createAdapter(Type returnType, ErrorFactory errorFactory) {
        // Takes the first type argument, using the upper bound for wildcards: Observable<? extends
        // Foo> yields Foo.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        // Response<T> and Result<T> unwrap one more level, so the converter parses T and the
        // wrapper is rebuilt around the parsed body.
        if (rawObservableType == Response.class) {
            checkReturnType(observableType);
            Type responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            return new ResponseCallAdapter<>(responseType);
        }
        if (rawObservableType == Result.class) {
            checkReturnType(observableType);
            Type responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            return new ResultCallAdapter<>(responseType);
        }
        // Any other payload is parsed whole: for Observable<ResultEntity<List<CatEntity>>> the
        // converter receives ResultEntity<List<CatEntity>>, and the adapter then checks its code.
        return new ResultEntityCallAdapter<>(observableType, errorFactory);
    }

    @NonNull
    private static <R> CallAdapter<R, Single<?>> toSingle(@NonNull final CallAdapter<R, Observable<?>> adapter) {
        return new CallAdapter<R, Single<?>>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Single<?> adapt(Call<R> call) {
                // singleOrError fails with NoSuchElementException if the stream completes without
                // an item.
                return adapter.adapt(call)
                        .singleOrError();
            }
        };
    }

    @NonNull
    private static <R> CallAdapter<R, Completable> toCompletable(@NonNull final CallAdapter<R, Observable<?>> adapter) {
        return new CallAdapter<R, Completable>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Completable adapt(Call<R> call) {
                // ignoreElements drops any emitted body and keeps only completion or error, so
                // HTTP and code failures still reach the subscriber.
                return adapter.adapt(call).ignoreElements();
            }
        };
    }

    private static void checkReturnType(@NonNull Type returnType) {
        String name = getRawType(returnType).getSimpleName();
        // A raw generic type gives the converter no payload type, so it is rejected when Retrofit
        // builds the adapter.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(name + " return phase must be parameterized"
                    + " as " + name + "<Foo> or " + name + "<? extends Foo>");
        }
    }

    /**
     * Bridges Retrofit's callback API to an Observable that emits one Response and completes, or
     * fails with a ThrowableResult.
     */
    static final class CallOnSubscribe<T> implements ObservableOnSubscribe<Response<T>> {
        private final Call<T> call;

        private CallOnSubscribe(Call<T> call) {
            this.call = call;
        }

        @Override
        public void subscribe(final ObservableEmitter<Response<T>> emitter) throws Exception {
            // Since Call is a one-shot type, clone it for each new emitter.
            final Call<T> call = this.call.clone();

            // Skip the request if the subscriber is already gone.
            if (emitter.isDisposed()) {
                return;
            }

            // enqueue runs the request asynchronously, and both callbacks check disposal so that a
            // subscriber who has left gets no events.
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Every HTTP status lands here, 4xx and 5xx included; judging the status is
                    // left to the adapters.
                    if (!emitter.isDisposed()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    if (emitter.isDisposed()) {
                        return;
                    }

                    // Failures are split by message text: a message containing "Exception" gets
                    // the server-data retry message, and any other or absent message gets the
                    // generic network message; both carry status -1.
                    if (t != null) {
                        if (t.getMessage() != null) {
                            if (t.getMessage().contains("Exception")) {
                                t.printStackTrace();
                                emitter.onError(new ThrowableResult("服务器返回数据异常，请稍候重试").setStatus(-1));
                            }
                            else {
                                t.printStackTrace();
                                emitter.onError(new ThrowableResult("网络错误").setStatus(-1));
                            }
                        }
                        else {
                            t.printStackTrace();
                            emitter.onError(new ThrowableResult("网络错误").setStatus(-1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands back the raw Response without checking its status or body, and adds no thread switch.
     */
    static final class ResponseCallAdapter<R> implements CallAdapter<R, Observable<?>> {
        private final Type type;

        ResponseCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public Observable<?> adapt(Call<R> call) {
            return Observable.create(new CallOnSubscribe<R>(call));
        }
    }

    private static final class ResultCallAdapter<R> implements CallAdapter<R, Observable<?>> {
        private final Type type;

        ResultCallAdapter(Type type) {
            this.type = type;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @NonNull
        @Override
        public Observable<?> adapt(Call<R> call) {
            // Wraps each Response in a Result and turns any error into Result.error, so this
            // stream emits one item and never fails because of the call.
            return Observable.create(new CallOnSubscribe<R>(call))
                    .map(new Function<Response<R>, Result<R>>() {
                        @Override
                        public Result<R> apply(Response<R> response) throws Exception {
                            return Result.response(response);
                        }
                    })
                    .onErrorReturn(new Function<Throwable, Result<R>>() {
                        @Override
                        public Result<R> apply(@NonNull Throwable throwable) throws Exception {
                            return Result.error(throwable);
                        }
                    });
        }
    }

    /**
     * The default adapter for payloads such as ResultEntity<Foo>; it emits the body only when both
     * the HTTP status and the body's code signal success.
     */
    private static final class ResultEntityCallAdapter<R> implements CallAdapter<R, Observable<?>> {
        private final Type type;
        private final ErrorFactory errorFactory;

        ResultEntityCallAdapter(Type type, ErrorFactory errorFactory) {
            this.type = type;
            this.errorFactory = errorFactory;
        }

        @Override
        public Type responseType() {
            return type;
        }

        @Override
        public Observable<?> adapt(Call<R> call) {
            // observeOn comes before flatMap, so the code checks, the RxBus post and every error
            // below run on the main thread.
            return Observable.create(new CallOnSubscribe<R>(call))
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<Response<R>, Observable<R>>() {
                        @Override
                        public Observable<R> apply(Response<R> response) throws Exception {
                            try {
                                // isSuccessful means a 2xx status; any other status falls to the
                                // else branch.
                                if (response.isSuccessful()) {
                                    // Bodies that are not ResultEntity, Void included, skip the
                                    // code check; a non-null body is emitted as is, a null Void
                                    // body completes without an item.
                                    if (response.body() instanceof ResultEntity) {
                                        ResultEntity responseBody = (ResultEntity) response.body();
                                        if (responseBody != null) {
                                            if (responseBody.code == 0) {
                                                return Observable.just(response.body());
                                            }
                                            // Code 100 also posts a CodeMessage with the code and
                                            // message on the default RxBus, then fails like any
                                            // other non-zero code.
                                            if (responseBody.code == 100) {
                                                RxBus.getDefault().post(new CodeMessage(responseBody.code, responseBody.message));
                                                return toErrorObservable(responseBody);
                                            }
                                            else {
                                                return toErrorObservable(responseBody);
                                            }
                                        }
                                        else {
                                            return Observable.error(errorFactory.createError("网络错误").setStatus(-1));
                                        }
                                    }
                                    else {
                                        R body = response.body();
                                        // Only a null body on the Void type completes empty; every
                                        // other body is emitted directly.
                                        return body == null && type == VOID_TYPE ? Observable.<R>empty() : Observable.just(body);
                                    }
                                }
                                else {
                                    // Example: a 503 reply becomes the server-busy error with
                                    // status 503, while a non-2xx status under 400, such as an
                                    // unfollowed 3xx, becomes status -1.
                                    if (response.code() >= 400) {
                                        return Observable.error(errorFactory.createError("服务器繁忙").setStatus(response.code()));
                                    }
                                    else {
                                        return Observable.error(errorFactory.createError("网络错误").setStatus(-1));
                                    }
                                }
                            }
                            catch (Exception e) {
                                // Any exception thrown while reading the response, including a
                                // NullPointerException from Observable.just on a null non-Void
                                // body, maps to a status -1 network error.
                                return Observable.error(errorFactory.createError("网络错误").setStatus(-1));
                            }
                        }

                        // Keeps the server's code as the status so callers can tell codes apart;
                        // for example, code 5 with a null message gives the network-error text and
                        // status 5.
                        private Observable<R> toErrorObservable(@NonNull ResultEntity responseBody) {
                            String message = responseBody.message == null ? "网络错误" : responseBody.message;
                            return Observable.error(errorFactory.createError(message).setStatus(responseBody.code));
                        }
                    });
        }
    }

    /**
     * Supplies the ThrowableResult that every adapter uses; create() passes one that sets only the
     * message.
     */
    public interface ErrorFactory {
        @NonNull
        ThrowableResult createError(String message);
    }
}
