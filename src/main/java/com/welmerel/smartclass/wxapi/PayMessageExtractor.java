/*
 * A one-argument function that takes the "message" entry from a PayParameter's parameter map, or
 * returns null when the parameter or its map is null. payWithAlipay passes INSTANCE to
 * handleResult to obtain the Alipay order string.
 */
package com.welmerel.smartclass.wxapi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import com.welmerel.smartclass.model.PayParameter;

import java.util.Map;

@Metadata
final class PayMessageExtractor extends Lambda implements Function1 {
    public static final PayMessageExtractor INSTANCE = new PayMessageExtractor();

    public final String extractMessage(PayParameter it) {
        if (it != null) {
            Map<String, String> parameters = it.getParameters();
            if (parameters != null) {
                return parameters.get("message");
            }
        }
        return null;
    }

    PayMessageExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return extractMessage((PayParameter) o);
    }
}
