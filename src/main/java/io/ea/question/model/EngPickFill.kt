/*
 * Models a pick-and-fill group whose word options are parsed once into PickFillDetail and handed
 * to every PickFillItem child, so all children share one option list; getJson writes those options
 * back next to the stem data.
 */
package io.ea.question.model

import io.ea.question.extensions.JsonUtils
import io.ea.question.extensions.JsonUtils.putPair
import io.ea.question.extensions.RichTextUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 选词填空题：如果其下面的任意一个子题是富文本题，那么所有的其它子题自动跟着是富文本题。
 */
class EngPickFill(json: JSONObject)
    : QuestionGroup2<EngPickFill.PickFillDetail, PickFillItem>(json) {
    class PickFillDetail(json: JSONObject): StemOnlyContent(json) {
        /**
         * 不同的选词被提取出来即可
         */
        val options: List<Option> = (json.optJSONArray("options") ?: JsonUtils.emptyArray).let{
            val data = ArrayList<Option>(it.length())
            val len = it.length()
            for (i in 0 until len) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                val any = it.get(i)
                if (any is JSONObject) {
                    val item = any
                    // An id that is missing or stored as anything other than an Int becomes 0.
                    val id = (item.opt("id") as? Int) ?: 0
                    val textRich = item.optString("textRich", "")
                    val seqText = item.optString("seqText", "")
                    data.add(Option(id, textRich, seqText))
                }
            }
            data
        }

        override fun getJson(): JSONObject
            {
                val json = super.json
                val array = JSONArray().apply {
                    options.forEach { put(it.json) }
                }
                // Options are written in parse order, each from its own json.
                return json.putPair("options" to array)
            }
    }

    val isStemRich: Boolean = RichTextUtils.hasPlaceholder((json.opt("stemRich") as? JSONArray)?: JsonUtils.emptyArray)       // 是否题干富文本
    private val detail: PickFillDetail = PickFillDetail(json)

    override fun getDetail(): PickFillDetail = detail

    /**
     * Every child gets the same options list from this group's detail.
     */
    override fun createChild(json: JSONObject, parent: Question<*, *, *>, index: Int)
            = PickFillItem(json, parent, index, detail.options)
}
