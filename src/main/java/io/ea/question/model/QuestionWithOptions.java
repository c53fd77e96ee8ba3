/*
 * Base for questions that have a stem and a list of choices. The constructor reads "stemRich" as
 * text and turns each object in the "options" array into an Option with an id, a rich text and a
 * sequence text. getOptions can be overridden, and getJson serializes whatever it returns, so a
 * subclass that swaps the list also changes the options written. getJson starts from
 * AnalysisBase's JSON and adds the stem, passed through JsonUtils2.parseArray, and the option
 * array. Anything thrown while parsing reaches the caller unchanged through rethrow.
 */
package io.ea.question.model;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

import io.ea.question.extensions.JsonUtils2;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QuestionWithOptions extends AnalysisBase {
    /**
     * Holds only the entries of "options" that are JSON objects, in array order. It can be shorter
     * than the array, or empty.
     */
    private final List<Option> options;
    /**
     * Never null. It is "" when "stemRich" is missing.
     */
    private final String stem;

    public QuestionWithOptions(JSONObject json) {
        super(json);
        Intrinsics.checkNotNullParameter(json, "json");
        // Wraps the whole parse, so whatever the JSONArray or JSONObject calls throw is handed to
        // rethrow and reaches the caller as the same object.
        try {
            // Typed read of "stemRich", falling back to "" when it is missing or not a string
            KClass type = Reflection.getOrCreateKotlinClass(String.class);
            Object value;
            if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                boolean raw = json.optBoolean("stemRich", ((Boolean) (Object) "").booleanValue());
                value = Boolean.valueOf(raw);
            } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                int raw = json.optInt("stemRich", ((Integer) (Object) "").intValue());
                value = Integer.valueOf(raw);
            } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                long raw = json.optLong("stemRich", ((Long) (Object) "").longValue());
                value = Long.valueOf(raw);
            } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                double raw = json.optDouble("stemRich", ((Double) (Object) "").doubleValue());
                value = Double.valueOf(raw);
            } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                double raw = json.optDouble("stemRich", ((Float) (Object) "").floatValue());
                value = Float.valueOf((float) raw);
            } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                value = json.optString("stemRich", "");
            } else {
                value = json.opt("stemRich");
            }
            String str = (String) (value instanceof String ? value : null);
            this.stem = str != null ? str : "";
            // optJSONArray gives null both when "options" is missing and when it holds a non-array
            // value. Both cases use the array from JsonUtils2.getEmptyArray() instead, so no null
            // reaches the loop.
            JSONArray optionArray = json.optJSONArray("options");
            if (optionArray == null) {
                optionArray = JsonUtils2.getEmptyArray();
            }
            // Presized to the array length, which is an upper bound on the option count because
            // non-object entries are skipped.
            ArrayList<Option> list = new ArrayList<>(optionArray.length());
            int length = optionArray.length();
            for (int i = 0; i < length; i++) {
                // JSONObject matches none of the primitive or String checks, so optionArray.get(i)
                // supplies the raw element. The index is always below length, so it is in range.
                KClass elementType = Reflection.getOrCreateKotlinClass(JSONObject.class);
                Object element;
                if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                    boolean raw = optionArray.getBoolean(i);
                    element = Boolean.valueOf(raw);
                } else if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                    int raw = optionArray.getInt(i);
                    element = Integer.valueOf(raw);
                } else if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                    long raw = optionArray.getLong(i);
                    element = Long.valueOf(raw);
                } else if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                    double raw = optionArray.getDouble(i);
                    element = Double.valueOf(raw);
                } else if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                    double raw = optionArray.getDouble(i);
                    element = Float.valueOf((float) raw);
                } else if (Intrinsics.areEqual(elementType, Reflection.getOrCreateKotlinClass(String.class))) {
                    element = optionArray.getString(i);
                } else {
                    element = optionArray.get(i);
                }
                // Entries that are not objects are skipped
                if (element instanceof JSONObject) {
                    JSONObject object = (JSONObject) element;
                    // An option without a usable "id" gets id 0, so several such options can share
                    // id 0.
                    Integer defaultId = 0;
                    KClass idType = Reflection.getOrCreateKotlinClass(Integer.class);
                    Object idValue;
                    if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                        boolean raw = object.optBoolean("id", ((Boolean) (Object) defaultId).booleanValue());
                        idValue = Boolean.valueOf(raw);
                    } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                        int raw = object.optInt("id", defaultId.intValue());
                        idValue = Integer.valueOf(raw);
                    } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                        long raw = object.optLong("id", ((Long) (Object) defaultId).longValue());
                        idValue = Long.valueOf(raw);
                    } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                        double raw = object.optDouble("id", ((Double) (Object) defaultId).doubleValue());
                        idValue = Double.valueOf(raw);
                    } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                        double raw = object.optDouble("id", ((Float) (Object) defaultId).floatValue());
                        idValue = Float.valueOf((float) raw);
                    } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(String.class))) {
                        idValue = object.optString("id", (String) (Object) defaultId);
                    } else {
                        idValue = object.opt("id");
                    }
                    // Any id that did not come back as an Integer falls to the default of 0.
                    Integer id = (Integer) (idValue instanceof Integer ? idValue : null);
                    if (id == null) {
                        id = defaultId;
                    }
                    int intValue = id.intValue();
                    // Option text from "textRich". It is "" when absent and is kept as the raw
                    // string.
                    KClass textType = Reflection.getOrCreateKotlinClass(String.class);
                    Object textValue;
                    if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                        boolean raw = object.optBoolean("textRich", ((Boolean) (Object) "").booleanValue());
                        textValue = Boolean.valueOf(raw);
                    } else if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                        int raw = object.optInt("textRich", ((Integer) (Object) "").intValue());
                        textValue = Integer.valueOf(raw);
                    } else if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                        long raw = object.optLong("textRich", ((Long) (Object) "").longValue());
                        textValue = Long.valueOf(raw);
                    } else if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                        double raw = object.optDouble("textRich", ((Double) (Object) "").doubleValue());
                        textValue = Double.valueOf(raw);
                    } else if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                        double raw = object.optDouble("textRich", ((Float) (Object) "").floatValue());
                        textValue = Float.valueOf((float) raw);
                    } else if (Intrinsics.areEqual(textType, Reflection.getOrCreateKotlinClass(String.class))) {
                        textValue = object.optString("textRich", "");
                    } else {
                        textValue = object.opt("textRich");
                    }
                    String text = (String) (textValue instanceof String ? textValue : null);
                    if (text == null) {
                        text = "";
                    }
                    // Sequence label from "seqText", also "" when absent.
                    KClass seqType = Reflection.getOrCreateKotlinClass(String.class);
                    Object seqValue;
                    if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                        boolean raw = object.optBoolean("seqText", ((Boolean) (Object) "").booleanValue());
                        seqValue = Boolean.valueOf(raw);
                    } else if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                        int raw = object.optInt("seqText", ((Integer) (Object) "").intValue());
                        seqValue = Integer.valueOf(raw);
                    } else if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                        long raw = object.optLong("seqText", ((Long) (Object) "").longValue());
                        seqValue = Long.valueOf(raw);
                    } else if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                        double raw = object.optDouble("seqText", ((Double) (Object) "").doubleValue());
                        seqValue = Double.valueOf(raw);
                    } else if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                        double raw = object.optDouble("seqText", ((Float) (Object) "").floatValue());
                        seqValue = Float.valueOf((float) raw);
                    } else if (Intrinsics.areEqual(seqType, Reflection.getOrCreateKotlinClass(String.class))) {
                        seqValue = object.optString("seqText", "");
                    } else {
                        seqValue = object.opt("seqText");
                    }
                    String seqText = (String) (seqValue instanceof String ? seqValue : null);
                    if (seqText == null) {
                        seqText = "";
                    }
                    // Arguments go in the order id, text, sequence text. Ids are not merged, so
                    // two objects with "id":2 give two options. Example:
                    // [{"id":2,"textRich":"t"},"x",{"id":5}] gives Option(2,"t","") and
                    // Option(5,"",""), and "x" is dropped.
                    list.add(new Option(intValue, text, seqText));
                }
            }
            this.options = list;
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword tells the compiler this path ends,
            // so the final fields need no assignment in the catch.
            throw rethrow(thrown);
        }
    }

    public final String getStem() {
        return this.stem;
    }

    /**
     * Not final, so a subclass can return its own list in place of the parsed one.
     */
    public List<Option> getOptions() {
        return this.options;
    }

    @Override // io.ea.question.model.AnalysisBase
    public JSONObject getJson() {
        // Starts from AnalysisBase's JSON and adds the stem and options pairs through
        // JsonUtils2.putAll. Each Option serializes itself through its own getJson.
        JSONObject json = super.getJson();
        Pair[] pairs = new Pair[2];
        pairs[0] = TuplesKt.to("stemRich", JsonUtils2.parseArray(this.stem));
        JSONArray array = new JSONArray();
        // Reads through getOptions() rather than the field, so an overriding list is the one
        // written, in its own order.
        for (Option option : getOptions()) {
            array.put(option.getJson());
        }
        pairs[1] = TuplesKt.to("options", array);
        return JsonUtils2.putAll(json, pairs);
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at runtime and the same
        // throwable leaves, checked or not. No RuntimeException is ever returned.
        throw (T) thrown;
    }
}
