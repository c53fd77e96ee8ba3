package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils;
import io.ea.question.model.Question;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The document of a document question: its file type, its attachments ("url" each) and the
 * analysis file that review mode can open. getJson never exposes the source JSON.
 */
public final class DocDetail implements Question.QuestionDetail {
    private final int fileType;
    private final List<Attachment> attachments;
    private final Pair<Integer, String> analysisFile;
    private final JSONObject json;

    public DocDetail(JSONObject json) {
        // A missing or non-numeric file_type reads as 0.
        this.fileType = json.optInt("file_type", 0);
        JSONArray array = json.optJSONArray("attachments");
        List<Attachment> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (item != null) {
                    // An object without url is kept, with an empty url, so positions match the
                    // source array.
                    list.add(new Attachment(item.optString("url", "")));
                }
            }
        }
        this.attachments = list;
        // Type 0 and an empty url stand for no analysis file.
        this.analysisFile = new Pair<>(json.optInt("analysis_type", 0), json.optString("analysis_url", ""));
        // Always an empty object, whatever the source held, so getJson hands back none of the
        // parsed fields.
        this.json = JsonUtils.jsonObjectOf(new Pair[0]);
    }

    public final int getFileType() {
        return this.fileType;
    }

    public final List<Attachment> getAttachments() {
        return this.attachments;
    }

    /**
     * The analysis file as (type, url).
     */
    public final Pair<Integer, String> getAnalysisFile() {
        return this.analysisFile;
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }
}
