/*
 * Declares a question that owns child questions, with lookup by id, a child count and list access.
 * Defaults holds static helpers that implementations call to share behavior: finding a child by
 * its meta id, indexing, building the renderer and id path through Question.QuestionUtilsKt, and
 * producing JSON that merges the question's own fields with a "questions" array of each child's
 * JSON. Every helper reads the children only through getChildren.
 */
package io.ea.question.model;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import io.engine.render.Renderer;
import io.engine.fragment.FragmentHost;
import io.ea.question.extensions.JsonUtils;

public interface QuestionContainer<M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> extends Question<M, D, A> {

    Q get(String id);

    int getChildCount();

    List<Q> getChildren();

    final class Defaults {
        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> Q getChildAt(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent, int index) {
            // Plain list indexing on getChildren, so an index outside 0 to getChildCount() - 1
            // fails as List.get does.
            return (Q) (parent.getChildren().get(index));
        }

        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> Q get(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent, String id) {
            // A linear scan in list order that returns the first child whose meta id equals id, or
            // null when none matches or the list is empty.
            Iterator iterator = parent.getChildren().iterator();

            Object found;
            QuestionBase it;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }

                found = iterator.next();
                it = (QuestionBase) found;
            } while (!Intrinsics.areEqual((Object) it.getMeta().getId(), (Object) id));

            return (Q) found;
        }

        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> Renderer<?> createRender(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent, FragmentHost engine) {
            return Question.QuestionUtilsKt.createView((Question) parent, engine);
        }

        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> JSONObject toJson(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent) {
            // Starts from the question's own JSON and merges in one pair: "questions", an array of
            // each child's JSON in child order.
            JSONObject json = Question.QuestionUtilsKt.toJson((Question) parent);
            Pair[] pairs = new Pair[1];
            Iterable children = (Iterable) parent.getChildren();
            JSONArray array = new JSONArray();
            for (JsonSerializable child : (Iterable<JsonSerializable>) children) {
                array.put(child.getJson());
            }
            pairs[0] = TuplesKt.to("questions", array);
            return JsonUtils.merge(json, JsonUtils.jsonObjectOf(pairs));
        }

        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> String getIdPath(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent) {
            // The id path is whatever Question.QuestionUtilsKt.getQuestionId returns for this
            // question.
            return Question.QuestionUtilsKt.getQuestionId((Question) parent);
        }

        public static <M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>, Q extends QuestionBase<?, ?>> boolean isSubjective(QuestionContainer<? extends M, ? extends D, ? extends A, ? extends Q> parent) {
            // Reports the result of QuestionUtilsKt.isExcluded for this question itself; the
            // children are not consulted.
            return Question.QuestionUtilsKt.isExcluded((Question) parent);
        }
    }
}
