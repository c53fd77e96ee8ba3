/*
 * Represents one pick-fill blank: its detail is parsed with the group's shared options, and its
 * answer is built from that detail.
 */
package io.ea.question.model

import org.json.JSONObject

/**
 * 选词填空：子题
 */
class PickFillItem(json: JSONObject, parent: Question<*, *, *>, index: Int,
                   options: List<Option>)
    : QuestionBase<AnswerAnalysisQuestion, SingleChoiceQuestion>(json, parent, index) {
    private val detailModel = AnswerAnalysisQuestion(json, options)
    /**
     * Declared after detailModel because it reads answerIndex from it.
     */
    private val answerModel = SingleChoiceQuestion(meta.id, detailModel.answerIndex)

    /**
     * 是否题干富文本
     */
    val isStemRich: Boolean
        get() = (parent as EngPickFill).isStemRich

    override fun getDetail(): AnswerAnalysisQuestion = detailModel

    override fun getAnswer(): SingleChoiceQuestion = answerModel
}
