/*
 * An immutable chapter value made of an id and a name, serialized to a JSON object with "id" and
 * "name" keys and compared by both fields.
 */
package io.ea.question.model;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import io.ea.question.extensions.JsonUtils;

public final class Chapter2 implements JsonSerializable {

    private final int id;
    private final String name;

    public Chapter2(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public JSONObject getJson() {
        return JsonUtils.jsonObjectOf(new Pair[]{TuplesKt.to("id", Integer.valueOf(this.id)), TuplesKt.to("name", this.name)});
    }

    @Override
    public String toString() {
        return "Chapter(id=" + this.id + ", name=" + this.name + ")";
    }

    @Override
    public int hashCode() {
        int result = this.id;
        String name = this.name;
        // Combines the fields as 31 * id + name hash, with a null name counting as 0; for example
        // id 2 with a null name gives 62.
        return result * 31 + (name != null ? name.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true at once; otherwise both id and name must match, and
        // Intrinsics.areEqual treats two null names as equal.
        if (this != other) {
            if (other instanceof Chapter2) {
                Chapter2 chapter = (Chapter2) other;
                if (this.id == chapter.id && Intrinsics.areEqual((Object) this.name, (Object) chapter.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
