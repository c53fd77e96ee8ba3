package com.welmerel.smartclass.wxapi;

import c.d.a.b_2;
import c.d.b.k;
import c.h_2;

import com.welmerel.smartclass.model.PayParameter;

import java.util.Map;

@h_2
final class PayMessageExtractor extends k implements b_2 {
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
