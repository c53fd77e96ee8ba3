/*
 * Base for Retrofit response converters that first checks the body for an API error object.
 * parseResponse reads the whole body as a string and closes it. It throws ApiException when an
 * error code is found, and otherwise passes the string to the subclass's parseBody.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.component.exception.ApiException;

import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

@Metadata
public abstract class ErrorAwareConverter<T> implements Converter<ResponseBody, T> {
    public abstract T parseBody(String body) throws IOException, JSONException;

    public T parseResponse(ResponseBody value) throws IOException {
        Intrinsics.checkParameterIsNotNull(value, "value");
        try {
            String body = (String) null;
            try {
                body = value.string();
                // Only a body that parses as a JSON object can carry an error; an array or plain
                // text throws JSONException and skips the check.
                JSONObject maybeError = new JSONObject(body);
                // optInt gives 0 when the key is missing or not numeric, so only a positive code
                // counts, and error_code is tried before errorCode. For example,
                // {"error_code":401,"detail":"x"} throws ApiException("x", 401).
                if (maybeError.optInt("error_code") > 0) {
                    int optInt = maybeError.optInt("error_code");
                    // The message comes from detail, falling back to details when detail is
                    // absent.
                    String optString = maybeError.optString("detail", null);
                    if (optString == null) {
                        optString = maybeError.optString("details");
                        Intrinsics.checkExpressionValueIsNotNull((Object) optString, "maybeError.optString(\"details\")");
                    }
                    throw new ApiException(optString, optInt);
                } else if (maybeError.optInt("errorCode") > 0) {
                    int optInt2 = maybeError.optInt("errorCode");
                    String optString2 = maybeError.optString("detail", null);
                    if (optString2 == null) {
                        optString2 = maybeError.optString("details");
                        Intrinsics.checkExpressionValueIsNotNull((Object) optString2, "maybeError.optString(\"details\")");
                    }
                    throw new ApiException(optString2, optInt2);
                }
            } catch (JSONException ignored) {
                // Not a JSON object: the body is handed to parseBody as it is
            } finally {
                value.close();
            }
            return parseBody(body);
        } catch (Throwable thrown) {
            // ApiException, IOException and anything parseBody throws leave here unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }

    // Rethrows any exception unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
