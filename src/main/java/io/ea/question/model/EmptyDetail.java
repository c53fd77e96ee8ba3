/*
 * A question detail holding no data, whose JSON form is built by JsonUtils2.jsonObjectOf from an
 * empty pair array.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import kotlin.Pair;

import org.json.JSONObject;

@Metadata
public final class EmptyDetail implements Question.QuestionDetail {
    @Override // io.ea.question.model.Element.Detail
    public JSONObject getJson() {
        return JsonUtils2.jsonObjectOf(new Pair[0]);
    }
}
