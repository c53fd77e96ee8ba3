/*
 * Extends the shared choice detail with the set of correct options, decoded once from the "answer"
 * string of the JSON record. Each character of that string names one option. The set therefore
 * holds 0-based indices with duplicates removed, and an absent or empty "answer" gives an empty
 * set.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@Metadata
public final class DocMultiChoiceDetail extends DocChoiceDetail {
    private final Set<Integer> answer;

    public DocMultiChoiceDetail(JSONObject json) {
        super(json);
        Intrinsics.checkParameterIsNotNull(json, "json");
        // String is the requested type, so only the optString branch runs, and the result is ""
        // when "answer" is missing.
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(boolean.class))) {
            value = json.optBoolean("answer", ((Boolean) (Object) "").booleanValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(int.class))) {
            value = json.optInt("answer", ((Integer) (Object) "").intValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(long.class))) {
            value = json.optLong("answer", ((Long) (Object) "").longValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(double.class))) {
            value = json.optDouble("answer", ((Double) (Object) "").doubleValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(float.class))) {
            value = (float) json.optDouble("answer", ((Float) (Object) "").floatValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("answer", "");
        } else {
            value = json.opt("answer");
        }
        String text = (String) (!(value instanceof String) ? null : value);
        CharSequence sequence = (CharSequence) (text == null ? "" : text);
        int length = sequence.length();
        Set set;
        if (length == 0) {
            set = SetsKt.emptySet();
        } else {
            // each digit is a 1-based option number, stored 0-based
            Collection collection = (Collection) new ArrayList<>(sequence.length());
            // Characters are parsed one at a time: "13" gives {0, 2}, "113" also gives {0, 2}, and
            // "12" means options 1 and 2 rather than a twelfth option. A non-digit character makes
            // Integer.parseInt throw NumberFormatException, which escapes the constructor.
            for (int i = 0; i < sequence.length(); i++) {
                collection.add(Integer.parseInt(String.valueOf(sequence.charAt(i))) - 1);
            }
            set = CollectionsKt.toSet((Iterable) (List) collection);
        }
        this.answer = set;
    }

    public final Set<Integer> getAnswer() {
        return this.answer;
    }
}
