/*
 * Turns a Retrofit Rx Result into either a mapped value or an error callback. A network
 * IOException becomes an ApiException with a fixed message, and other transport errors pass
 * through unchanged. An HTTP error status becomes an ApiException, or an UnauthorizedException for
 * 401, whose message comes from a "detail" field in the JSON error body when one is present. On
 * every error path the method calls onErr and then returns null.
 */
package com.welmerel.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.exception.ApiException;
import com.welmerel.component.exception.UnauthorizedException;
import com.welmerel.component.util.Logger2;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

public final class ResultHandlerKt {
    /**
     * Default-argument bridge: when bit 1 of the mask is set, onErr becomes ErrorRethrower, so
     * errors are thrown instead of yielding null.
     */
    public static Object handleResult(Result $receiver, Function1 onErr, Function1 onResult, int overloadCallMask, Object marker) {
        if ((overloadCallMask & 1) != 0) {
            onErr = (Function1)ErrorRethrower.INSTANCE;
        }

        Object result = handleResult($receiver, onErr, onResult);
        return result;
    }

    public static final <T, R> R handleResult(Result<T> $receiver, Function1<? super Throwable, Unit> onErr, Function1<? super T, ? extends R> onResult) {
        R result;
        if ($receiver.isError()) {
            Throwable error = $receiver.error();
            if (error instanceof IOException) {
                error = new ApiException("网络连接出错，请稍后重试", 0, 2, (DefaultConstructorMarker)null);
            } else {
                error = $receiver.error();
                if (error == null) {
                    Intrinsics.throwNpe();
                }
            }

            onErr.invoke(error);
            result = null;
        } else {
            // A Result that is not an error carries a response; a null response would throw here.
            Response<T> response = $receiver.response();
            if (response == null) {
                Intrinsics.throwNpe();
            }

            String message;
            if (response.isSuccessful()) {
                result = onResult.invoke(response.body());
            } else {
                // Fallback message; for example, code 404 with reason "Not Found" gives "404: Not
                // Found".
                message = "" + response.code() + ": " + response.message();

                try {
                    ResponseBody errorBody = response.errorBody();
                    // A missing body, non-JSON text or an I/O error while reading throws here and
                    // is logged below, which leaves the status text as the message.
                    String detail = (new JSONObject(errorBody != null ? errorBody.string() : null)).optString("detail");
                    // optString yields "" when the key is missing; keep the status text then
                    message = detail != null && detail.length() > 0 ? detail : message;
                } catch (Exception e) {
                    Logger2.error$default(null, "error on getting detail from error body", (Throwable)e, 1, null);
                }

                // For example, a 401 whose body is {"detail":"token expired"} calls onErr with
                // UnauthorizedException("token expired"), while a 500 with an empty body gives
                // ApiException("500: Internal Server Error", 500).
                if (response.code() != 401) {
                    onErr.invoke(new ApiException(message, response.code()));
                    result = null;
                } else {
                    onErr.invoke(new UnauthorizedException(message));
                    result = null;
                }
            }
        }

        return result;
    }
}
