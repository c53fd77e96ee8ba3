package io.ea.question.extensions

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON helpers for the question models; the work is done by JsonUtils2.
 */
object JsonUtils {

    /**
     * Shared by every caller, so it must not be changed.
     */
    @JvmStatic
    val emptyArray: JSONArray
        get() = JsonUtils2.getEmptyArray()

    @JvmStatic
    fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject = JsonUtils2.jsonObjectOf(*pairs)

    /**
     * From Java the receiver of an extension is passed as the first argument.
     */
    @JvmStatic
    fun JSONObject.putPair(pair: Pair<String, Any?>): JSONObject = JsonUtils2.putPair(this, pair)

    @JvmStatic
    fun merge(target: JSONObject, obj: JSONObject): JSONObject = JsonUtils2.merge(target, obj)

    @JvmStatic
    fun parseArray(str: String): JSONArray = JsonUtils2.parseArray(str)

    @JvmStatic
    fun JSONArray.toStringList(): List<String> = JsonUtils2.toStringList(this)

    @JvmStatic
    fun Iterable<*>.toJsonArray(): JSONArray = JsonUtils2.toJSONArray(this)
}
