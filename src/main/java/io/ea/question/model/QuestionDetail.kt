/*
 * Holds a fill-in question's accepted answers on top of the AnalysisBase data and writes them back
 * when serialized.
 */
package io.ea.question.model

import io.ea.question.extensions.JsonUtils
import io.ea.question.extensions.JsonUtils.putPair
import io.ea.question.extensions.JsonUtils.toJsonArray
import io.ea.question.extensions.JsonUtils.toStringList
import io.ea.question.extensions.ValueUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 填空题的试题详情。
 *
 * - answers 正确答案（支持不止一个正确答案）。
 */
class QuestionDetail @Throws(JSONException::class) constructor(json: JSONObject) : AnalysisBase(json) {

	/**
	 * 正确答案：支持多选。
	 * 切忌，这个答案可能是空的。
	 */
	val answers = (((json.opt("answers") as? JSONArray)?: JsonUtils.emptyArray).toStringList()).map{
		// Answers that are equal after this become one set entry; a missing or non-array field
		// gives an empty set.
		ValueUtils.collapseSpaces(it)
	}.toSet()

	override fun getJson(): JSONObject {
		return super.json.putPair("answers" to answers.toJsonArray())
	}
}
