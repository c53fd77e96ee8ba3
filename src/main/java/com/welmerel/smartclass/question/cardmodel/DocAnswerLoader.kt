/*
 * Loads the interactive document for a material by fetching its v2 question JSON and turning it
 * into at most one DocQuestion. Every question gets the same fixed tag.
 */
package com.welmerel.smartclass.question.cardmodel

import com.welmerel.component.ResultHandlerKt
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.DocQuestion
import io.ea.question.extensions.emptyJsonArray
import io.ea.question.model.Question
import org.json.JSONObject
import rx.Observable

class DocAnswerLoader(args: AssignmentArgs) : AnswerCardModel(args) {

    /**
     * The tag does not depend on q.
     */
    override fun getQuestionTag(q: Question<*, *, *>): String {
        return "互动资料"
    }

    override fun loadQuestions(path: String): Observable<List<Question<*, *, *>>> {
        // handleResult rethrows failures, while a null payload passes through and parseQuestions
        // maps it to an empty list.
        return QuestionApiProvider.getQuestionApi().fetchQuestionV2(args.materialId)
            .map { result -> ResultHandlerKt.handleResult(result, { throw it }) { it } }
            .map { json ->
                json.parseQuestions()
            }
    }

    /**
     * A null result or no "questions" entries gives no questions; otherwise only the first "questions" entry becomes one
     * DocQuestion.
     */
    private fun JSONObject?.parseQuestions(): List<DocQuestion> {
        return if (this == null) {
            emptyList()
        } else {
            // A missing or non-array "questions" value is treated as empty.
            val questions = optJSONArray("questions") ?: emptyJsonArray
            if (questions.length() == 0) emptyList<DocQuestion>() else listOf(DocQuestion(questions.getJSONObject(0)))
        }
    }
}
