/*
 * Models a group question whose children are parsed from the "questions" array of its JSON. The
 * child list sits behind a Kotlin lazy, but the constructor reads it at once to collect each
 * child's answer object into one GroupAnswer, so the children are built during construction. JSON
 * output, rendering, subjectivity and lookup by id are delegated to QuestionContainer.Defaults.
 * The group's score is the sum of its children's scores and cannot be set.
 */
package io.ea.question.model;

import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.ea.question.extensions.ValueUtils;
import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

public final class QuestionGroup extends QuestionBase<StemOnlyContent, GroupAnswer> implements QuestionContainer<QuestionMeta, StemOnlyContent, GroupAnswer, SimpleQuestion> {
    static final KProperty[] childrenProperties = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(QuestionGroup.class), "children", "getChildren()Ljava/util/List;"))};
    /**
     * Holds the loader until first access, then holds the cached child list, so every getChildren
     * call returns the same list.
     */
    private final Lazy childrenLazy;
    private final StemOnlyContent detailModel;
    private final boolean loaded;
    private final GroupAnswer answerModel;

    /**
     * The loader run by the lazy. It builds one SimpleQuestion for each JSON object in the array,
     * passing this group as the parent and the element's array position as its index.
     */
    @Metadata
    private final class ChildrenLoader extends Lambda implements Function0 {
        private final JSONObject json;

        ChildrenLoader(JSONObject json) {
            super(0);
            this.json = json;
        }

        public final List<SimpleQuestion> load() {
            try {
                JSONArray items = json.optJSONArray("questions");
                // A missing "questions" key, or one that is not an array, gives an empty child
                // list rather than an error.
                if (items == null) {
                    items = JsonUtils2.getEmptyArray();
                }
                Collection destination = new ArrayList(items.length());
                int index = 0;
                int length = items.length();
                while (index < length) {
                    Object rawValue;
                    // Typed element lookup; with JSONObject as the target type only the generic branch applies.
                    KClass kClass = Reflection.getOrCreateKotlinClass(JSONObject.class);
                    if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                        rawValue = Boolean.valueOf(items.getBoolean(index));
                    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                        rawValue = Integer.valueOf(items.getInt(index));
                    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                        rawValue = Long.valueOf(items.getLong(index));
                    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                        rawValue = Double.valueOf(items.getDouble(index));
                    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                        rawValue = Float.valueOf((float) items.getDouble(index));
                    } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(String.class))) {
                        rawValue = items.getString(index);
                    } else {
                        rawValue = items.get(index);
                    }
                    // Elements that are not JSON objects are skipped, but index still advances, so
                    // indexes follow the raw array: for ["x", {...}] the only child gets index 1.
                    if (rawValue instanceof JSONObject) {
                        destination.add(new SimpleQuestion((JSONObject) rawValue, QuestionGroup.this, index));
                    }
                    index++;
                }
                return (List) destination;
            } catch (JSONException e) {
                // invoke cannot declare the checked JSONException, so rethrow lets it escape the
                // lazy unchanged; the throw keyword is only there for the compiler, because
                // rethrow never returns.
                throw rethrow(e);
            }
        }

        @Override
        public Object invoke() {
            return load();
        }

        // Rethrows the checked exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        return QuestionContainer.Defaults.createRender(this, engine);
    }

    public QuestionGroup(JSONObject json, Question parent, int indexInParent) {
        super(json, parent, indexInParent);
        this.detailModel = new StemOnlyContent(json);
        // This must be assigned before getChildren is called below, because getChildren reads
        // childrenLazy.
        this.childrenLazy = LazyKt.lazy((Function0) new ChildrenLoader(json));
        this.loaded = true;
        String str = getMeta().getId();
        // This first access runs the loader, so JSON errors from the children surface in this
        // constructor.
        Iterable<SimpleQuestion> children = (Iterable) getChildren();
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
        // One answer object per child, kept in child order. This list becomes the GroupAnswer's
        // children, so the group's scores and flags combine exactly these.
        for (SimpleQuestion answerObject : children) {
            destination.add(answerObject.getAnswerObject());
        }
        this.answerModel = new GroupAnswer(str, (List) destination);
    }

    @Override
    public JSONObject getJson() {
        return QuestionContainer.Defaults.toJson(this);
    }

    public StemOnlyContent getDetailModel() {
        return this.detailModel;
    }

    public SimpleQuestion getChildById(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Lookup by id is handled by QuestionContainer.Defaults; the cast expects the match to be
        // a SimpleQuestion child.
        return (SimpleQuestion) QuestionContainer.Defaults.get(this, id);
    }

    public GroupAnswer getAnswerModel() {
        return this.answerModel;
    }

    @Override
    public boolean isSubjective() {
        return QuestionContainer.Defaults.isSubjective(this);
    }

    @Override
    public float getScore() {
        float result = 0.0f;
        // Sums the child question scores; for example, children scored 1.5 and 2 give 3.5.
        for (SimpleQuestion score : getChildren()) {
            result += score.getScore();
        }
        return result;
    }

    @Override
    public SimpleQuestion get(String str) {
        return getChildById(str);
    }

    @Override
    public int getChildCount() {
        // Counts the loaded children, which excludes any non-object elements of the array.
        return getChildren().size();
    }

    @Override
    public GroupAnswer getAnswer() {
        return getAnswerModel();
    }

    @Override
    public StemOnlyContent getDetail() {
        return getDetailModel();
    }

    @Override
    public List<SimpleQuestion> getChildren() {
        Lazy lazy = this.childrenLazy;
        KProperty property = childrenProperties[0];
        return (List) lazy.getValue();
    }

    @Override
    public void setScore(float f) {
        // The group score is the sum of its children, so it cannot be set. This also bypasses the
        // base behaviour of passing a target score to the answer.
        ValueUtils.unsupported$default(null, 1, null);
        // unsupported() always throws
        throw null;
    }
}
