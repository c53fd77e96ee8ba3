/*
 * Builds a reviewable question item from a JSON object. The constructor copies the target score,
 * review score, status and teacher note with review audios into an OrderingQuestion answer.
 * createRender then picks an audio or video renderer from the audioAnswer flag.
 */
package com.welmerel.smartclass.model

import com.welmerel.smartclass.question.render.AudioDocRender
import com.welmerel.smartclass.question.render.VideoAnswerReviewRenderer
import io.ea.question.extensions.JsonUtils2
import io.ea.question.model.CommentAudio
import io.ea.question.model.OrderingQuestion
import io.ea.question.model.Question
import io.ea.question.model.QuestionBase
import io.ea.question.model.TeacherComment
import io.engine.render.Renderer
import io.engine.fragment.FragmentHost
import org.json.JSONArray
import org.json.JSONObject

class DocMedia(json: JSONObject, parent: Question<*, *, *>, index: Int) :
    QuestionBase<DocMediaDetail, OrderingQuestion>(json, parent, index) {
    /**
     * Kept so createRender can read the audioAnswer flag after construction.
     */
    val jsonObject: JSONObject = json
    private val detail: DocMediaDetail = DocMediaDetail(json)
    private val answer = OrderingQuestion(meta.id, "")
    override fun getDetail() = detail
    override fun getAnswer() = answer
    var status = json.optInt("status")

    init {
        score = json.optDouble("target_score", 0.0).toFloat()
        // A missing review_score gives -1.0f, which is stored directly as the answer score.
        val reviewScore = json.optDouble("review_score", -1.0).toFloat()
        // Reviewed only when status is exactly 3; a missing status reads as 0 and leaves it
        // unreviewed.
        answer.isReviewed = status == 3
        answer.score = reviewScore
        var text = json.optString("note", "")
        if (text == null) {
            text = ""
        }

        val emptyArray = JsonUtils2.getEmptyArray()
        // A missing or non-array review_audios value falls back to an empty array, so the mapping
        // below sees zero entries. Entries that aren't JSON objects are dropped, and an object
        // without url yields an empty url.
        val array = json.opt("review_audios") as? JSONArray ?: emptyArray
        // no teacher feedback when there is neither a note nor any review audio
        answer.feedback = if (text.isEmpty() && JsonUtils2.isEmpty(array)) null else TeacherComment(text, (0 until array.length()).mapNotNull {
            (array.get(it) as? JSONObject)?.let { item -> CommentAudio(item.optString("url", "")) }
        })
    }
    override fun createRender(engine: FragmentHost): Renderer<DocMedia> {
        // The flag defaults to false, so items without it get the video review renderer.
        return if (jsonObject.optBoolean("audioAnswer", false)) AudioDocRender()
        else VideoAnswerReviewRenderer()
    }

}
