/*
 * Prepares and shows rich text through the renderer that RichTextRenderer.getInstance returns.
 * styleFor maps a numeric question subject to render options. toDisplayText, displayFormatted and
 * concat turn strings or JSON into CharSequence. show and showAll hand text, options and an
 * optional JSON callback to the renderer, wrapping a Kotlin function in FunctionRenderer.
 * Placeholder support checks JSON elements for placeholder blanks or options and supplies the
 * PlaceholderTrimmer instance, whose scans depend on isOpenSymbol, isCloseSymbol and the character
 * sets at the end of the class.
 */
package io.ea.question.extensions;

import android.widget.TextView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KClass;

import com.pelmetor.richtext.JsonRenderer;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.RichTextRenderer.RenderOptions;
import com.pelmetor.richtext.mess.TextFormatter.RunAdjuster;

import io.ea.question.model.Question;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RichTextUtils {

    /**
     * Options come from set membership: type 5 is in both sets, so it is animated and selectable;
     * type 2 is only animated; type 1 is in neither set but is the one type that can be linkified,
     * and then only when getPreLollipop returns false.
     */
    public static final RenderOptions styleFor(int type) {
        RenderOptions opts = new RenderOptions();
        opts.animate = wideTypes.contains(type);
        opts.selectable = narrowTypes.contains(type);
        opts.linkify = type == 1 && !ViewExtensionsKt.getPreLollipop();
        return opts;
    }

    public static final RenderOptions styleFor(Question<?, ?, ?> question) {
        Intrinsics.checkParameterIsNotNull(question, "receiver$0");
        // Delegates to the int form using the question's subject.
        return styleFor(question.getSubject());
    }

    public static final RichTextRenderer getParser() {
        // Each rendering helper here goes through getParser, so all of them use whatever
        // getInstance returns.
        RichTextRenderer parser = RichTextRenderer.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(parser, "RichTextParser.instance()");
        return parser;
    }

    public static final CharSequence toDisplayText(String txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        CharSequence text = getParser().render(txt);
        Intrinsics.checkExpressionValueIsNotNull(text, "richer.getDisplayText(txt)");
        return text;
    }

    public static final CharSequence displayFormatted(String txt, String... formats) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        Intrinsics.checkParameterIsNotNull(formats, "formats");
        // Wraps txt in a JSON object with keys text, type (always "text") and formats, with the
        // formats as a string array, and renders it. Example: txt "Hi" with format "bold" gives
        // {"text":"Hi","type":"text","formats":["bold"]}.
        CharSequence text = getParser().renderJson(JsonUtils2.jsonObjectOf(new Pair[]{TuplesKt.to((Object) "text", (Object) txt), TuplesKt.to((Object) "type", (Object) "text"), TuplesKt.to((Object) "formats", (Object) JsonUtils2.toJSONArray((Object[]) Arrays.copyOf(formats, formats.length)))}));
        Intrinsics.checkExpressionValueIsNotNull(text, "richer.getDisplayText(js\u2026o jsonArrayOf(*formats)))");
        return text;
    }

    public static final CharSequence concat(CharSequence... txt) {
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        // Passes a copy of the segments to renderSegments, whose single CharSequence result is
        // returned.
        CharSequence text = getParser().renderSegments(Arrays.copyOf(txt, txt.length));
        Intrinsics.checkExpressionValueIsNotNull(text, "richer.append(*txt)");
        return text;
    }

    public static final String formatFloat(float f) {
        // Uses zero decimals when the part after the integer is under 0.0001, and one otherwise:
        // 3.0 gives "3", 2.00005 gives "2" and 2.47 gives "2.5" after rounding. String.format uses
        // the default locale, so the decimal separator follows it.
        int digits = f - (float) ((int) f) < 1.0E-4F?0:1;
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        String format = "%." + digits + 'f';
        Object[] args = new Object[]{f};
        String result = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(result, "java.lang.String.format(format, *args)");
        return result;
    }

    public static final void show(TextView textView, CharSequence txt, RenderOptions params, Function1<? super JSONObject, ? extends CharSequence> function) {
        Intrinsics.checkParameterIsNotNull(textView, "receiver$0");
        Intrinsics.checkParameterIsNotNull(txt, "txt");
        Intrinsics.checkParameterIsNotNull(params, "params");
        // A null function stays a null renderer; a non-null one is wrapped so the renderer can
        // call it through JsonRenderer.render.
        JsonRenderer render = (function != null?(JsonRenderer) (new FunctionRenderer(function)):(JsonRenderer) function);
        getParser().show(textView, txt, params, render);
    }

    // Default-argument variant: bit 1 selects the default options, bit 2 drops the renderer.
    public static void show$default(TextView view, CharSequence txt, RenderOptions params, Function1 function, int mask, Object ignored) {
        // Example: mask 6 sets both bits, giving show(view, txt, RichTextRenderer.defaultOptions,
        // null); mask 0 passes every argument through.
        if((mask & 2) != 0) {
            params = RichTextRenderer.defaultOptions;
            Intrinsics.checkExpressionValueIsNotNull(params, "RichTextParser.DEFAULT_DISPLAY_PARAMS");
        }

        if((mask & 4) != 0) {
            function = (Function1) null;
        }

        show(view, txt, params, function);
    }

    public static final void showAll(TextView textView, CharSequence[] txts, RenderOptions params, Function1<? super JSONObject, ? extends CharSequence> function) {
        Intrinsics.checkParameterIsNotNull(textView, "receiver$0");
        Intrinsics.checkParameterIsNotNull(txts, "txts");
        Intrinsics.checkParameterIsNotNull(params, "params");
        // All segments are rendered into one CharSequence first, then shown exactly as show does.
        CharSequence txt = getParser().renderSegments(Arrays.copyOf(txts, txts.length));
        JsonRenderer render = (function != null?(JsonRenderer) (new FunctionRenderer(function)):(JsonRenderer) function);
        getParser().show(textView, txt, params, render);
    }

    // Default-argument variant: bit 1 selects the default options, bit 2 drops the renderer.
    public static void showAll$default(TextView view, CharSequence[] txts, RenderOptions params, Function1 function, int mask, Object ignored) {
        // Same masking as show$default; mask 2 alone replaces only the options and keeps the
        // caller's function.
        if((mask & 2) != 0) {
            params = RichTextRenderer.defaultOptions;
            Intrinsics.checkExpressionValueIsNotNull(params, "RichTextParser.DEFAULT_DISPLAY_PARAMS");
        }

        if((mask & 4) != 0) {
            function = (Function1) null;
        }

        showAll(view, txts, params, function);
    }

    public static final boolean isOpenSymbol(char c) {
        // True for the six characters in openBrackets or the six blank-like characters in
        // spaceChars; PlaceholderTrimmer uses it to scan left of a placeholder marker.
        return openBrackets.contains(Character.valueOf(c)) || spaceChars.contains(Character.valueOf(c));
    }

    public static final boolean hasPlaceholder(JSONArray array) {
        try {
            Intrinsics.checkParameterIsNotNull(array, "receiver$0");
            int len = array.length();
            int i = 0;
            boolean result = false;
            // Returns true at the first element that is a JSONObject passing isPlaceholder; other
            // elements, including non-object values, are skipped, and an empty array gives false.
            while(true) {
                if(i < len) {
                    Object e = array.get(i);
                    if(!(e instanceof JSONObject) || !isPlaceholder((JSONObject)e)) {
                        ++i;
                        continue;
                    }

                    result = true;
                }

                return result;
            }
        } catch (JSONException e) {
            // A JSONException from get escapes unchecked through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    public static final boolean isPlaceholder(JSONObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "receiver$0");
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        // Typed reads of "type" and "subtype"; the target type is String.
        if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            value = obj.optBoolean("type", ((Boolean) (Object) "").booleanValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            value = obj.optInt("type", ((Integer) (Object) "").intValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            value = obj.optLong("type", ((Long) (Object) "").longValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            value = obj.optDouble("type", ((Double) (Object) "").doubleValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            value = (float) obj.optDouble("type", ((Float) (Object) "").floatValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            // Only this optString branch is reached, since the target type is fixed to String; a
            // missing key yields the empty-string default.
            value = obj.optString("type", "");
        } else {
            value = obj.opt("type");
        }

        String t = (String) value;
        if(!(t instanceof String)) {
            t = null;
        }

        // A missing value ends as the empty string, which never equals "placeholder".
        String type1 = t != null?t:"";
        type = Reflection.getOrCreateKotlinClass(String.class);
        if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            value = obj.optBoolean("subtype", ((Boolean) (Object) "").booleanValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            value = obj.optInt("subtype", ((Integer) (Object) "").intValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            value = obj.optLong("subtype", ((Long) (Object) "").longValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            value = obj.optDouble("subtype", ((Double) (Object) "").doubleValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            value = (float) obj.optDouble("subtype", ((Float) (Object) "").floatValue());
        } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = obj.optString("subtype", "");
        } else {
            value = obj.opt("subtype");
        }

        String st = (String) value;
        if(!(st instanceof String)) {
            st = null;
        }

        String subtype = st != null?st:"";
        // Both fields must match: {"type":"placeholder","subtype":"blank"}, or the same with
        // subtype "option", gives true; type "placeholder" with subtype "text" or with no subtype
        // gives false.
        return Intrinsics.areEqual(type1, "placeholder") && (Intrinsics.areEqual(subtype, "blank") || Intrinsics.areEqual(subtype, "option"));
    }

    public static final RunAdjuster getPlaceholderHandler() {
        // Returns the stored PlaceholderTrimmer.INSTANCE as a RunAdjuster.
        return placeholderHandler;
    }

    public static final boolean isCloseSymbol(char c) {
        // Mirror of isOpenSymbol using the six closeBrackets characters; the same blank-like
        // characters count on both sides, and PlaceholderTrimmer uses it to scan right of the
        // marker.
        return closeBrackets.contains(Character.valueOf(c)) || spaceChars.contains(Character.valueOf(c));
    }

    public static final boolean isEmptyJsonText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "receiver$0");
        // Only exact matches count: "", "{}" and "[]" give true, while " ", "{ }" or "[ ]" give
        // false.
        return ((CharSequence)text).length() == 0 || Intrinsics.areEqual(text, "{}") || Intrinsics.areEqual(text, "[]");
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same erased-cast rethrow as in JsonUtils2; callers write throw sneakyThrow(e) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * Subjects whose options get animate set; read by styleFor.
     */
    private static final HashSet<Integer> wideTypes = SetsKt.hashSetOf(new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(9)});
    /**
     * Subjects whose options get selectable set; every entry is also in wideTypes, so selectable
     * subjects are always animated too.
     */
    private static final HashSet<Integer> narrowTypes = SetsKt.hashSetOf(new Integer[]{Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(9)});
    /**
     * Opening characters for isOpenSymbol; closeBrackets holds the closing set for isCloseSymbol.
     */
    private static final Set<Character> openBrackets = SetsKt.setOf(new Character[]{Character.valueOf('('), Character.valueOf('\u2985'), Character.valueOf('\u2768'), Character.valueOf('\u27EE'), Character.valueOf('\uFE59'), Character.valueOf('\uFF08')});
    private static final Set<Character> closeBrackets = SetsKt.setOf(new Character[]{Character.valueOf(')'), Character.valueOf('\u2986'), Character.valueOf('\u2769'), Character.valueOf('\u27EF'), Character.valueOf('\uFE5A'), Character.valueOf('\uFF09')});
    /**
     * Blank-like characters accepted on both sides of a placeholder marker, including underscore
     * and the ASCII space.
     */
    private static final Set<Character> spaceChars = SetsKt.setOf(new Character[]{Character.valueOf('_'), Character.valueOf('\u0332'), Character.valueOf('\u23AF'), Character.valueOf(' '), Character.valueOf('\u3000'), Character.valueOf('\u00A0')});
    /**
     * Initializing this field loads PlaceholderTrimmer and stores its INSTANCE, which
     * getPlaceholderHandler returns.
     */
    private static final RunAdjuster placeholderHandler = (RunAdjuster)PlaceholderTrimmer.INSTANCE;
}
