/*
 * A single-choice question whose option list comes from the caller instead of the one parsed from
 * the JSON, and whose serialized form holds only the analysis and the answer number.
 */
package io.ea.question.model;

import kotlin.Metadata;

import java.util.List;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AnswerAnalysisQuestion extends SingleChoiceQuestion2 {
    private final List<Option> options2;

    public AnswerAnalysisQuestion(JSONObject json, List<Option> options) {
        super(json);
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(options, "options");
        this.options2 = options;
    }

    @Override // io.ea.question.model.QuestionWithOptions
    public List<Option> getOptions() {
        return this.options2;
    }

    /**
     * Builds a new object rather than extending super.getJson(), so stem and options are not
     * written, and an answer that parsed to -1 is written as "-1".
     */
    @Override // io.ea.question.model.SingleChoiceQuestion2, io.ea.question.model.QuestionWithOptions, io.ea.question.model.AnalysisBase
    public JSONObject getJson() {
        return JsonUtils2.jsonObjectOf(TuplesKt.to("analysisRich", JsonUtils2.parseArray(getAnalysis())), TuplesKt.to("answerSeq", String.valueOf(getAnswerIndex())));
    }
}
