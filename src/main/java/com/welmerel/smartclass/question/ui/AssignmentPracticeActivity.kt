/*
 * Runs one assignment session in which a paging question engine shows the questions, answers are
 * saved locally as they change, and the collected answers are submitted to the server. The launch
 * arguments decide whether the session is live answering with a one-second timer or read-only
 * preview or review. They are read in onAfterViewSetup and are needed before the lazily built
 * engine and card loader are first used. Engine callbacks arrive through pageListener and are
 * forwarded to the presenter or the answer store. The answer-card fragment is layered over the
 * content, and the engine is paused while it is shown.
 */
package com.welmerel.smartclass.question.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.welmerel.component.EmptyHolder
import com.welmerel.component.EventBus
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.ext.JsonBodies
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.util.ViewUtils
import com.welmerel.component.observer.ResultObserver
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.base.BaseActivity2
import com.welmerel.smartclass.component.AsyncRunner
import com.welmerel.smartclass.event.EventAssignmentFinish
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.question.AssignmentContract
import com.welmerel.smartclass.question.PracticeContract
import com.welmerel.smartclass.question.answercard.AnswerCardFragment
import com.welmerel.smartclass.question.cardmodel.AnswerCardLoader
import com.welmerel.smartclass.question.cardmodel.AnswerCardModel
import com.welmerel.smartclass.question.cardmodel.AssignmentLoader
import io.ea.question.db.AnswerStore
import io.ea.question.model.Question
import io.ea.question.view.base.ViewTypeClassifier.INSTANCE as ViewTypeClassifier
import io.ea.question.view.bridge.QuestionHost
import io.ea.question.view.pager.PagerView
import io.engine.base.ActivityResult
import io.engine.base.splitPath
import io.engine.fragment.FragmentHost
import io.engine.timer.TimerDataSource
import org.json.JSONArray
import rx.Observable

/**
 * Acts as the view for the assignment presenter and also as the listener of the answer-card
 * fragment, which calls back through submitAnswer and showAnswer.
 */
open class AssignmentPracticeActivity : BaseActivity2<AssignmentContract.AssignmentPresenter>(), AssignmentContract.AssignmentView, PracticeContract.ViewPresenter {
    private lateinit var args: AssignmentArgs
    override fun getArgs() = args
    /**
     * Set once from the engine's first index change on path "/0", and then passed to the presenter
     * with each answer-flag change.
     */
    protected var questionIndex: Int = 0;
    protected var readOnly = false
    private var answerCardFragment: AnswerCardFragment? = null

    /**
     * Receives every local answer write, run in the background, and has its stored answers applied
     * again just before submission.
     */
    private val submitLoader: AnswerStore = QuestionHost.instance.bridge.questionDao2

    override fun isLocked(): Boolean = finished
    override fun isRetryable(): Boolean = submitted

    override fun createDelegate(): AssignmentContract.AssignmentPresenter {
        return createPresenter()
    }

    /**
     * Built on first access using mode and args, so both must already be assigned, as
     * onAfterViewSetup does before setupEngine.
     */
    private val engine by lazy {
        PagerView(cxt, mode, false).apply { putExtra("arg_assignment", args) }
    }
    /**
     * Live answering gets the answer-card loader. Preview or review gets the assignment loader.
     */
    protected open val loader: AnswerCardModel by lazy {
        if (!args.isPreview && !args.isReview) AnswerCardLoader(args) else AssignmentLoader(args)
    }
    protected open val pageListener: FragmentHost.ListenerAdapter = object : FragmentHost.ListenerAdapter() {
        override fun onTick(time: Long) {
            (delegate as AssignmentContract.AssignmentPresenter).onTimeout(time)
        }

        // Only Question payloads are persisted. Other data from the engine is ignored.
        override fun onValueSet(path: String, data: Any) {
            if (data is Question<*, *, *>) {
                AsyncRunner.runInBackground(this) {
                    submitLoader.saveUserAnswer(ViewTypeClassifier.getMappedValue(mode), data)
                }
            }
        }

        // Same as onValueSet, except that the answer is upserted instead of saved.
        override fun onIndexedValueSet(path: String, data: Any, index: Int) {
            if (data is Question<*, *, *>) {
                AsyncRunner.runInBackground(this) {
                    submitLoader.upsertUserAnswer(ViewTypeClassifier.getMappedValue(mode), data)
                }
            }
        }

        // Only a flag turning on is reported. The first segment of the path is parsed as the
        // question number, and an empty path is ignored.
        override fun onFlagSet(path: String, flag: Boolean) {
            if (flag) {
                val ss = splitPath(path)
                if (ss.isEmpty()) return
                val i = Integer.parseInt(ss[0])
                (delegate as AssignmentContract.AssignmentPresenter).onAnswerChanged(i, questionIndex)
            }
        }

        // Fires the start page only while questionIndex is still 0. For example, index 5 stores 4
        // before onNext is called.
        override fun onIndexedValueChanged(path: String, data: Any, index: Int) {
            if (path == "/0" && questionIndex == 0) {
                questionIndex = index - 1
                // 初始开始页
                (delegate as AssignmentContract.AssignmentPresenter).onNext()
                // 预览或查看答案时直接显示答题卡
                if (args.isPreview || args.isReview) {
                    hideLoading()
                }
            }
        }
    }

    override fun showMessage(path: String) {
        engine.parseIndex(path)
    }

    /**
     * The caller passes every question, and only those with a user answer are sent. A progress
     * dialog is shown before the stream runs.
     */
    protected open fun submitAnswers(questions: List<Question<*, *, *>>) {
        val list = questions.filter { !it.answer.isUserAnswerEmpty }
        (delegate as AssignmentContract.AssignmentPresenter).progress("正在处理，请稍候", false) {}
        // Answers are first applied from the store, then each answer's json goes into one
        // JSONArray that becomes the request body for submitTask.
        val worker = Observable.just(list)
            .doOnNext { submitLoader.applyStoredAnswers(mode, it) }
            .map { answered ->
                val jsonArray = JSONArray()
                for (question in answered) {
                    jsonArray.put(question.answer.json)
                }
                jsonArray
            }
            .flatMap { QuestionApiProvider.getQuestionApi().submitTask(args.materialId, JsonBodies.from(it)) }
        // Bound to this activity's lifecycle. Both outcomes hide the progress dialog.
        worker.bindLifecycle(this)
            .subscribe(object : ResultObserver<EmptyHolder>(cxt) {
                override fun onError(e: Throwable) {
                    (delegate as AssignmentContract.AssignmentPresenter).hideProgress()
                    super.onError(e)
                }

                override fun onResult(t: EmptyHolder?) {
                    (delegate as AssignmentContract.AssignmentPresenter).hideProgress()
                    readOnly = true
                    // On success the session reopens read-only: if openAnswer is set it reopens in
                    // review, otherwise in preview. Then the finish event is posted and this
                    // screen closes.
                    ActivityLauncher.start(this@AssignmentPracticeActivity, AssignmentPracticeActivity::class.java,
                            "arg_assignment" to args.copy(isPreview = !args.openAnswer, isReview = args.openAnswer))
                    EventBus.instance.post(EventAssignmentFinish(args.materialId))
                    finish()
                }
            })
    }

    /**
     * The engine sees the result before the base class does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        engine.handleResult(ActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Saves args under the same key that onAfterViewSetup reads back, so a recreated activity
        // keeps its mode.
        outState?.apply { putParcelable("arg_assignment", args) }
        engine.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun setupEngine(state: Bundle?) {
        val container = findViewById<ViewGroup>(R.id.engine_container)
        engine.apply {
            stateStore = this@AssignmentPracticeActivity.loader
            // Only live answering gets a ticking source, which drives onTick and then the
            // presenter's timeout handling. Preview and review run untimed.
            setDataSource(if (!args.isReview && !args.isPreview) TimerDataSource(1000) else null)
            setListener(pageListener)

            container.addView(inflate(LayoutInflater.from(this@AssignmentPracticeActivity), container))
            // The engine view is inflated into the container before its saved state is restored
            // and it is resumed.
            restoreState(state)
            onResume()
        }
    }

    override fun onAfterViewSetup(savedInstanceState: Bundle?) {
        // The saved bundle is passed first. A blank AssignmentArgs is the fallback.
        args = getExtra(savedInstanceState, "arg_assignment", AssignmentArgs("", "", 0, 0, ""))
        readOnly = args.isPreview || args.isReview
        // Preview maps to 3, review to 7, and live answering to 2. This must be set before
        // setupEngine, because the engine is built with it.
        mode = if (args.isPreview) 3 else if (args.isReview) 7 else 2
        (delegate as AssignmentContract.AssignmentPresenter).onSubmit()
        setupEngine(savedInstanceState)
    }

    /**
     * A touch outside the focused view hides the keyboard and moves focus to the engine container.
     * The event is always passed on to the base class.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null && ViewUtils.isTouchOutside(currentFocus!!, ev)) {
            if (currentFocus != null) ViewUtils.hideKeyboard(currentFocus!!)
            findViewById<View>(R.id.engine_container).requestFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    // 暂停作答并提示，关闭提示后继续
    override fun showLoading() {
        // Timing is paused while the prompt is open, and its final callback resumes the engine.
        engine.onPause()
        (delegate as AssignmentContract.AssignmentPresenter).prompt("", "休息过程中将不会计时", {}, "确定", {}, "", {
            engine.onResume()
        }, true)
    }

    // 显示答题卡
    override fun hideLoading() {
        // A new card is built from the loader each time it is shown, and it is added on top of
        // android.R.id.content.
        answerCardFragment = AnswerCardFragment().apply {
            setListener(this@AssignmentPracticeActivity)
            answerCard = loader.getAnswerCard()
            title = if (args.isPreview || args.isReview) "" else ""
        }
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .add(android.R.id.content, answerCardFragment!!, "AnswerCard")
            .commit()
        engine.onPause()
    }

    private var submitted = false
    private var finished = false

    override fun showResult() {
    }

    /**
     * Does nothing when no card is shown. Otherwise it removes the card and resumes the engine.
     */
    override fun showAnswer() {
        answerCardFragment?.apply {
            this@AssignmentPracticeActivity.fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .remove(this)
                .commit()
            answerCardFragment = null
            engine.onResume()
        }
    }

    // the answer card page of the pager hands in through this
    override fun submitAnswer() = onRetry()

    // 提交答案
    override fun onRetry() {
        // If the engine has no items, nothing happens.
        engine.getLoader().getItems()?.let { items ->
            val list = items.filterIsInstance<Question<*, *, *>>()
            // For example, with three questions all unanswered, submission is refused and the
            // method returns.
            val emptyAll = list.all { it.answer.isUserAnswerEmpty }
            if (emptyAll) {
                (delegate as AssignmentContract.AssignmentPresenter).prompt("", "无完成的题目，不能提交。", {}, "确定", {},
                        "", {}, true)
                return
            }
            // A warning text is used only when some answer is incomplete. Confirming submits the
            // full list, which submitAnswers then filters.
            val emptySome = list.any { it.answer.existsEmptyUserAnswer }
            (delegate as AssignmentContract.AssignmentPresenter).prompt("", if (emptySome) "有未完成的题目，确定提交？" else "", {}, "",
                    { submitAnswers(list) },
                    "", {}, true)
        }
    }

    /**
     * Defaults to live answering. It is used both to build the engine and to map the answer-store
     * type on each save.
     */
    private var mode = 2

    /**
     * Back closes the answer card first. A session that can still be answered asks for
     * confirmation, and a read-only one closes directly.
     */
    override fun onBackPressed() {
        if (answerCardFragment != null) {
            showAnswer()
        } else if (!readOnly) {
            (delegate as AssignmentContract.AssignmentPresenter).prompt("注意事项", "", {}, "",
                    { super.onBackPressed() }, "取消", {}, true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The engine is stopped before the base class tears down.
     */
    override fun onDestroy() {
        engine.onStop()
        super.onDestroy()
    }

    override fun onPause() {
        engine.onPause()
        super.onPause()
    }

    override fun onResume() {
        engine.onResume()
        super.onResume()
    }

    /**
     * Overridable hook that createDelegate uses to supply the presenter.
     */
    open fun createPresenter(): PaperAssignmentView {
        return PaperAssignmentView()
    }
}
