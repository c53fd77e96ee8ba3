/*
 * Models a question group that carries audio. The JSON is parsed into an AudioDetail holding a
 * stem, an audio text and an audio URL. Each child JSON object becomes a TextQuestion through
 * createChild, which only forwards its arguments to createAudioPart. AudioDetail reads its three
 * strings with an empty-string fallback. On output it passes the two rich fields through
 * JsonUtils2.parseArray and writes the URL as plain text.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public final class AudioQuestion2 extends QuestionGroup2<AudioQuestion2.AudioDetail, TextQuestion> {
    /**
     * Built from the same JSON the superclass receives, and returned by getDetail.
     */
    private final AudioDetail audioDetail;

    @Override // io.ea.question.model.QuestionGroup2
    public TextQuestion createChild(JSONObject json, Question parent, int index) {
        return createAudioPart(json, parent, index);
    }

    public AudioQuestion2(JSONObject json) {
        super(json);
        Intrinsics.checkNotNullParameter(json, "json");
        this.audioDetail = new AudioDetail(json);
    }

    /**
     * Passes json, parent and index unchanged to the TextQuestion constructor. A null json or
     * parent makes checkNotNullParameter throw before any child is built.
     */
    public TextQuestion createAudioPart(JSONObject json, Question<?, ?, ?> parent, int index) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new TextQuestion(json, parent, index);
    }

    public AudioDetail getAudioDetail() {
        return this.audioDetail;
    }

    @Override // io.ea.question.model.QuestionGroup2
    public AudioQuestion2.AudioDetail getDetail() {
        return getAudioDetail();
    }

    /**
     * Immutable holder of the audio fields. Each field is non-null and is "" when its key is
     * absent from the JSON.
     */
    public static final class AudioDetail implements Question.QuestionDetail {
        private final String audioText;
        private final String audioUrl;
        /**
         * Has no getter here and is only read again in getJson.
         */
        private final String stem;

        public AudioDetail(JSONObject json) {
            Intrinsics.checkNotNullParameter(json, "json");
            // The compared type is fixed to String, so only the optString branch runs. A missing
            // "stemRich" reads as "", and a number stored there comes back as its text.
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
            // optString already returns a String, so the cast succeeds. The null guard only
            // matters if no string came back.
            String str = (String) (value instanceof String ? value : null);
            this.stem = str != null ? str : "";
            // Same read for "audioTextRich". An object without this key leaves audioText as ""
            // while the other two fields are read on their own.
            KClass type2 = Reflection.getOrCreateKotlinClass(String.class);
            Object value2;
            if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                boolean raw = json.optBoolean("audioTextRich", ((Boolean) (Object) "").booleanValue());
                value2 = Boolean.valueOf(raw);
            } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                int raw = json.optInt("audioTextRich", ((Integer) (Object) "").intValue());
                value2 = Integer.valueOf(raw);
            } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                long raw = json.optLong("audioTextRich", ((Long) (Object) "").longValue());
                value2 = Long.valueOf(raw);
            } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                double raw = json.optDouble("audioTextRich", ((Double) (Object) "").doubleValue());
                value2 = Double.valueOf(raw);
            } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                double raw = json.optDouble("audioTextRich", ((Float) (Object) "").floatValue());
                value2 = Float.valueOf((float) raw);
            } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
                value2 = json.optString("audioTextRich", "");
            } else {
                value2 = json.opt("audioTextRich");
            }
            String str2 = (String) (value2 instanceof String ? value2 : null);
            this.audioText = str2 != null ? str2 : "";
            // Same read for "audioUrl". This value is kept and later written as plain text, not as
            // rich content.
            KClass type3 = Reflection.getOrCreateKotlinClass(String.class);
            Object value3;
            if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                boolean raw = json.optBoolean("audioUrl", ((Boolean) (Object) "").booleanValue());
                value3 = Boolean.valueOf(raw);
            } else if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                int raw = json.optInt("audioUrl", ((Integer) (Object) "").intValue());
                value3 = Integer.valueOf(raw);
            } else if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                long raw = json.optLong("audioUrl", ((Long) (Object) "").longValue());
                value3 = Long.valueOf(raw);
            } else if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                double raw = json.optDouble("audioUrl", ((Double) (Object) "").doubleValue());
                value3 = Double.valueOf(raw);
            } else if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                double raw = json.optDouble("audioUrl", ((Float) (Object) "").floatValue());
                value3 = Float.valueOf((float) raw);
            } else if (Intrinsics.areEqual(type3, Reflection.getOrCreateKotlinClass(String.class))) {
                value3 = json.optString("audioUrl", "");
            } else {
                value3 = json.opt("audioUrl");
            }
            String str3 = (String) (value3 instanceof String ? value3 : null);
            this.audioUrl = str3 != null ? str3 : "";
        }

        public final String getAudioText() {
            return this.audioText;
        }

        public final String getAudioUrl() {
            return this.audioUrl;
        }

        @Override // io.ea.question.model.Element.Detail
        public JSONObject getJson() {
            return JsonUtils2.jsonObjectOf(TuplesKt.to("stemRich", JsonUtils2.parseArray(this.stem)), TuplesKt.to("audioTextRich", JsonUtils2.parseArray(this.audioText)), TuplesKt.to("audioUrl", this.audioUrl));
        }
    }
}
