/*
 * Value object for one choice, with an id, a text and a seqText string, with equality over all
 * three and a JSON form.
 */
package io.ea.question.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.ea.question.extensions.JsonUtils2;

import org.json.JSONObject;

public final class Option implements JsonSerializable {
    private final int id;
    private final String text;
    private final String seqText;

    public final String getText() {
        return this.text;
    }

    public final String getSeqText() {
        return this.seqText;
    }

    @Override
    public JSONObject getJson() {
        // text is written under the key textRich after parseArray; id and seqText go out as they
        // are.
        return JsonUtils2.jsonObjectOf(new Pair[] {TuplesKt.to("id", Integer.valueOf(this.id)), TuplesKt.to("textRich", JsonUtils2.parseArray(this.text)), TuplesKt.to("seqText", this.seqText)});
    }

    public Option(int id, String text, String seqText) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(seqText, "seqText");
        this.id = id;
        this.text = text;
        this.seqText = seqText;
    }

    @Override
    public String toString() {
        return "Option(id=" + this.id + ", text=" + this.text + ", seqText=" + this.seqText + ")";
    }

    @Override
    public int hashCode() {
        // The hash folds id, text and seqText in that order with factor 31; for id 1, text "a" and
        // seqText "b" it is (31 + 97) * 31 + 98 = 4066.
        int result = this.id * 31;
        String value = this.text;
        int combined = (result + (value != null?value.hashCode():0)) * 31;
        value = this.seqText;
        return combined + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof Option) {
                Option option = (Option)other;
                // All three fields must match, which keeps equals consistent with hashCode.
                if(this.id == option.id && Intrinsics.areEqual((Object) this.text, (Object) option.text) && Intrinsics.areEqual((Object) this.seqText, (Object) option.seqText)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
