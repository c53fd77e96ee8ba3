package io.ea.question.model;

import kotlin.Metadata;

import org.json.JSONObject;

/**
 * Anything that can write itself out as a JSON object.
 */
@Metadata
public interface JsonSerializable {
    JSONObject getJson();
}
