/*
 * Groups child questions parsed from a JSON "questions" array under one QuestionInfo meta, and
 * derives the group's answer and score from those children. Both the child list and the combined
 * GroupAnswer are built lazily on first access and then cached, so createChild, which subclasses
 * implement, runs only after construction has finished and only once for each child. The answer
 * cache reads the children cache, so the first access to the answer also parses the children. The
 * score is the sum of the child scores and cannot be set directly.
 */
package io.ea.question.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import io.engine.render.Renderer;
import io.engine.fragment.FragmentHost;
import io.ea.question.extensions.JsonUtils;
import io.ea.question.extensions.ValueUtils;

public abstract class QuestionGroup2<D extends Question.QuestionDetail, Q extends QuestionBase<?, ?>> implements QuestionContainer<QuestionInfo, D, GroupAnswer, Q> {

    private final QuestionInfo meta;

    public QuestionGroup2(final JSONObject json) {
        this.meta = new QuestionInfo(json);
        // The subject is captured once, from the meta's getSubject2, at construction.
        this.subject = this.meta.getSubject2();
        childrenCache = LazyKt.lazy(new Function0<List<? extends Q>>() {
            public final List<Q> invoke() {
                try {
                    // A missing or non-array "questions" value is treated as an empty array, which
                    // gives no children instead of an error.
                    JSONArray questionsArray = json.optJSONArray("questions");
                    if (questionsArray == null) {
                        questionsArray = JsonUtils.getEmptyArray();
                    }
                    JSONArray childJson = questionsArray;
                    // The capacity matches the raw array length; the final list may be shorter,
                    // because only JSONObject entries become children.
                    ArrayList children = new ArrayList(childJson.length());
                    int i = 0;
                    for (int count = childJson.length(); i < count; ++i) {
                        Object value;
                        // typed element lookup, resolved here for JSONObject
                        KClass kClass = Reflection.getOrCreateKotlinClass(JSONObject.class);
                        if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                            value = (Boolean) childJson.getBoolean(i);
                        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                            value = (Integer) childJson.getInt(i);
                        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                            value = (Long) childJson.getLong(i);
                        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                            value = (Double) childJson.getDouble(i);
                        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                            value = (float) childJson.getDouble(i);
                        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(String.class))) {
                            value = (String) childJson.getString(i);
                        } else {
                            value = childJson.get(i);
                        }
                        Object element = value;
                        if (element instanceof JSONObject) {
                            JSONObject childObject = (JSONObject) element;
                            // The index passed is the position in the raw array, so gaps remain:
                            // for [obj, 7, obj] the two children get indices 0 and 2. The group
                            // itself is passed as the parent.
                            children.add(QuestionGroup2.this.createChild(childObject, (Question) QuestionGroup2.this, i));
                        }
                    }
                    return (List<Q>) children;
                } catch (Throwable thrown) {
                    // Any failure, including a checked JSONException from createChild, leaves
                    // invoke unwrapped, even though Function0.invoke declares no checked
                    // exceptions.
                    throw rethrow(thrown);
                }
            }

            // passes checked JSON errors through invoke() unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The unchecked cast to T lets the compiler accept a checked exception here; at
                // runtime the original throwable propagates.
                throw (T) thrown;
            }
        });
        this.answerCache = LazyKt.lazy(new Function0<GroupAnswer>() {
            public final GroupAnswer invoke() {
                // Pairs the group's meta id with each child's getAnswer result in child order;
                // because the value is lazy, it holds the answers present at first access and is
                // not rebuilt.
                String id = QuestionGroup2.this.getMetaData().getId();
                Iterable<? extends QuestionBase<?, ?>> children = QuestionGroup2.this.getChildren();
                Collection answers = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
                Iterator iterator = children.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    QuestionBase element = (QuestionBase) item;
                    Question.QuestionAnswer answer = (Question.QuestionAnswer) element.getAnswer();
                    answers.add(answer);
                }

                List answerList = (List) answers;
                return new GroupAnswer(id, answerList);
            }
        });
    }

    public final QuestionInfo getMetaData() {
        return this.meta;
    }

    public abstract Q createChild(JSONObject json, Question<?, ?, ?> parent, int childIndex) throws JSONException;

    /**
     * Readiness defaults to true; subclasses may override it.
     */
    public boolean isReady() {
        return true;
    }

    private final int subject;

    private final Lazy childrenCache;
    private final Lazy answerCache;
    /**
     * Property references for the two lazily backed getters, with index 0 for children and 1 for
     * answer; the getters read them but take their value from the Lazy.
     */
    static final KProperty[] properties = new KProperty[]{(KProperty) Reflection.property1((PropertyReference1) (new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(QuestionGroup2.class), "children", "getChildren()Ljava/util/List;"))), (KProperty) Reflection.property1((PropertyReference1) (new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(QuestionGroup2.class), "answer", "getAnswer()Lio/ea/question/model/AnswerComposite;")))};

    public final GroupAnswer getAnswerComposite() {
        Lazy cache = this.answerCache;
        KProperty property = properties[1];
        return (GroupAnswer) cache.getValue();
    }

    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        return QuestionContainer.Defaults.createRender((QuestionContainer) this, engine);
    }

    @Override
    public Q get(String id) {
        return (Q) QuestionContainer.Defaults.get((QuestionContainer) this, id);
    }

    @Override
    public GroupAnswer getAnswer() {
        return this.getAnswerComposite();
    }

    @Override
    public final int getChildCount() {
        return this.getChildren().size();
    }

    @Override
    public final List<Q> getChildren() {
        Lazy cache = this.childrenCache;
        KProperty property = properties[0];
        // The list is built on the first call, and every later call returns that same list.
        return (List) cache.getValue();
    }

    @Override
    public String getIdPath() {
        return QuestionContainer.Defaults.getIdPath((QuestionContainer) this);
    }

    @Override
    public JSONObject getJson() {
        return QuestionContainer.Defaults.toJson((QuestionContainer) this);
    }

    @Override
    public QuestionInfo getMeta() {
        return this.getMetaData();
    }

    @Override
    public final float getScore() {
        // Sums the child scores in order, and no children give 0.0; for child scores 2, 1.5 and 0
        // the total is 3.5.
        float total = 0.0F;
        Iterator iterator = this.getChildren().iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            QuestionBase it = (QuestionBase) element;
            float childScore = it.getScore();
            total += childScore;
        }

        return total;
    }

    @Override
    public final int getSubject() {
        return this.subject;
    }

    @Override
    public boolean isSubjective() {
        return QuestionContainer.Defaults.isSubjective((QuestionContainer) this);
    }

    @Override
    public final void setScore(float score) {
        // The group score is only derived from its children, so a set request goes to
        // ValueUtils.unsupported$default, and throw null ends the method abruptly should that call
        // return.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }
}
