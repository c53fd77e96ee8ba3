/*
 * Parses a multiple-choice question whose answers come in "answerSeq" as comma-separated integers,
 * and stores them as a set on top of the stem and options read by QuestionWithOptions. getJson
 * joins the set back into the same comma form and adds it to the superclass JSON.
 */
package io.ea.question.model;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

@Metadata
public final class MultipleChoiceQuestion2 extends QuestionWithOptions {
    /**
     * Never null. Duplicates collapse and the order of first appearance is kept, so "3,1,3" gives
     * {3, 1}.
     */
    private final Set<Integer> answerIds;

    public MultipleChoiceQuestion2(JSONObject json) {
        super(json);
        Set<Integer> ids;
        Intrinsics.checkNotNullParameter(json, "json");
        // The type compared is String, so only the optString branch runs, and a missing
        // "answerSeq" reads as "".
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            boolean raw = json.optBoolean("answerSeq", ((Boolean) (Object) "").booleanValue());
            value = Boolean.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            int raw = json.optInt("answerSeq", ((Integer) (Object) "").intValue());
            value = Integer.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            long raw = json.optLong("answerSeq", ((Long) (Object) "").longValue());
            value = Long.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            double raw = json.optDouble("answerSeq", ((Double) (Object) "").doubleValue());
            value = Double.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            double raw = json.optDouble("answerSeq", ((Float) (Object) "").floatValue());
            value = Float.valueOf((float) raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("answerSeq", "");
        } else {
            value = json.opt("answerSeq");
        }
        String str = (String) (value instanceof String ? value : null);
        String str2 = str != null ? str : "";
        // The empty string must be handled here, because splitting "" yields one empty part and
        // Integer.parseInt("") would throw.
        if (str2.length() == 0) {
            ids = SetsKt.emptySet();
        } else {
            // Comma-separated option ids
            Iterable parts = StringsKt.split(str2, new String[]{","}, false, 0);
            Collection parsedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                String part = (String) iterator.next();
                // Each part must be a plain integer. "1,2" works, but "1, 2" and "1," have a part
                // (" 2" or "") that makes Integer.parseInt throw NumberFormatException, which
                // leaves the constructor.
                parsedIds.add(Integer.valueOf(Integer.parseInt(part)));
            }
            Iterable idList = (List) parsedIds;
            ids = CollectionsKt.toSet(idList);
        }
        this.answerIds = ids;
    }

    public final Set<Integer> getAnswerIds() {
        return this.answerIds;
    }

    @Override // io.ea.question.model.QuestionWithOptions, io.ea.question.model.AnalysisBase
    public JSONObject getJson() {
        // Joins with no prefix, postfix or limit, so {3, 1} is written as "3,1" and an empty set
        // as "". The result is added to the JSON from super.getJson().
        return JsonUtils2.putAll(super.getJson(), TuplesKt.to("answerSeq", CollectionsKt.joinToString((Iterable) this.answerIds, (CharSequence) ",", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) null)));
    }
}
