package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.model.OrderingQuestion;
import io.ea.question.model.PlainQuestion;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.ea.question.model.SequenceQuestion;
import io.ea.question.model.SingleChoiceQuestion;
import io.ea.question.model.UserAnswerImage;
import io.ea.question.model.UserAnswerMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static functions; it has no fields, and its code never creates an instance.
 */
public final class DocQuestionKt
{
    // Picks the document question type from the "kind" code of the JSON.
    public static final QuestionBase<?, ?> toDocQuestion(JSONObject json, Question<?, ?, ?> parent, int index) throws JSONException {
        // Both checks throw if json or parent is null, before any key is read; index is passed
        // unchanged to whichever constructor is chosen.
        Intrinsics.checkParameterIsNotNull(json, "receiver$0");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // kind starts as the default 0 and kindType fixes the type to read. The chain below
        // compares that fixed class against each primitive and String class, so the JSON accessor
        // that runs depends only on kindType, never on what the JSON holds.
        Object kind = (Integer)0;
        Class kindType = Integer.class;
        if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            kind = json.optBoolean("kind", ((Boolean)kind).booleanValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            kind = json.optInt("kind", ((Number)kind).intValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            kind = json.optLong("kind", ((Number)kind).longValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            kind = json.optDouble("kind", ((Number)kind).doubleValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            kind = Float.valueOf((float)json.optDouble("kind", (double)((Number)kind).floatValue()));
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(kindType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
            kind = json.optString("kind", (String)kind);
        } else {
            // Fallback for a class that matches none of the tests: the value is taken raw from the
            // JSON, or null when the key is absent.
            kind = json.opt("kind");
        }

        // Any result that is not an Integer becomes null and then 0. No case below matches 0, so a
        // missing "kind" ends in the PlainQuestion branch.
        Integer kindValue = kind instanceof Integer ? (Integer)kind : null;
        QuestionBase question;
        // Example: {"kind":2026,"multiAnswer":true} gives DocMultiChoice, {"kind":2027} with
        // neither media flag gives DocSolution, {"kind":2029} gives DocBlank, and {"kind":5} gives
        // PlainQuestion.
        switch(kindValue == null ? 0 : kindValue) {
            case 2026:
                // multiAnswer is read as a Boolean with default false, through the same fixed-type
                // chain.
                Object multiDefault = (Boolean)false;
                Class multiType = Boolean.class;
                Object multiAnswer;
                if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                    multiAnswer = json.optBoolean("multiAnswer", ((Boolean)multiDefault).booleanValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                    multiAnswer = json.optInt("multiAnswer", ((Number)multiDefault).intValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                    multiAnswer = json.optLong("multiAnswer", ((Number)multiDefault).longValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                    multiAnswer = json.optDouble("multiAnswer", ((Number)multiDefault).doubleValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                    multiAnswer = Float.valueOf((float)json.optDouble("multiAnswer", (double)((Number)multiDefault).floatValue()));
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(multiType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
                    multiAnswer = json.optString("multiAnswer", (String)multiDefault);
                } else {
                    multiAnswer = json.opt("multiAnswer");
                }

                // A missing multiAnswer counts as false, so kind 2026 without the flag builds the
                // single-choice class.
                Boolean multiValue = multiAnswer instanceof Boolean ? (Boolean)multiAnswer : null;
                Boolean isMulti = multiValue == null ? (Boolean)false : multiValue;
                if (isMulti) {
                    question = new DocMultiChoice(json, parent, index);
                } else {
                    question = new DocSingleChoice(json, parent, index);
                }
                break;
            case 2027:
                // videoAnswer is read the same way as multiAnswer; a missing flag falls back to
                // the false default.
                Object videoDefault = (Boolean)false;
                Class videoType = Boolean.class;
                Object videoAnswer;
                if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                    videoAnswer = json.optBoolean("videoAnswer", ((Boolean)videoDefault).booleanValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                    videoAnswer = json.optInt("videoAnswer", ((Number)videoDefault).intValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                    videoAnswer = json.optLong("videoAnswer", ((Number)videoDefault).longValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                    videoAnswer = json.optDouble("videoAnswer", ((Number)videoDefault).doubleValue());
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                    videoAnswer = Float.valueOf((float)json.optDouble("videoAnswer", (double)((Number)videoDefault).floatValue()));
                } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(videoType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
                    videoAnswer = json.optString("videoAnswer", (String)videoDefault);
                } else {
                    videoAnswer = json.opt("videoAnswer");
                }

                Boolean videoValue = videoAnswer instanceof Boolean ? (Boolean)videoAnswer : null;
                Boolean hasVideo = videoValue;
                if (videoValue == null) {
                    hasVideo = (Boolean)videoDefault;
                }

                // audioAnswer is read only when videoAnswer is false; when video is true this
                // block is skipped and DocMedia is built directly.
                if (!hasVideo) {
                    Object audioDefault = (Boolean)false;
                    Class audioType = Boolean.class;
                    Object audioAnswer;
                    if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                        audioAnswer = json.optBoolean("audioAnswer", ((Boolean)audioDefault).booleanValue());
                    } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                        audioAnswer = json.optInt("audioAnswer", ((Number)audioDefault).intValue());
                    } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                        audioAnswer = json.optLong("audioAnswer", ((Number)audioDefault).longValue());
                    } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                        audioAnswer = json.optDouble("audioAnswer", ((Number)audioDefault).doubleValue());
                    } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                        audioAnswer = Float.valueOf((float)json.optDouble("audioAnswer", (double)((Number)audioDefault).floatValue()));
                    } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(audioType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
                        audioAnswer = json.optString("audioAnswer", (String)audioDefault);
                    } else {
                        audioAnswer = json.opt("audioAnswer");
                    }

                    Boolean audioValue = audioAnswer instanceof Boolean ? (Boolean)audioAnswer : null;
                    Boolean hasAudio = audioValue == null ? (Boolean)audioDefault : audioValue;
                    // Neither flag is set, so the solution class is built. This break leaves the
                    // whole switch, so the DocMedia line below is not reached.
                    if (!hasAudio) {
                        question = new DocSolution(json, parent, index);
                        break;
                    }
                }

                // Reached only when videoAnswer or audioAnswer is true.
                question = new DocMedia(json, parent, index);
                break;
            case 2029:
                // Kind 2029 needs no extra flag.
                question = new DocBlank(json, parent, index);
                break;
            default:
                question = new PlainQuestion(json, parent, index);
        }

        return question;
    }

    /**
     * Builds an object with "id", "kind", "seconds" and "answers" for a document question.
     * Children with an empty user answer are left out, and answers of a type not handled below are
     * skipped, so "answers" can be an empty object.
     */
    public static final JSONObject toSubmission(DocQuestion question) {
        Intrinsics.checkParameterIsNotNull(question, "receiver$0");
        // seconds is the consumed time in milliseconds divided by 1000; for example, 45000 ms
        // gives 45.
        Pair[] fields = new Pair[]{
                TuplesKt.to("id", question.getMeta().getId()),
                TuplesKt.to("kind", question.getMeta().getKind()),
                TuplesKt.to("seconds", question.getAnswer().getConsumedTimeMs() / 1000)
        };
        JSONObject submission = JsonUtils2.jsonObjectOf(fields);
        // answers starts with no keys and gets one entry per kept child, keyed by that child's
        // meta id.
        JSONObject answers = JsonUtils2.jsonObjectOf(new Pair[0]);
        Iterable children = (Iterable) question.getChildren();
        // First pass: collect the children whose answer is not empty, keeping their order.
        Collection answered = (Collection) (new ArrayList());
        Iterator childIterator = children.iterator();

        while(childIterator.hasNext()) {
            Object item = childIterator.next();
            if (!((QuestionBase)item).getAnswer().isUserAnswerEmpty()) {
                answered.add(item);
            }
        }

        // Second pass: the instanceof tests run in the order written, and the first one that
        // matches decides how the answer is encoded.
        Iterator answeredIterator = ((List) answered).iterator();

        while(answeredIterator.hasNext()) {
            QuestionBase child = (QuestionBase)answeredIterator.next();
            Question.QuestionAnswer answer = child.getAnswer();
            Pair pair;
            // Single choice adds 1 to the zero-based choice, so a user answer of 2 is sent as [3].
            // For multiple choice, answers [0, 2] are joined as "13" and sent as [13].
            if (answer instanceof SingleChoiceQuestion) {
                pair = TuplesKt.to(child.getMeta().getId(), JsonUtils2.toJSONArray(new Object[]{((SingleChoiceQuestion)answer).getUserAnswer() + 1}));
            } else if (answer instanceof MultipleChoiceQuestion) {
                // zero-based choices become one-based digits joined into a single number
                pair = TuplesKt.to(child.getMeta().getId(), JsonUtils2.toJSONArray(new Object[]{Integer.parseInt(CollectionsKt.joinToString((Iterable)((MultipleChoiceQuestion)answer).getAnswers(), (CharSequence)"", (CharSequence)"", (CharSequence)"", -1, (CharSequence)"...", (Function1<Integer, String>) choice -> String.valueOf(choice + 1)))}));
            } else if (answer instanceof AnswerDocBlank) {
                // A blank answer goes into a one-element array that holds the value getUserAnswer
                // returns.
                String id = child.getMeta().getId();
                JSONArray blankArray = JsonUtils2.toJSONArray(new Object[0]);
                blankArray.put(((AnswerDocBlank)answer).getUserAnswer());
                pair = TuplesKt.to(id, blankArray);
            } else {
                String id;
                // Ordering and sequence answers both send the ids of their items in the order
                // getAnswers returns them. collectionSizeOrDefault sizes the list to the item
                // count, or to 10 when the items are not a Collection.
                if (answer instanceof OrderingQuestion) {
                    id = child.getMeta().getId();
                    Iterable items = (Iterable)((OrderingQuestion)answer).getAnswers();
                    Collection itemIds = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
                    Iterator itemIterator = items.iterator();

                    while(itemIterator.hasNext()) {
                        UserAnswerMedia item = (UserAnswerMedia)itemIterator.next();
                        itemIds.add(item.getId());
                    }

                    pair = TuplesKt.to(id, JsonUtils2.toJSONArray((Iterable)((List)itemIds)));
                } else {
                    // Any other answer type adds nothing: continue skips the putPair below for
                    // this child.
                    if (!(answer instanceof SequenceQuestion)) {
                        continue;
                    }

                    id = child.getMeta().getId();
                    Iterable items = (Iterable) ((SequenceQuestion)answer).getAnswers();
                    Collection itemIds = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
                    Iterator itemIterator = items.iterator();

                    while(itemIterator.hasNext()) {
                        UserAnswerImage item = (UserAnswerImage)itemIterator.next();
                        itemIds.add(item.getId());
                    }

                    pair = TuplesKt.to(id, JsonUtils2.toJSONArray((Iterable)((List)itemIds)));
                }
            }

            JsonUtils2.putPair(answers, pair);
        }

        // The filled answers object is attached under "answers", and the object that putPair
        // returns is the result.
        return JsonUtils2.putPair(submission, TuplesKt.to("answers", answers));
    }
}
