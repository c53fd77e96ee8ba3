/*
 * Generic question contract tying together a meta part, a detail part and an answer part, each
 * able to produce JSON, and able to serve as a RenderFactory for views. QuestionUtilsKt holds
 * static helpers over any Question: reading its id from the meta, merging meta and detail JSON
 * into one object, and creating a renderer through the preview helper. The nested interfaces
 * define what each part exposes, with answers tracking time in milliseconds, scores and review
 * state.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.view.bridge.HostAccessKt;

import io.engine.base.RenderFactory;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import org.json.JSONObject;

public interface Question<M extends Question.QuestionMeta, D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>> extends JsonSerializable, RenderFactory {
    M getMeta();
    String getIdPath();
    int getSubject();

    D getDetail();

    A getAnswer();

    float getScore();

    boolean isSubjective();

    void setScore(float score);

    @Metadata
    public static final class QuestionUtilsKt {
        public static<M extends QuestionMeta, D extends QuestionDetail, A extends QuestionAnswer<?, ?>> String getQuestionId(Question<? extends M, ? extends D, ? extends A> question) {
            return question.getMeta().getId();
        }

        public static<M extends QuestionMeta, D extends QuestionDetail, A extends QuestionAnswer<?, ?>> JSONObject toJson(Question<? extends M, ? extends D, ? extends A> question) {
            // Starts from a fresh object and merges the meta JSON first and the detail JSON
            // second; the answer part is not included.
            return JsonUtils2.merge(JsonUtils2.merge(new JSONObject(), question.getMeta().getJson()),
                    question.getDetail().getJson());
        }

        public static<M extends QuestionMeta, D extends QuestionDetail, A extends QuestionAnswer<?, ?>> boolean isExcluded(Question<? extends M, ? extends D, ? extends A> question) {
            // Always false, for every question.
            return false;
        }

        public static<M extends QuestionMeta, D extends QuestionDetail, A extends QuestionAnswer<?, ?>> Renderer<?> createView(Question<? extends M, ? extends D, ? extends A> question, FragmentHost engine) {
            // The question itself is passed as the RenderFactory, so the helper builds the
            // renderer from it.
            return HostAccessKt.getPreviewHelper().createRender(engine, (RenderFactory) question);
        }
    }

    public interface QuestionDetail extends JsonSerializable {
    }

    public interface QuestionMeta extends JsonSerializable {
        String getId();
        int getKind();
    }

    public interface QuestionAnswer<C, U> extends JsonSerializable {
        int getConsumedTimeMs();

        boolean isReviewed();

        boolean getExistsEmptyUserAnswer();

        boolean isUserAnswerEmpty();

        float getUserAnswerAccuracy();

        float getScore();

        void setReviewed(boolean reviewed);

        void setScore(float score);

        float getTargetScore();

        void setTargetScore(float targetScores);

        void setConsumedTimeMs(int consumedTimeMs);
    }
}
