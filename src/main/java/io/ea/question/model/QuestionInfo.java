/*
 * Holds a question's shared metadata, read from JSON with defaults for anything missing, and
 * writes it back as JSON. The constructor reads the scalar fields with opt lookups, then builds
 * the knowledge and chapter lists from their arrays, keeping only object entries. getJson emits
 * the same ten keys, turning each list back into a JSON array through each element's own getJson.
 */
package io.ea.question.model;

import java.util.ArrayList;
import java.util.List;

import io.ea.question.extensions.JsonUtils2;
import kotlin.Pair;
import kotlin.TuplesKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class QuestionInfo implements Question.QuestionMeta {
    private final String id;
    @Override
    public String getId() {
        return this.id;
    }
    private final int kind;
    private final int version;
    private final int subject;
    public final int getSubject2() {
        return this.subject;
    }
    private final int displayKind;
    private final String displayName;
    public final String getDisplayName() {
        return this.displayName;
    }
    private final int difficulty;
    private final String source;
    private final List<Knowledge> knowledges;
    public final List<Knowledge> getKnowledges() {
        return this.knowledges;
    }
    private final List<Chapter2> chapters;
    @Override
    public JSONObject getJson() {
        // One slot per key, indices 0 to 9; adding a key means enlarging the array, or
        // jsonObjectOf receives a null slot.
        Pair[] pairArray = new Pair[10];
        pairArray[0] = TuplesKt.to("id", this.getId());
        pairArray[1] = TuplesKt.to("version", this.version);
        pairArray[2] = TuplesKt.to("subject", this.subject);
        pairArray[3] = TuplesKt.to("kind", this.getKind());
        pairArray[4] = TuplesKt.to("displayKind", this.displayKind);
        pairArray[5] = TuplesKt.to("displayName", this.displayName);
        pairArray[6] = TuplesKt.to("difficulty", this.difficulty);
        pairArray[7] = TuplesKt.to("source", this.source);
        JSONArray knowledgeArray = new JSONArray();
        for (Knowledge knowledge : this.knowledges) {
            knowledgeArray.put(knowledge.getJson());
        }
        pairArray[8] = TuplesKt.to("knowledges", knowledgeArray);
        JSONArray chapterArray = new JSONArray();
        for (Chapter2 chapter : this.chapters) {
            chapterArray.put(chapter.getJson());
        }
        pairArray[9] = TuplesKt.to("chapters", chapterArray);
        return JsonUtils2.jsonObjectOf(pairArray);
    }
    public QuestionInfo(JSONObject json) {
        // Any throwable raised while parsing goes through rethrow unchanged, checked or not.
        try {
            this.id = json.optString("id", "");
            this.kind = json.optInt("kind", 0);
            this.version = json.optInt("version", 0);
            this.subject = json.optInt("subject", 0);
            this.displayKind = json.optInt("displayKind", 0);
            this.displayName = json.optString("displayName", "");
            this.difficulty = json.optInt("difficulty", 0);
            this.source = json.optString("source", "");

            JSONArray knowledgeArray = json.optJSONArray("knowledges");
            // optJSONArray gives null when the key is absent or not an array, so an empty array is
            // used and the list ends up empty.
            if (knowledgeArray == null) {
                knowledgeArray = JsonUtils2.getEmptyArray();
            }
            // Capacity is the raw array length, which can exceed the final size when entries are
            // skipped; for example [{"id":3,"name":"A"}, 5] yields the single entry Knowledge(3,
            // "A").
            ArrayList<Knowledge> knowledgeList = new ArrayList<>(knowledgeArray.length());
            int knowledgeCount = knowledgeArray.length();
            for (int index = 0; index < knowledgeCount; index++) {
                Object item = knowledgeArray.get(index);
                // Entries that are not objects are skipped
                if (item instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) item;
                    // An entry lacking "id" gets 0, and one lacking "name" gets an empty string.
                    int knowledgeId = itemJson.optInt("id", 0);
                    String knowledgeName = itemJson.optString("name", "");
                    knowledgeList.add(new Knowledge(knowledgeId, knowledgeName));
                }
            }
            this.knowledges = knowledgeList;

            JSONArray chapterArray = json.optJSONArray("chapters");
            if (chapterArray == null) {
                chapterArray = JsonUtils2.getEmptyArray();
            }
            ArrayList<Chapter2> chapterList = new ArrayList<>(chapterArray.length());
            int chapterCount = chapterArray.length();
            for (int index = 0; index < chapterCount; index++) {
                Object item = chapterArray.get(index);
                // Same rule as for knowledges: JSON null, numbers and strings are dropped without
                // error.
                if (item instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) item;
                    int chapterId = itemJson.optInt("id", 0);
                    String chapterName = itemJson.optString("name", "");
                    chapterList.add(new Chapter2(chapterId, chapterName));
                }
            }
            this.chapters = chapterList;
        } catch (Throwable undeclared) {
            // rethrow always throws, so this path never completes; the throw statement tells Java
            // the constructor ends here, leaving the final fields unassigned on this path without
            // an error.
            throw rethrow(undeclared);
        }
    }
    @Override
    public int getKind() {
        return this.kind;
    }
    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
