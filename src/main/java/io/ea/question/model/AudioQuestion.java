/*
 * Parses an audio-based single-choice question from JSON. AudioDetail reads the shared
 * single-choice fields through its parent, plus audioTextRich and audioUrl. The answer side is a
 * SingleChoiceQuestion built from the question id and the detail's answer index. getDetail and
 * getAnswer return these two objects, both built once in the constructor, and AudioDetail.getJson
 * writes the audio fields back on top of the parent's JSON.
 */
package io.ea.question.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.ea.question.extensions.JsonUtils2;

import org.json.JSONObject;

public final class AudioQuestion extends BaseQuestion<AudioQuestion.AudioDetail, SingleChoiceQuestion> {
   private final AudioQuestion.AudioDetail detailData;
   private final SingleChoiceQuestion answerData;

   public AudioQuestion.AudioDetail getDetailData() {
       return this.detailData;
   }

   public SingleChoiceQuestion getAnswerData() {
       return this.answerData;
   }

   @Override
   public SingleChoiceQuestion getAnswer() {
       return this.getAnswerData();
   }

   @Override
   public AudioQuestion.AudioDetail getDetail() {
       return this.getDetailData();
   }

   public AudioQuestion(JSONObject json) {
       super(json);
       Intrinsics.checkParameterIsNotNull(json, "json");
       this.detailData = new AudioQuestion.AudioDetail(json);
       // detailData must be assigned first, because the answer reads its answer index; getInfo
       // comes from the BaseQuestion state set up by the super call.
       this.answerData = new SingleChoiceQuestion(this.getInfo().getId(), this.getDetailData().getAnswerIndex());
   }

   /**
    * Single-choice detail extended with two audio strings, each read once from the JSON and never
    * null.
    */
   public static final class AudioDetail extends SingleChoiceQuestion2 {
       private final String audioTextRich;
       private final String audioUrl;

       public final String getAudioTextRich() {
           return this.audioTextRich;
       }

       public final String getAudioUrl() {
           return this.audioUrl;
       }

       /**
        * Adds the two audio keys to the object the parent builds; audioTextRich goes out after
        * parseArray, not as the raw string it was read as.
        */
       @Override
       public JSONObject getJson() {
           JSONObject json = super.getJson();
           Pair[] pairs = new Pair[]{
                 TuplesKt.to("audioTextRich", io.ea.question.extensions.JsonUtils2.parseArray(this.audioTextRich)),
                 TuplesKt.to("audioUrl", this.audioUrl)};
           JsonUtils2.putAll(json, pairs);
           return json;
       }

       public AudioDetail(JSONObject json) {
           super(json);
           Intrinsics.checkParameterIsNotNull(json, "json");
           Object value;
           // type is always the String class, so of this chain only the optString branch runs, and
           // a missing key gives the empty default.
           KClass type = Reflection.getOrCreateKotlinClass(String.class);
           if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(boolean.class))) {
               value = json.optBoolean("audioTextRich", ((Boolean) (Object) "").booleanValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(int.class))) {
               value = json.optInt("audioTextRich", ((Integer) (Object) "").intValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(long.class))) {
               value = json.optLong("audioTextRich", ((Long) (Object) "").longValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(double.class))) {
               value = json.optDouble("audioTextRich", ((Double) (Object) "").doubleValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(float.class))) {
               value = (float) json.optDouble("audioTextRich", ((Float) (Object) "").floatValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
               value = json.optString("audioTextRich", "");
           } else {
               value = json.opt("audioTextRich");
           }

           // A value that is not a String becomes null and then the empty string, so audioTextRich
           // is never null.
           String text = (String)(value instanceof String?value:null);
           this.audioTextRich = text != null?text:"";
           // Same lookup for audioUrl; a missing key ends as the empty string.
           type = Reflection.getOrCreateKotlinClass(String.class);
           if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(boolean.class))) {
               value = json.optBoolean("audioUrl", ((Boolean) (Object) "").booleanValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(int.class))) {
               value = json.optInt("audioUrl", ((Integer) (Object) "").intValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(long.class))) {
               value = json.optLong("audioUrl", ((Long) (Object) "").longValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(double.class))) {
               value = json.optDouble("audioUrl", ((Double) (Object) "").doubleValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(float.class))) {
               value = (float) json.optDouble("audioUrl", ((Float) (Object) "").floatValue());
           } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
               value = json.optString("audioUrl", "");
           } else {
               value = json.opt("audioUrl");
           }

           text = (String)(value instanceof String?value:null);
           this.audioUrl = text != null?text:"";
       }
   }
}
