/*
 * Lets a Kotlin function serve as a JsonRenderer: render passes the JSON object to the function
 * and casts its result to CharSequence.
 */
package io.ea.question.extensions;

import com.pelmetor.richtext.JsonRenderer;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

// Adapts a Kotlin function to the JsonRenderer callback.
final class FunctionRenderer implements JsonRenderer {

    @Override
    public final CharSequence render(JSONObject obj) {
        return (CharSequence)this.renderer.invoke(obj);
    }

    private final Function1 renderer;

    FunctionRenderer(Function1 r) {
        this.renderer = r;
    }
}
