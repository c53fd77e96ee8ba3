/*
 * Value object pairing an integer id with a name, with equality over both fields and a JSON form
 * holding both.
 */
package io.ea.question.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.ea.question.extensions.JsonUtils2;

import org.json.JSONObject;

public final class Knowledge implements JsonSerializable {
    private final int id;
    private final String name;

    public final String getName() {
        return this.name;
    }

    @Override
    public JSONObject getJson() {
        // The JSON is the only place the id is exposed, since the class has no getter for it.
        return JsonUtils2.jsonObjectOf(new Pair[] {TuplesKt.to("id", Integer.valueOf(this.id)), TuplesKt.to("name", this.name)});
    }

    public Knowledge(int id, String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Knowledge(id=" + this.id + ", name=" + this.name + ")";
    }

    @Override
    public int hashCode() {
        // The hash is id * 31 plus the name's hash; for id 3 and name "a" that is 93 + 97 = 190.
        int result = this.id * 31;
        String name = this.name;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof Knowledge) {
                Knowledge knowledge = (Knowledge)other;
                // Equal only when both id and name match, the same two fields hashCode uses.
                if(this.id == knowledge.id && Intrinsics.areEqual((Object) this.name, (Object) knowledge.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
