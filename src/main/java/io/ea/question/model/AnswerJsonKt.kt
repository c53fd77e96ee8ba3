/*
 * Builds question objects from JSON by their numeric "kind" and then fills them with a user's
 * stored answers and teacher reviews. applyQuestions walks a report's "questions" array and
 * matches each entry to a question by meta.id. It then calls applyAnswers, which recurses into
 * containers by child id. For a leaf question it calls applyAnswer and then applyReview on its
 * answer. isCompatible decides whether two questions share a kind that may be reused.
 */
@file:JvmName("AnswerJsonKt")

package io.ea.question.model

import io.ea.question.extensions.JsonUtils2
import io.ea.question.model.Question.QuestionAnswer
import org.json.JSONObject

/**
 * optInt returns 0 when "kind" is absent, so a bare {} or any unlisted kind becomes BasicQuestion.
 */
fun JSONObject.createAnswer(): Question<*, *, *> {
    val kind = optInt("kind")
    return when (kind) {
        4 -> QuestionFactory(this)
        1, 2 -> LinkedQuestion(this)
        3 -> QuestionSet(this)
        5 -> ExerciseQuestion(this)
        6 -> AudioQuestion(this)
        7 -> AudioQuestion2(this)
        8 -> EngCloze(this)
        9 -> SubjectiveQuestion(this)
        10 -> EngPickFill(this)
        11 -> DetailedQuestion(this)
        else -> BasicQuestion(this)
    }
}

/**
 * Each child keeps its parent and index, and any kind outside 100 to 104 becomes PlainQuestion.
 */
fun JSONObject.createChildAnswer(parent: Question<*, *, *>, index: Int): QuestionBase<*, *> {
    val kind = optInt("kind")
    return when (kind) {
        100, 101 -> NestedSubjectiveQuestion(this, parent, index)
        102 -> ChoiceQuestion(this, parent, index)
        103 -> TextQuestion(this, parent, index)
        104 -> QuestionGroup(this, parent, index)
        else -> PlainQuestion(this, parent, index)
    }
}

fun QuestionAnswer<*, *>.applyAnswer(time: Int, json: JSONObject) {
    // The time is set before the type check, so every answer type records it, even one that
    // matches no branch below.
    consumedTimeMs = time
    when (this) {
        is SingleChoiceQuestion -> {
            // A missing answer is stored as -1.
            userAnswer = json.optInt("answer", -1)
        }
        is MultipleChoiceQuestion -> {
            val ids = json.optString("answer", "")
            this.answers = if (ids.isEmpty()) {
                emptySet()
            } else {
                // For example, "1,3,3" becomes {1, 3}, so duplicates collapse, and a part that is
                // not an integer makes toInt throw NumberFormatException.
                ids.split(",").map { it.toInt() }.toSet()
            }
        }
        is MultiAnswer -> {
            userAnswer = json.optString("answer", "")
        }
        is OrderingQuestion -> {
            val array = json.optJSONArray("answer") ?: JsonUtils2.emptyArray
            val userAnswers = ArrayList<UserAnswerMedia>(array.length())
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // JSON array.
                val item = array.optJSONObject(i) ?: continue
                val audio = UserAnswerMedia(
                    item.optInt("id"), item.optInt("type"),
                    item.optString("url"),
                    item.optInt("duration")
                )
                userAnswers.add(audio)
            }
            this.answers = userAnswers
        }
        is SequenceQuestion -> {
            val array = json.optJSONArray("answer") ?: JsonUtils2.emptyArray
            val userAnswers = ArrayList<UserAnswerImage>(array.length())
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val audio = UserAnswerImage(
                    item.optInt("id"), item.optString("raw_url"),
                    item.optString("preview_url")
                )
                userAnswers.add(audio)
            }
            this.answers = userAnswers
        }
    }
}


fun QuestionAnswer<*, *>.applyExtra(extra: String) {
    applyReview(JsonUtils2.parseObject(extra))
}

fun QuestionAnswer<*, *>.applyReview(json: JSONObject) {
    // Only these two types get a score, a review flag and feedback; any other answer is left
    // unchanged.
    if (this is SequenceQuestion || this is OrderingQuestion) {
        score = json.optDouble("score", 0.0).toFloat()
        isReviewed = json.optBoolean("hasReviewed")
        val comment = json.optJSONObject("teacherComment") ?: JsonUtils2.emptyObject
        // The score and review flag are already set here, but feedback stays as it was when the
        // comment object is missing or empty.
        if (JsonUtils2.isEmpty(comment)) return
        val text = comment.optString("comment")
        val a = comment.optJSONArray("audios") ?: JsonUtils2.emptyArray
        val audios = ArrayList<CommentAudio>(a.length())
        for (i in 0 until a.length()) {
            val item = a.optJSONObject(i) ?: continue
            audios += CommentAudio(item.optString("url"))
        }
        val co = TeacherComment(text, audios)
        when (this) {
            is SequenceQuestion -> {
                feedback = co
            }
            is OrderingQuestion -> {
                feedback = co
            }
        }
    }
}


fun Question<*, *, *>.applyAnswers(r: JSONObject) {
    if (this is QuestionContainer<*, *, *, *>) {
        // A container reads its children's answers from its own "answer" array, and an entry whose
        // id get cannot resolve is ignored.
        val a = r.optJSONArray("answer") ?: JsonUtils2.emptyArray
        for (i in 0 until a.length()) {
            val item = a.optJSONObject(i) ?: continue
            val answer = get(item.optString("id")) ?: continue
            answer.applyAnswers(item)
        }
    } else {
        // A leaf reached through this path always records a time of 0.
        answer.applyAnswer(0, r)
        answer.applyReview(r)
    }
}


fun List<Question<*, *, *>>.applyQuestions(report: JSONObject) {
    val a = report.optJSONArray("questions") ?: JsonUtils2.emptyArray
    for (i in 0 until a.length()) {
        val item = a.optJSONObject(i) ?: continue
        // The search is linear and the first question with a matching id wins, while report
        // entries with no matching question are skipped.
        val answer = find { it.meta.id == item.optString("id") } ?: continue
        answer.applyAnswers(item)
    }
}


fun Question<*, *, *>.isCompatible(answer: Question<*, *, *>?): Boolean {
    answer ?: return false
    if (meta.kind != answer.meta.kind) return false
    val kind = meta.kind
    // Equal kinds still fail unless the kind is listed in SubjectIds.subjectIdsA.
    if (kind !in SubjectIds.subjectIdsA) return false
    if (kind == 4) {
        // For kind 4, both sides must be QuestionFactory with childCount at most 1, and a
        // non-factory defaults to 2; for example, counts 1 and 0 pass, while 2 fails.
        val X = answer.let { (it as? QuestionFactory)?.childCount } ?: 2
        if (X > 1) return false
        val Y = let { (it as? QuestionFactory)?.childCount } ?: 2
        if (Y > 1) return false
    }
    return true
}
