/*
 * Ties an index and a path to one QuestionAnswer of any type arguments.
 */
package com.welmerel.smartclass.model

import io.ea.question.model.Question.QuestionAnswer

data class PaperAnswerItem(val index: Int, val path: String, val answer: QuestionAnswer<*, *>)
