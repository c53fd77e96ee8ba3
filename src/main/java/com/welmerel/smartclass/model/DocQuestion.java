/*
 * Holds a group question that owns an ordered list of child questions built from the JSON
 * "questions" array; its meta and detail are built eagerly in the constructor. The child list and
 * the combined answer are both lazy. The first call to getChildren, getChildCount, getScore or
 * getAnswer parses the children, and getAnswer also gathers each child's answer under the group
 * id. Scores flow upward only: getScore sums the children on every call, and setScore never
 * returns normally. Lookup by index or id, the id path, JSON output and subjectivity are handed to
 * the container's default implementations.
 */
package com.welmerel.smartclass.model;

import com.welmerel.smartclass.question.render.DocRenderer;

import io.ea.question.extensions.ValueUtils;
import io.ea.question.extensions.JsonUtils;
import io.ea.question.model.GroupAnswer;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.ea.question.model.QuestionContainer;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DocQuestion implements QuestionContainer<DocMeta, DocDetail, GroupAnswer, QuestionBase<?, ?>> {
    /**
     * Entry 0 describes the children property and entry 1 the answer property; each lazy getter
     * reads its matching entry.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DocQuestion.class), "children",
            "getChildren()Ljava/util/List;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DocQuestion.class), "answer", "getAnswer()Lio/ea/question/model/AnswerComposite;"))};
    private boolean isSingleChildType;
    private int subject;
    private final DocMeta meta;
    private final DocDetail detail;
    /**
     * Kotlin lazy values in the default synchronized mode run their initializer on first access
     * and cache the result for later calls, so concurrent first calls compute it only once.
     */
    private final Lazy children$delegate;
    private final Lazy answer$delegate;

    public DocQuestion(JSONObject json) throws JSONException {
        Intrinsics.checkParameterIsNotNull(json, "json");
        this.meta = new DocMeta(json);
        this.detail = new DocDetail(json);
        // builds the child questions from the "questions" array on first access
        @Metadata
        final class ChildrenInitializer extends Lambda<List<? extends QuestionBase<?, ?>>> implements Function0<List<? extends QuestionBase<?, ?>>> {
            final JSONObject json;

            ChildrenInitializer(JSONObject json) {
                super(0);
                this.json = json;
            }

            @Override
            public final List<QuestionBase<?, ?>> invoke() {
                try {
                    // A record without a "questions" array is treated as an empty one, which gives
                    // zero children and a score of 0.
                    JSONArray array = json.optJSONArray("questions");
                    if (array == null) {
                        array = JsonUtils.getEmptyArray();
                    }
                    ArrayList list = new ArrayList<>(array.length());
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // JSONObject is none of the primitive or String types, so every element is
                        // read through array.get, which declares the checked JSONException.
                        KClass type = Reflection.getOrCreateKotlinClass(JSONObject.class);
                        Object value;
                        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(boolean.class))) {
                            value = array.getBoolean(i);
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(int.class))) {
                            value = array.getInt(i);
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(long.class))) {
                            value = array.getLong(i);
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(double.class))) {
                            value = array.getDouble(i);
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(float.class))) {
                            value = (float) array.getDouble(i);
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                            value = array.getString(i);
                        } else {
                            value = array.get(i);
                        }
                        // Elements that are not objects are skipped, but i stays the position in
                        // the array, so for [obj, 5, obj] the children receive indices 0 and 2.
                        if (value instanceof JSONObject) {
                            list.add(DocQuestionKt.toDocQuestion((JSONObject) value, (Question) DocQuestion.this, i));
                        }
                    }
                    return (List) list;
                } catch (Throwable thrown) {
                    // invoke cannot declare JSONException, so the exception is rethrown unchanged.
                    // It surfaces from the first getChildren call rather than from the
                    // constructor.
                    throw sneakyThrow(thrown);
                }
            }

            // rethrows a checked exception without declaring it
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        this.children$delegate = LazyKt.lazy((Function0) new ChildrenInitializer(json));
        // collects the answers of all children on first access
        @Metadata
        final class AnswerInitializer extends Lambda<GroupAnswer> implements Function0<GroupAnswer> {
            AnswerInitializer() {
                super(0);
            }

            @Override
            public final GroupAnswer invoke() {
                String id = DocQuestion.this.getMeta().getId();
                Iterable children = (Iterable) DocQuestion.this.getChildren();
                // Answers are collected in child order, so the group answer lists them at the same
                // positions as getChildren.
                Collection collection = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
                for (QuestionBase child : (Iterable<QuestionBase>) children) {
                    collection.add(child.getAnswer());
                }
                List list = (List) collection;
                return new GroupAnswer(id, list);
            }
        }
        this.answer$delegate = LazyKt.lazy((Function0) new AnswerInitializer());
    }

    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        return (Renderer) new DocRenderer();
    }

    public QuestionBase<?, ?> get(int i) {
        return QuestionContainer.Defaults.getChildAt(this, i);
    }

    @Override
    public QuestionBase<?, ?> get(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return QuestionContainer.Defaults.get(this, id);
    }

    @Override
    public GroupAnswer getAnswer() {
        Lazy lazy = this.answer$delegate;
        KProperty property = $$delegatedProperties[1];
        // Reading the answer also forces the children list, since the answer initializer iterates
        // getChildren.
        return (GroupAnswer) lazy.getValue();
    }

    @Override
    public int getChildCount() {
        return getChildren().size();
    }

    @Override
    public List<QuestionBase<?, ?>> getChildren() {
        Lazy lazy = this.children$delegate;
        KProperty property = $$delegatedProperties[0];
        return (List) lazy.getValue();
    }

    @Override
    public DocDetail getDetail() {
        return this.detail;
    }

    @Override
    public String getIdPath() {
        return QuestionContainer.Defaults.getIdPath(this);
    }

    @Override
    public JSONObject getJson() {
        return QuestionContainer.Defaults.toJson(this);
    }

    @Override
    public DocMeta getMeta() {
        return this.meta;
    }

    @Override
    public float getScore() {
        // Summed anew on every call, so it follows changes to child scores: children scoring 2 and
        // 3.5 give 5.5, and no children give 0.
        float f = 0.0f;
        for (QuestionBase<?, ?> questionBase : getChildren()) {
            f += questionBase.getScore();
        }
        return f;
    }

    @Override
    public int getSubject() {
        return this.subject;
    }

    public boolean isSingleChildType() {
        return this.isSingleChildType;
    }

    @Override
    public boolean isSubjective() {
        return QuestionContainer.Defaults.isSubjective(this);
    }

    @Override
    public void setScore(float f) {
        // The group score is only ever derived from the children, and the trailing throw null
        // makes sure this method never returns normally.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }
}
