/*
 * Loads an assignment's questions by pairing the course material JSON from the server with the
 * locally stored answers for the current mode, applying the JSON onto those answers and saving
 * them back. While doing so it records the submit time, the summed "seconds" values and the
 * submitter list from the same JSON. buildAnswerCard reads that recorded state, so it depends on
 * loadQuestions having emitted first. In review mode it puts a computed score report at the front
 * of the card items.
 */
package com.welmerel.smartclass.question.cardmodel

import com.welmerel.component.ResultHandlerKt
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.model.AnswerCard
import com.welmerel.smartclass.model.AnswerReport
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.ReportStudent
import io.ea.question.extensions.emptyJsonArray
import io.ea.question.model.Question
import io.ea.question.model.QuestionContainer
import io.ea.question.model.applyQuestions
import io.ea.question.view.bridge.QuestionHost
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable

open class AssignmentLoader(args: AssignmentArgs) : AnswerCardModel(args) {

    protected var submitTime: String = ""
    protected var submitCount: Int = 0
    protected var submittedStudents: List<ReportStudent>? = null

    private val answerStore = QuestionHost.instance.bridge.questionDao2

    private fun countLeaves(question: Question<*, *, *>): Int {
        // Counts leaf questions recursively: a container holding two leaves counts 2, and an empty
        // container counts 0.
        return if (question is QuestionContainer<*, *, *, *>) question.children.sumOf { countLeaves(it) } else 1
    }

    private fun computeReport(): AnswerReport {
        val totalQuestions = questions.sumOf { countLeaves(it) }
        val totalScore = questions.fold(0f) { sum, question -> sum + question.score }
        // Negative answer scores add nothing to the total.
        val getScore = questions.fold(0f) { sum, question -> sum + if (question.answer.score < 0) 0f else question.answer.score }
        // Rounds the percentage half up, e.g. 7 of 8 points gives 87.5 + 0.5 = 88; the fifth value
        // is the summed seconds kept in submitCount.
        return AnswerReport((0.5f + getScore / totalScore * 100).toInt(), totalQuestions, totalScore, getScore, submitCount)
    }

    /**
     * handleResult rethrows failures, and a null result becomes IllegalArgumentException; zipWith
     * pairs the server JSON with the stored answers before they are merged.
     */
    protected override fun loadQuestions(path: String): Observable<List<Question<*, *, *>>> {
        return QuestionApiProvider.getQuestionApi()
            .fetchCourseMaterial(args.courseId, args.materialId)
            .map { result -> ResultHandlerKt.handleResult(result, { throw it }) { it } ?: throw IllegalArgumentException() }
            .zipWith(
                Observable.fromCallable { answerStore.loadQuestions(mode) },
                { json, answer -> json to answer }
            )
            .doOnNext { pair ->
                val (json, answer) = pair
                answer.applyQuestions(json)
                // Saved after applyQuestions so the store keeps the merged answers.
                answerStore.saveUserAnswers(mode, answer)

                submitTime = json.optString("submitTime", "")
                val questionArray = json.opt("questions") as? JSONArray ?: emptyJsonArray
                // Only object entries count, and a missing "seconds" adds 0, e.g. 30 and 45 give
                // 75.
                submitCount = (0 until questionArray.length()).map { questionArray.get(it) }.filterIsInstance<JSONObject>().map { it.optInt("seconds", 0) }.sum()
                val studentArray = json.opt("submittedStudents") as? JSONArray ?: emptyJsonArray
                submittedStudents = (0 until studentArray.length()).map { studentArray.get(it) }.filterIsInstance<JSONObject>().map { ReportStudent(it.optInt("id", 0), it.optString("username", ""), it.optString("avatar", "")) }
            }
            .map { it.second }
    }

    protected override fun buildAnswerCard(): AnswerCard {
        val cards = collectAnswerItems()
        if (args.isReview) {
            // Index 0 keeps the report ahead of the answer items.
            cards.add(0, computeReport())
        }
        // Null or empty shows only the no-submission label; otherwise a heading is followed by the
        // students in JSON order.
        if (submittedStudents.isNullOrEmpty()) {
            cards.add("还没有学生提交")
        } else {
            cards.add("最先提交的同学")
            cards.addAll(submittedStudents!!)
        }

        return AnswerCard(args, cards)
    }

}
