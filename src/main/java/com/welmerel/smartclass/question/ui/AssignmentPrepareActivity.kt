/*
 * Prepares an assignment for practice: it downloads the paper for the assignment's material,
 * stores each question's id and target score locally, then downloads and stores the full question
 * bodies before opening the practice screen. One Rx chain in loadPaperQuestions does the work.
 * Each step's output feeds the next: paper JSON, then (id, version) and score pairs, then ids
 * looked up in questionView, then a question-bank request, then the question array. The chain is
 * bound to the activity lifecycle, and the private Func1 objects are its steps. The args field is
 * set at view setup before the chain starts, and the chain reads it throughout.
 */
package com.welmerel.smartclass.question.ui

import android.os.Bundle
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.ResultHandlerKt
import com.welmerel.component.observer.BaseObserver
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.base.BaseActivity2
import com.welmerel.smartclass.component.toJson
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.question.BasePresenterContract
import com.welmerel.smartclass.question.QuestionPageView
import io.ea.question.extensions.JsonUtils2
import io.ea.question.view.bridge.QuestionHost
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.adapter.rxjava.Result

class AssignmentPrepareActivity : BaseActivity2<QuestionPageView>(), BasePresenterContract {

    private lateinit var args: AssignmentArgs
    private val questionView = QuestionHost.instance.bridge.questionDao2


    /**
     * Mode key shared by the clear, score and answer-status calls below, so clearing and saving
     * touch the same slot.
     */
    private var mode = 2

    override fun onAfterViewSetup(savedInstanceState: Bundle?) {
        // Reads the args under the same key that onSaveInstanceState writes, with a placeholder
        // AssignmentArgs as the fallback.
        args = getExtra(savedInstanceState, "arg_assignment", AssignmentArgs("", "", 0, 0, ""))
        loadPaperQuestions()
    }



    override fun createDelegate(): QuestionPageView
        = createPresenter()

    fun createPresenter(): QuestionPrepareView = QuestionPrepareView()

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saving args here lets the activity rebuild them after recreation without the launching
        // intent.
        outState?.putParcelable("arg_assignment", args)
    }


    private fun loadPaperQuestions(): rx.Subscription {
        val questionApi = QuestionApiProvider.getQuestionApi()
        return questionApi.fetchQuestion(args.materialId)
                .map(JsonResultExtractor)
                .map {
                    val body = it
                    val ids = arrayListOf<Pair<String, Int>>()
                    val scores = arrayListOf<Pair<String, Float>>()
                    //parse raw json to questions
                    val questions = body.opt("questions") as? JSONArray ?: JsonUtils2.getEmptyArray()
                    // Entries that are not JSON objects are skipped, so they add neither an id nor
                    // a score.
                    for (i in 0 until questions.length()) {
                        val questionBody = questions.get(i)
                        if (questionBody is JSONObject) {
                            val id = questionBody.optString("id", "")
                            val version = questionBody.optInt("version", 0)
                            ids.add(Pair(id, version))
                            buildTargetScores(scores, "", questionBody)
                        }
                    }
                    ids to scores
                }
                .doOnNext {
                    val ids = it.first
                    val bodyScore = it.second
                    // Old data for this mode is cleared before the new scores and answer status
                    // are written, so nothing stale is left behind.
                    questionView.clearMode(mode)
                    questionView.saveScores(mode, bodyScore)
                    questionView.saveAnswerStatus(mode,ids.map{it.first} ,toJson(args))
                }
                .map {ids->questionView.findQuestionIds(ids.first)}
                .flatMap(PaperQuestionFetcher)
                .map(QuestionArrayExtractor)
                .doOnNext {
                    // An empty or null array skips the save, but the chain still goes on to launch
                    // practice.
                    if (it != null && it.length() != 0){
                        questionView.saveQuestions(it)
                    }
                }
                .map(ArrayConsumer)
                .bindLifecycle(this)
                .subscribe(object : BaseObserver<Unit>(cxt)  {
                    override fun onNext(unit: Unit) {
                        // The same args go to the practice screen, and finish() removes this
                        // screen so going back skips it.
                        ActivityLauncher.start(this@AssignmentPrepareActivity, AssignmentPracticeActivity::class.java,
                                "arg_assignment" to args)
                        finish()
                    }
                })
    }

    //region RX helpers
    private object JsonResultExtractor : rx.functions.Func1<Result<JSONObject>, JSONObject> {
        override fun call(t: Result<JSONObject>?): JSONObject {
            // A null Result throws IllegalArgumentException. Errors from handleResult are
            // rethrown, and either one ends the stream in the observer's error path instead of
            // onNext.
            return t?.let { r -> ResultHandlerKt.handleResult(r, { throw it }) { it } } ?: throw IllegalArgumentException()
        }

    }

    private object PaperQuestionFetcher : rx.functions.Func1<List<String>, rx.Observable<out Result<JSONObject>>> {
        override fun call(t: List<String>): rx.Observable<out Result<JSONObject>> {
            if (t.isEmpty()){
                // With no ids, a null Result is emitted instead of a network call.
                // QuestionArrayExtractor then returns null, and the chain still reaches onNext.
                return rx.Observable.just<Result<JSONObject>>(null as Result<JSONObject>?)
            }else{
                return QuestionApiProvider.getQuestionApi().fetchQuestionBank(t)
            }
        }

    }

    private object QuestionArrayExtractor:rx.functions.Func1<Result<JSONObject>, JSONArray>{
        override fun call(t: Result<JSONObject>?): JSONArray? {
            return t?.let { r -> ResultHandlerKt.handleResult(r, { throw it }) {
                (if (it == null) JsonUtils2.getEmptyArray() else (it.opt("questions") as? JSONArray) ?: JsonUtils2.getEmptyArray())
            } }
        }
    }

    private object ArrayConsumer:rx.functions.Func1<JSONArray, Unit>{
        /**
         * Discards the array, so the subscriber receives only a completion signal as Unit.
         */
        override fun call(t: JSONArray?) {

        }
    }

    /**
     * Flattens nested target scores into slash-joined id paths. For example, a question "q1" whose
     * targetScore holds a child "a" with score 5 adds ("q1/a", 5.0). A missing targetScore makes
     * get() throw JSONException, which fails the stream.
     */
    @Throws(JSONException::class)
    private fun buildTargetScores(scores: MutableList<Pair<String, Float>>, upId: String, questionBody: JSONObject) {
        val currentId = if (upId.length == 0) {
            questionBody.optString("id", "")
        } else {
            upId + "/" + questionBody.optString("id", "")
        }
        val target = questionBody.get("targetScore")
        if (target is JSONArray) {
            for (i in 0..target.length() - 1) {
                val subQuestion = target.get(i)
                if (subQuestion is JSONObject) {
                    buildTargetScores(scores, currentId, subQuestion)
                }
            }
        } else {
            // A targetScore that is not a number becomes 0.0 through optDouble's default.
            scores.add(Pair(currentId, questionBody.optDouble("targetScore", 0.0).toFloat()))
        }
    }
    //endregion

}
