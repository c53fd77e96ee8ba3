package io.ea.question.model;

import c.h_2;

import org.json.JSONObject;

/**
 * Anything that can write itself out as a JSON object.
 */
@h_2
public interface JsonSerializable {
    JSONObject getJson();
}
