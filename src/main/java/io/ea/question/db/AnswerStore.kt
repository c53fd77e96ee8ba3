/*
 * Stores question content and per-mode answering state in the SQLite tables question,
 * answer_status, score, user_answer and answer_extra, running every query inside the read and
 * write blocks inherited from TransactionalDatabase. A session for a mode is recorded by
 * saveAnswerStatus as a comma-joined list of question ids. loadQuestions reads that list back,
 * parses the stored question JSON in list order, then walks each question tree and puts scores,
 * timed answers and extras onto leaf questions keyed by idPath. Question content must be saved
 * with saveQuestions before loadQuestions can return it, and clearMode removes only per-mode rows,
 * never question content.
 */
package io.ea.question.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import io.ea.question.extensions.contentValues
import io.ea.question.extensions.parseObject
import io.ea.question.model.Question
import io.ea.question.model.QuestionContainer
import io.ea.question.model.applyAnswer
import io.ea.question.model.applyExtra
import io.ea.question.model.createAnswer
import io.ea.question.view.bridge.HostAccessKt.getCache
import org.json.JSONArray
import org.json.JSONObject

class AnswerStore : TransactionalDatabase() {
    /**
     * Every read and write block in this class runs against the helper returned by getCache.
     */
    override fun getHelper() = getCache()

    /**
     * Each of the three per-mode maps is built with a single query before any question is parsed,
     * and all three are then applied to every question tree.
     */
    fun loadQuestions(mode: Int) = read {
        // 题目id从answer_status获取
        val questionIds = loadQuestionIds(it, mode)
        // A missing answer_status row gives an empty id list. A stored empty string splits into
        // one empty id, so it does not take this branch.
        if (questionIds.isEmpty()) {
            emptyList()
        } else {
            val scores = loadScores(it, mode)
            val userAnswers = loadUserAnswers(it, mode)
            val extras = loadExtras(it, mode)
            loadQuestions(it, questionIds).also { qs ->
                qs.forEach { q ->
                    applyScores(q, scores)
                    applyTimedAnswers(q, userAnswers)
                    applyExtras(q, extras)
                }
            }
        }
    }


    /**
     * Matching on the concatenated string requires both id and version to agree. For example,
     * [("a",2),("b",1)] gives placeholders "?, ?" and args "a/2", "b/1", and a stored a at version
     * 3 does not match.
     */
    fun findQuestionIds(idVersion: List<Pair<String, Int>>) = read {
        val placeholder = idVersion.joinToString { "?" }
        val args = idVersion.map { (id, version) ->
            "$id/$version"
        }.toTypedArray()
        val ids = idVersion.map { it.first }
        val found = it.rawQuery("SELECT id FROM question WHERE id || '/' || version IN ($placeholder)", args).use {
            arrayListOf<String>().apply {
                while (it.moveToNext())
                    add(it.getString(0))
            }
        }
        // ids whose id/version pair is not stored yet
        ids - found
    }

    /**
     * replace overwrites any score row that conflicts on the table's unique key, so saving again
     * for the same mode and idPath keeps one value.
     */
    fun saveScores(mode: Int, idPathAndScore: List<Pair<String, Float>>) = write {
        idPathAndScore.forEach { (pathPart, score) ->
            it.replace("score", null, contentValues(
                    "mode" to mode,
                    "idPath" to pathPart,
                    "score" to score))
        }
    }

    /**
     * Unlike saveUserAnswer, this can also write rows for containers, but only when
     * includeContainers is true.
     */
    fun saveUserAnswers(mode: Int, qs: List<Question<*, *, *>>, includeContainers: Boolean = false) = write { db ->
        val rows = arrayListOf<ContentValues>()
        // Walks the tree depth first, so a container's own row, when added, comes before its
        // children's rows.
        fun collect(q: Question<*, *, *>) {
            val values = contentValues(
                    "mode" to mode,
                    "idPath" to q.idPath,
                    "timeMs" to q.answer.consumedTimeMs,
                    "answer" to q.answer.json.toString(),
                    "isEmpty" to q.answer.isUserAnswerEmpty
            )
            when (q) {
                is QuestionContainer<*, *, *, *> -> {
                    if (includeContainers)
                        rows.add(values)
                    q.children.forEach {
                        collect(it)
                    }
                }
                else -> {
                    rows.add(values)
                }
            }
        }
        qs.forEach {
            collect(it)
        }
        // All rows are collected first and then each is written with replace, so stored rows for
        // the same keys are overwritten.
        rows.forEach { values ->
            db.replace("user_answer", null, values)
        }
    }

    /**
     * Only answers are applied; scores and extras on the questions are left as they were, and
     * leaves with no stored row keep their current answer.
     */
    fun applyStoredAnswers(mode: Int, qs: List<Question<*, *, *>>) = read {
        val userAnswers = loadUserAnswers(it, mode)
        qs.forEach { q ->
            applyTimedAnswers(q, userAnswers)
        }
    }

    fun saveQuestions(array: JSONArray) = write { db ->
        if (array.length() == 0) return@write

        // A count query with no row falls back to 0.
        val currentCount = db.rawQuery("SELECT count(*) FROM question", null).use {
            if (it.moveToNext()) it.getInt(0) else null
        } ?: 0
        val maxTotalCount = 10000

        // Trims the oldest rows by rowid so the total stays within 10000. For example, 9990 stored
        // plus 30 incoming deletes the 20 lowest rowids before inserting.
        if (array.length() + currentCount > maxTotalCount) {
            db.execSQL("DELETE FROM question WHERE rowid IN (SELECT rowid FROM question ORDER BY rowid LIMIT ?)",
                    arrayOf((currentCount + array.length() - maxTotalCount).toString()))
        }

        (0 until array.length()).forEach {
            // Entries that are not JSON objects are skipped without error.
            val any = array[it]
            if (any is JSONObject) {
                val id = any.optString("id", "")
                // The `as? Int` cast turns a missing value, or one that is not an Int such as a
                // string, into 0.
                val version = any.opt("version") as? Int ?: 0
                val subject = any.opt("subject") as? Int ?: 0
                val kind = any.opt("kind") as? Int ?: 0
                val displayKind = any.opt("displayKind") as? Int ?: 0
                val displayName = any.optString("displayName", "")
                val difficulty = any.opt("difficulty") as? Int ?: 0
                // The whole object text goes into content; loadQuestions parses only that column,
                // and the other columns are copies of single fields.
                db.replace("question", null, contentValues(
                        "id" to id,
                        "version" to version,
                        "subject" to subject,
                        "kind" to kind,
                        "displayKind" to displayKind,
                        "displayName" to displayName,
                        "difficulty" to difficulty,
                        "content" to any.toString()
                ))
            }
        }
    }

    /**
     * Ids are joined with commas and loadQuestionIds splits on commas, so an id containing a comma
     * will not come back unchanged.
     */
    fun saveAnswerStatus(mode: Int, questionIds: List<String>, params: String, isFinished: Boolean = false) = write {
        it.replace("answer_status", null, contentValues(
                "mode" to mode,
                "isFinished" to isFinished,
                "questionIds" to questionIds.joinToString(","),
                "params" to params))
    }

    /**
     * The insert is ignored when a row already exists, and the update that follows then changes
     * only timeMs. A stored answer and isEmpty are kept while the time is refreshed. Containers
     * are skipped and give 0.
     */
    fun upsertUserAnswer(mode: Int, q: Question<*, *, *>) = when (q) {
        is QuestionContainer<*, *, *, *> -> 0
        else -> write {
            it.insertWithOnConflict("user_answer", null, contentValues(
                    "mode" to mode,
                    "idPath" to q.idPath,
                    "timeMs" to q.answer.consumedTimeMs,
                    "answer" to q.answer.json.toString(),
                    "isEmpty" to q.answer.isUserAnswerEmpty),
                    SQLiteDatabase.CONFLICT_IGNORE)
            it.update("user_answer", contentValues("timeMs" to q.answer.consumedTimeMs),
                    "mode=? AND idPath=?", arrayOf(mode.toString(), q.idPath))
        }
    }

    /**
     * Overwrites the whole row for the leaf, answer included; containers are skipped and give 0L.
     */
    fun saveUserAnswer(mode: Int, q: Question<*, *, *>) = when (q) {
        is QuestionContainer<*, *, *, *> -> 0L
        else -> write {
            it.replace("user_answer", null, contentValues(
                    "mode" to mode,
                    "idPath" to q.idPath,
                    "timeMs" to q.answer.consumedTimeMs,
                    "answer" to q.answer.json.toString(),
                    "isEmpty" to q.answer.isUserAnswerEmpty))
        }
    }

    fun deleteScores(mode: Int) = write {
        it.delete("score", "mode=?", arrayOf(mode.toString()))
    }

    fun deleteUserAnswers(mode: Int) = write {
        it.delete("user_answer", "mode=?", arrayOf(mode.toString()))
    }

    fun deleteAnswerStatus(mode: Int) = write {
        it.delete("answer_status", "mode=?", arrayOf(mode.toString()))
    }

    fun deleteAnswerExtras(mode: Int) = write {
        it.delete("answer_extra", "mode=?", arrayOf(mode.toString()))
    }

    /**
     * Runs four separate write calls, one per table; the question table is not touched.
     */
    fun clearMode(mode: Int) {
        deleteScores(mode)
        deleteUserAnswers(mode)
        deleteAnswerStatus(mode)
        deleteAnswerExtras(mode)
    }

    /**
     * Reads only the first matching row; when there is no row or its value is null, the result is
     * an empty list.
     */
    private fun loadQuestionIds(database: SQLiteDatabase, mode: Int): List<String> {
        val s = database.query2("answer_status",
                columns = arrayOf("questionIds"),
                selection = "mode=?",
                args = arrayOf(mode.toString())).use {
            var result: String? = null
            if (it.moveToNext())
                result = it.getString(0)
            result
        }
        return s?.split(',')?.toList() ?: arrayListOf()
    }

    /**
     * SQL IN returns rows in any order, so the result is re-sorted by each id's position in ids.
     * For example, ids [b, a] give b before a. Ids with no stored row are simply absent.
     */
    private fun loadQuestions(database: SQLiteDatabase, ids: List<String>): List<Question<*, *, *>> {
        // id拼起来
        val placeholder = ids.joinToString { "?" }
        return database.rawQuery("SELECT content FROM question WHERE id IN ($placeholder)", ids.toTypedArray())
                .use {
                    val list = arrayListOf<Question<*, *, *>>()
                    while (it.moveToNext())
                        // Each content string is parsed and passed through createAnswer, and the
                        // returned question is what gets added and sorted.
                        it.getString(0).parseObject().createAnswer().also {
                            list.add(it)
                        }
                    list
                }.sortedWith(Comparator { q1, q2 ->
                    ids.indexOf(q1.meta.id) - ids.indexOf(q2.meta.id)
                })
    }

    /**
     * If two rows share an idPath, toMap keeps the later one.
     */
    private fun loadScores(database: SQLiteDatabase, mode: Int): Map<String, Float> {
        return database.query2("score",
                columns = arrayOf("idPath", "score"),
                selection = "mode=?",
                args = arrayOf(mode.toString())).use { cursor ->
            arrayListOf<Pair<String, Float>>().also {
                while (cursor.moveToNext())
                    it.add(cursor.getString(0) to cursor.getFloat(1))
            }.toMap()
        }
    }

    /**
     * Maps idPath to a pair of timeMs and the answer JSON parsed from its stored text.
     */
    private fun loadUserAnswers(database: SQLiteDatabase, mode: Int): Map<String, Pair<Int, JSONObject>> {
        val cursor = database.query2("user_answer",
                columns = arrayOf("idPath", "timeMs", "answer"),
                selection = "mode=?",
                args = arrayOf(mode.toString()))
        return cursor.use {
            arrayListOf<Pair<String, Pair<Int, JSONObject>>>().also {
                while (cursor.moveToNext()) {
                    val path = cursor.getString(0)
                    val time = cursor.getInt(1)
                    val str = cursor.getString(2)
                    val obj = str.parseObject()
                    it.add(path to (time to obj))
                }
            }.toMap()
        }
    }

    private fun loadExtras(database: SQLiteDatabase, mode: Int): Map<String, String> {
        return database.query2("answer_extra",
                columns = arrayOf("idPath", "extra"),
                selection = "mode=?",
                args = arrayOf(mode.toString())).use { cursor ->
            arrayListOf<Pair<String, String>>().also {
                while (cursor.moveToNext())
                    it.add(cursor.getString(0) to cursor.getString(1))
            }.toMap()
        }
    }

    /**
     * Only leaves get a score; a leaf with no stored score is set to 0f, which replaces any score
     * it had.
     */
    private fun applyScores(q: Question<*, *, *>, map: Map<String, Float>) {
        when (q) {
            is QuestionContainer<*, *, *, *> -> {
                q.children.forEach {
                    applyScores(it, map)
                }
            }
            else -> {
                q.score = map[q.idPath] ?: 0f
            }
        }
    }

    /**
     * A leaf with no stored answer is left unchanged, unlike applyScores, which resets missing
     * scores.
     */
    private fun applyTimedAnswers(q: Question<*, *, *>, map: Map<String, Pair<Int, JSONObject>>) {
        when (q) {
            is QuestionContainer<*, *, *, *> -> {
                q.children.forEach {
                    applyTimedAnswers(it, map)
                }
            }
            else -> {
                map[q.idPath]?.also { (time, obj) ->
                    q.answer.applyAnswer(time, obj)
                }
            }
        }
    }

    /**
     * The extra text is passed to applyExtra as stored; leaves with no row keep their current
     * state.
     */
    private fun applyExtras(q: Question<*, *, *>, map: Map<String, String>) {
        when (q) {
            is QuestionContainer<*, *, *, *> -> {
                q.children.forEach {
                    applyExtras(it, map)
                }
            }
            else -> {
                map[q.idPath]?.also { extra ->
                    q.answer.applyExtra(extra)
                }
            }
        }
    }

    companion object
}
