/*
 * Fetches an assignment's course material from the question API and builds a question list with
 * the student's saved answers filled in. Each response is unwrapped to a JSONObject. The loader's
 * submitTime and submittedStudents are set from it as a side effect, and then its questions array
 * is mapped. Each DocQuestion's children get their answers from fillAnswer, which chooses how to
 * parse each answer by the child's type.
 */
package com.welmerel.smartclass.question.cardmodel

import com.welmerel.component.ResultHandlerKt
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.DocBlank
import com.welmerel.smartclass.model.DocMedia
import com.welmerel.smartclass.model.DocMultiChoice
import com.welmerel.smartclass.model.DocQuestion
import com.welmerel.smartclass.model.DocSingleChoice
import com.welmerel.smartclass.model.DocSolution
import com.welmerel.smartclass.model.ReportStudent
import io.ea.question.extensions.JsonUtils2
import io.ea.question.model.Question
import io.ea.question.model.UserAnswerImage
import io.ea.question.model.UserAnswerMedia
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.adapter.rxjava.Result
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class AssignmentQuestionLoader(args : AssignmentArgs): AssignmentLoader(args){

    override fun loadQuestions(path: String): Observable<List<Question<*,*,*>>> {
        return QuestionApiProvider.getQuestionApi().fetchCourseMaterialV2(getArgs().courseId, getArgs().materialId)
                .map(ResultUnwrapper)
                .doOnNext (Action1 {
                    val date = it.optString("date", "")
                    submitTime = date
                    // A missing or non-array field falls back to an empty array, giving an empty
                    // student list instead of an error.
                    val students = it.opt("submitted_students") as? JSONArray ?: JsonUtils2.getEmptyArray()
                    val submittedStudents = ArrayList<ReportStudent>(students.length()).apply {
                        for (i in 0 until students.length()) {
                            val student = students[i]
                            // Entries that are not objects are skipped, so the list can be shorter
                            // than its initial capacity.
                            if (student !is JSONObject) continue
                            with(student) {
                                add(ReportStudent(
                                       optInt("id", 0),
                                       optString("username", ""),
                                    optString("avatar", "")
                                ))
                            }
                        }
                    }
                    this@AssignmentQuestionLoader.submittedStudents = submittedStudents
                })
                .map (Func1 {
                    val originals = it.opt("questions") as? JSONArray ?: JsonUtils2.getEmptyArray()
                    ArrayList<Question<*,*,*>>(originals.length()).apply {
                        for (i in 0 until originals.length()) {
                            val original = originals[i]
                            if (original !is JSONObject) continue
                            // A missing "question" object still produces a DocQuestion, built from
                            // an empty object.
                            val question = DocQuestion(original.opt("question") as? JSONObject ?: JsonUtils2.getEmptyObject())
                            val userAnswer = original.opt("user_answers") as? JSONObject ?: JsonUtils2.getEmptyObject()
                            // Answers are applied only to the children, each looked up in
                            // user_answers by the child's meta.id.
                            question.children.forEach { child -> fillAnswer(child, userAnswer) }
                            add(question)
                        }
                    }
                })
    }
    /**
     * Questions of any type other than the five handled below are left unchanged.
     */
    private fun fillAnswer(question: Question<*,*,*>, data: JSONObject) {
        when(question) {
            is DocSingleChoice -> {
                val userAnswer = data.optInt(question.meta.id, -1)
                // The stored value is 1-based and converted to a 0-based index: a stored 3 becomes
                // 2, and a missing entry gives -1 - 1 = -2.
                question.answer.userAnswer = userAnswer - 1
            }
            is DocMultiChoice -> {
                // For example, a stored 314 becomes {2, 0, 3}; zero, a negative value or a missing
                // entry gives an empty set.
                val userAnswer = data.optInt(question.meta.id, -1)
                // each digit of the stored number is a 1-based option index
                val answer = if (userAnswer > 0) userAnswer.toString().map { it.toString().toInt() - 1 }.toSet() else emptySet()
                question.answer.answers = answer
            }
            is DocBlank -> {
                val userAnswer = data.optString(question.meta.id, "")
                question.answer.userAnswer = userAnswer
            }
            is DocMedia -> {
                // Non-object entries are skipped, and missing numeric or string fields default to
                // 0 or an empty string.
                val medias = data.opt(question.meta.id) as? JSONArray ?: JsonUtils2.getEmptyArray()
                val media = ArrayList<UserAnswerMedia>(medias.length()).apply {
                    for (i in 0 until medias.length()) {
                        val media = medias[i]
                        if (media !is JSONObject) continue
                        add(UserAnswerMedia(
                                media.optInt("id", 0),
                                media.optInt("media_type", 0),
                                media.optString("media_url", ""),
                                media.optInt("duration", 0)
                        ))
                    }
                }
                question.answer.answers = media
            }
            is DocSolution -> {
                // Same pattern as media: a missing array gives no images, and absent fields
                // default to 0 or an empty string.
                val originals = data.opt(question.meta.id) as? JSONArray ?: JsonUtils2.getEmptyArray()
                val images = ArrayList<UserAnswerImage>(originals.length()).apply {
                    for (i in 0 until originals.length()) {
                        val original = originals[i]
                        if (original !is JSONObject) continue
                        val image = UserAnswerImage(
                            original.optInt("image_id", 0),
                            original.optString("raw_url", ""),
                            original.optString("preview_url", "")
                        )
                        add(image)
                    }
                }
                question.answer.answers = images
            }
        }
    }
    private object ResultUnwrapper: Func1<Result<JSONObject>, JSONObject> {
        override fun call(result: Result<JSONObject>): JSONObject {
            // The error lambda rethrows the Throwable it receives and the success lambda returns
            // the body unchanged; a null result becomes an IllegalArgumentException, so the stream
            // ends with an error inside map.
            return ResultHandlerKt.handleResult(result, { throw it }) {it}
                ?: throw IllegalArgumentException()
        }
    }

    /**
     * Every question gets the same fixed tag, whatever q is.
     */
    override fun getQuestionTag(q: Question<*,*,*>): String = "互动资料"

}
