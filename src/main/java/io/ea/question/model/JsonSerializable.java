/*
 * Contract for objects that can describe themselves as a JSONObject.
 */
package io.ea.question.model;

import kotlin.Metadata;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject getJson();
}
