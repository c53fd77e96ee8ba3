/*
 * Models a cloze question group: the group parses its stem detail and a stem-richness flag from
 * the JSON, and each child built by createChild reads that flag back through its parent.
 */
package io.ea.question.model

import io.ea.question.extensions.JsonUtils
import io.ea.question.extensions.RichTextUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 阅读小节，题组类型：剩下的子题都可能是填空题。
 * 将看作是一般的[QuestionGroup2]。
 */
class EngCloze(json: JSONObject)
    : QuestionGroup2<StemOnlyContent, EngCloze.ClozeAnswer>(json) {
    /**
     * Only valid when the parent is an EngCloze, since the getter casts it.
     */
    class ClozeAnswer(json: JSONObject, parent: Question<*, *, *>, index: Int)
        : TextQuestion(json, parent, index) {
        /**
         * 是否题干中包含富文本
         */
        val isStemRich: Boolean
            get() = (parent as EngCloze).isStemRich
    }

    val isStemRich: Boolean = RichTextUtils.hasPlaceholder((json.opt("stemRich") as? JSONArray)?: JsonUtils.emptyArray)
    private val detail: StemOnlyContent = StemOnlyContent(json) // 取下面的具体细节。

    override fun getDetail(): StemOnlyContent = detail

    override fun createChild(json: JSONObject, parent: Question<*, *, *>, index: Int) = ClozeAnswer(json, parent, index)
}
