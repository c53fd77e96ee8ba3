/*
 * Builds a solution question item from JSON in the same way as the media item. The init block
 * copies status, target and review scores, and the teacher note with review audios into a
 * SequenceQuestion answer. createRender returns SolutionRenderer unconditionally.
 */
package com.welmerel.smartclass.model

import com.welmerel.smartclass.question.render.SolutionRenderer
import io.ea.question.extensions.JsonUtils2
import io.ea.question.model.Question
import io.ea.question.model.QuestionBase
import io.ea.question.model.SequenceQuestion
import io.ea.question.model.TeacherComment
import io.ea.question.model.CommentAudio
import io.engine.render.Renderer
import io.engine.fragment.FragmentHost
import org.json.JSONArray
import org.json.JSONObject

class DocSolution(json: JSONObject, parent: Question<*, *, *>, index: Int) :
    QuestionBase<DocSolutionDetail, SequenceQuestion>(json, parent, index) {
    private val detail: DocSolutionDetail = DocSolutionDetail(json)
    private val answer = SequenceQuestion(meta.id, "")
    override fun getDetail() = detail
    override fun getAnswer() = answer

    /**
     * Read once here; isReviewed is derived from it in init and is not updated if status is
     * reassigned later.
     */
    var status: Int = json.optInt("status")

    init {
        score = json.optDouble("target_score", 0.0).toFloat()
        // Defaults to -1.0f when review_score is missing, and that value becomes the answer's
        // score.
        val reviewScore = json.optDouble("review_score", -1.0).toFloat()
        answer.isReviewed = status == 3
        answer.score = reviewScore

        var text = json.optString("note", "")
        if (text == null) {
            text = ""
        }

        val emptyArray = JsonUtils2.getEmptyArray()
        // A non-array value falls back to an empty array. Non-object entries are skipped, and each
        // object becomes a CommentAudio with its url, or an empty one if url is missing.
        val array = json.opt("review_audios") as? JSONArray ?: emptyArray
        // no teacher feedback when there is neither a note nor any review audio
        answer.feedback = if (text.isEmpty() && JsonUtils2.isEmpty(array)) null else TeacherComment(text, (0 until array.length()).mapNotNull {
            (array.get(it) as? JSONObject)?.let { item -> CommentAudio(item.optString("url", "")) }
        })
    }

    override fun createRender(engine: FragmentHost): Renderer<*> {
        return SolutionRenderer()
    }

}
