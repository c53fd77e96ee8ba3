/*
 * Builds, parses, merges and inspects org.json objects and arrays for Kotlin callers. The array
 * builders replace any JsonSerializable element with its getJson() result and keep other values as
 * they are. Methods that can hit a checked JSONException pass it to sneakyThrow, which rethrows it
 * unchanged, so callers see it without declaring it. Argument checks through Intrinsics run first
 * and fail on null before any JSON is touched. Two shared empty instances are kept for callers
 * that need an empty value.
 */
package io.ea.question.extensions;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import io.ea.question.model.JsonSerializable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils2 {

    /**
     * Elements are appended in argument order; for example, a JsonSerializable followed by the
     * number 3 gives an array holding its getJson() result and then 3.
     */
    public static final JSONArray toJSONArray(Object... objs) {
        Intrinsics.checkParameterIsNotNull(objs, "objs");
        JSONArray arr = new JSONArray();
        Object[] items = objs;
        int i = 0;
        int n = objs.length;

        while(i < n) {
            Object e = items[i];
            if(e instanceof JsonSerializable) {
                e = ((JsonSerializable) e).getJson();
            }

            arr.put(e);
            ++i;
        }

        return arr;
    }

    /**
     * Same conversion as the array form, in the order the iterator yields elements.
     */
    public static final JSONArray toJSONArray(Iterable<?> objs) {
        Intrinsics.checkParameterIsNotNull(objs, "objs");
        JSONArray arr = new JSONArray();
        Iterator<?> iterator = objs.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            Object e = element;
            if(e instanceof JsonSerializable) {
                e = ((JsonSerializable) e).getJson();
            }

            arr.put(e);
        }

        return arr;
    }

    public static final JSONObject parseObject(String str) {
        try {
            Intrinsics.checkParameterIsNotNull(str, "str");
            // An empty string yields a new empty object instead of a parse error; any other text,
            // including whitespace only, goes to the JSONObject parser, and its JSONException
            // escapes unchecked.
            return ((CharSequence) str).length() == 0?new JSONObject():new JSONObject(str);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static final JSONObject putPair(JSONObject obj, Pair<String, ? extends Object> pair) {
        try {
            Intrinsics.checkParameterIsNotNull(obj, "receiver$0");
            Intrinsics.checkParameterIsNotNull(pair, "pair");
            // put changes obj itself and returns it, so the result is the receiver and calls can
            // be chained.
            JSONObject result = obj.put((String) pair.getFirst(), pair.getSecond());
            Intrinsics.checkExpressionValueIsNotNull(result, "put(pair.first, pair.second)");
            return result;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies every key of obj into target, replacing values already stored under the same key; obj
     * is left unchanged. Example: target {a:1,b:2} merged with {b:3} becomes {a:1,b:3}.
     */
    public static final JSONObject merge(JSONObject target, JSONObject obj) {
        try {
            Intrinsics.checkParameterIsNotNull(target, "receiver$0");
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Iterator keys = obj.keys();
            Intrinsics.checkExpressionValueIsNotNull(keys, "obj.keys()");

            while(keys.hasNext()) {
                String key = (String) keys.next();
                target.put(key, obj.get(key));
            }

            return target;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static final JSONObject putAll(JSONObject obj, Pair<String, ? extends Object>... pairs) {
        try {
            Intrinsics.checkParameterIsNotNull(obj, "receiver$0");
            Intrinsics.checkParameterIsNotNull(pairs, "pairs");
            Pair[] items = pairs;
            int i = 0;
            int n = pairs.length;

            // Pairs are applied in order, so a repeated key keeps its last value: (x,1) then (x,2)
            // leaves x = 2.
            while(i < n) {
                Pair p = items[i];
                obj.put((String) p.component1(), p.component2());
                ++i;
            }

            return obj;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static final JSONObject jsonObjectOf(Pair<String, ? extends Object>... pairs) {
        Intrinsics.checkParameterIsNotNull(pairs, "pairs");
        JSONObject obj = new JSONObject();
        // Fills a fresh object through putAll, so the same ordering and overwrite rule applies.
        putAll(obj, (Pair[]) Arrays.copyOf(pairs, pairs.length));
        return obj;
    }

    public static final boolean isEmpty(JSONArray array) {
        Intrinsics.checkParameterIsNotNull(array, "receiver$0");
        return array.length() == 0;
    }

    public static final boolean isEmpty(JSONObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "receiver$0");
        return obj.length() == 0;
    }

    public static final List<String> toStringList(JSONArray array) throws JSONException {
        Intrinsics.checkParameterIsNotNull(array, "receiver$0");
        ArrayList result = new ArrayList(array.length());
        int len = array.length();

        for(int i = 0; i < len; ++i) {
            Object value;
            // Typed read of element i; the target type is String.
            KClass type = Reflection.getOrCreateKotlinClass(String.class);
            // The chain compares the fixed String class with each primitive class in turn, so only
            // the getString branch runs, for every index.
            if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                value = array.getBoolean(i);
            } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                value = array.getInt(i);
            } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                value = array.getLong(i);
            } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                value = array.getDouble(i);
            } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                value = (float) array.getDouble(i);
            } else if(Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                value = array.getString(i);
            } else {
                value = array.get(i);
            }

            String  item = (String) value;
            if(item instanceof String) {
                result.add(item);
            }
        }

        return (List) result;
    }

    public static final JSONArray parseArray(String str) {
        try {
            Intrinsics.checkParameterIsNotNull(str, "str");
            // Mirrors parseObject: an empty string gives a new empty array, and anything else is
            // parsed.
            return ((CharSequence) str).length() == 0?new JSONArray():new JSONArray(str);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * One instance is shared by every caller of getEmptyArray and getEmptyObject; the getters
     * return it rather than building a new one.
     */
    public static final JSONArray emptyArray = new JSONArray();
    public static final JSONObject emptyObject = new JSONObject();

    public static final JSONArray getEmptyArray() {
        return emptyArray;
    }

    public static final JSONObject getEmptyObject() {
        return emptyObject;
    }

    // Rethrows a checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
