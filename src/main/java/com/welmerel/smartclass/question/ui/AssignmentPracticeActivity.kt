package com.welmerel.smartclass.question.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.welmerel.component.EmptyHolder
import com.welmerel.component.EventBus
import com.welmerel.component.ext.ActivityLauncher
import com.welmerel.component.ext.JsonBodies
import com.welmerel.component.ext.RxHelper
import com.welmerel.component.ext.ViewUtils
import com.welmerel.component.observer.ResultObserver
import com.welmerel.mvp.BasePresenter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.base.BaseActivity2
import com.welmerel.smartclass.component.AsyncRunner
import com.welmerel.smartclass.event.EventAssignmentFinish
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.question.AssignmentContract
import com.welmerel.smartclass.question.answercard.AnswerCardFragment
import com.welmerel.smartclass.question.cardmodel.AnswerCardLoader
import com.welmerel.smartclass.question.cardmodel.AssignmentLoader
import com.welmerel.smartclass.question.loader.ReviewAssignmentLoader
import io.ea.question.db.AnswerStore
import io.ea.question.model.Question
import io.ea.question.view.base.ViewTypeClassifier
import io.ea.question.view.bridge.QuestionHost
import io.ea.question.view.engine.AppPageEngine
import io.engine.base.ActivityResult
import io.engine.base.PathUtil
import io.engine.fragment.FragmentHost
import io.engine.timer.TimerDataSource
import org.json.JSONArray
import rx.Observable

open class AssignmentPracticeActivity : BaseActivity2(), AssignmentContract.AssignmentView {
    override lateinit var args: AssignmentArgs
        protected set
    protected var questionIndex: Int = 0;
    protected var readOnly = false
    private var answerCardFragment: AnswerCardFragment? = null

    private val submitLoader: AnswerStore = QuestionHost.instance.answerStore()

    override val isLocked: Boolean get() = finished
    override val isRetryable: Boolean get() = submitted

    override fun getPresenter(): BasePresenter {
        return createPresenter()
    }

    private val engine by lazy {
        AppPageEngine(cxt, mode, false).apply { putArgument("arg_assignment", args) }
    }
    protected open val loader: AssignmentLoader by lazy {
        if (!args.isPreview && !args.isReview) AnswerCardLoader(args) else ReviewAssignmentLoader(args)
    }
    protected open val pageListener: FragmentHost.ListenerAdapter = object : FragmentHost.ListenerAdapter() {
        override fun onTick(time: Long) {
            (delegate as AssignmentContract.AssignmentPresenter).updateTime(time)
        }

        override fun onValueSet(path: String, data: Any) {
            if (data is Question<*, *, *>) {
                AsyncRunner.runInBackground(this) {
                    submitLoader.saveUserAnswer(ViewTypeClassifier.getMappedValue(mode), data)
                }
            }
        }

        override fun onIndexedValueSet(path: String, data: Any, index: Int) {
            if (data is Question<*, *, *>) {
                AsyncRunner.runInBackground(this) {
                    submitLoader.upsertUserAnswer(ViewTypeClassifier.getMappedValue(mode), data)
                }
            }
        }

        override fun onFlagSet(path: String, flag: Boolean) {
            if (flag) {
                val ss = PathUtil.split(path)
                if (ss.isEmpty()) return
                val i = Integer.parseInt(ss[0])
                (delegate as AssignmentContract.AssignmentPresenter).onAnswerChanged(i, questionIndex)
            }
        }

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
        engine.navigateTo(path)
    }

    protected open fun submitAnswers(questions: List<Question<*, *, *>>) {
        val list = questions.filter { !it.answer.isUserAnswerEmpty }
        (delegate as AssignmentContract.AssignmentPresenter).showLoading(cancelable = false)
        val worker = Observable.just(list)
            .doOnNext { submitLoader.applyStoredAnswers(mode, it) }
            .map { answered ->
                val jsonArray = JSONArray()
                for (question in answered) {
                    jsonArray.put(question.answer.json)
                }
                jsonArray
            }
            .flatMap { QuestionApiProvider.questionApi2.submitTask(args.materialId, JsonBodies.from(it)) }
        RxHelper.bindLifecycle(worker, this)
            .subscribe(object : ResultObserver<EmptyHolder>(cxt) {
                override fun onError(e: Throwable) {
                    (delegate as AssignmentContract.AssignmentPresenter).hideLoading()
                    super.onError(e)
                }

                override fun onResult2(t: EmptyHolder) {
                    (delegate as AssignmentContract.AssignmentPresenter).hideLoading()
                    readOnly = true
                    ActivityLauncher.start(this@AssignmentPracticeActivity, AssignmentPracticeActivity::class.java,
                            "arg_assignment" to args.copy(isPreview = !args.openAnswer, isReview = args.openAnswer))
                    EventBus.post(EventAssignmentFinish(args.materialId))
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        engine.handleResult(ActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.apply { putParcelable("arg_assignment", args) }
        engine.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun setupEngine(state: Bundle?) {
        val container = findViewById<ViewGroup>(R.id.engine_container)
        engine.apply {
            setLoader(loader)
            setDataSource(if (!args.isReview && !args.isPreview) TimerDataSource(1000) else null)
            setListener(pageListener)

            container.addView(inflate(LayoutInflater.from(this@AssignmentPracticeActivity), container))
            restoreState(state)
            resume()
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        args = getArgument(savedInstanceState, "arg_assignment", AssignmentArgs("", "", 0, 0, ""))
        readOnly = args.isPreview || args.isReview
        mode = if (args.isPreview) 3 else if (args.isReview) 7 else 2
        (delegate as AssignmentContract.AssignmentPresenter).onSubmit()
        setupEngine(savedInstanceState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null && ViewUtils.isTouchOutside(currentFocus!!, ev)) {
            if (currentFocus != null) ViewUtils.hideKeyboard(currentFocus!!)
            findViewById<View>(R.id.engine_container).requestFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    // 暂停作答并提示，关闭提示后继续
    override fun showLoading() {
        engine.pause()
        (delegate as AssignmentContract.AssignmentPresenter).showDialog("", negativeText = "",
                message = "休息过程中将不会计时", onNegative = {
            engine.resume()
        })
    }

    // 显示答题卡
    override fun hideLoading() {
        answerCardFragment = AnswerCardFragment().apply {
            listener = this@AssignmentPracticeActivity
            answerCard = loader.getAnswerCard()
            title = if (args.isPreview || args.isReview) "" else ""
        }
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .add(android.R.id.content, answerCardFragment!!, "AnswerCard")
            .commit()
        engine.pause()
    }

    private var submitted = false
    private var finished = false

    override fun showResult() {
    }

    override fun showAnswer() {
        answerCardFragment?.apply {
            fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .remove(this)
                .commit()
            answerCardFragment = null
            engine.resume()
        }
    }

    // 提交答案
    override fun onRetry() {
        engine.loader().getItems()?.let { items ->
            val list = items.filterIsInstance<Question<*, *, *>>()
            val emptyAll = list.all { it.answer.isUserAnswerEmpty }
            if (emptyAll) {
                (delegate as AssignmentContract.AssignmentPresenter).showDialog("", negativeText = "",
                        message = "无完成的题目，不能提交。")
                return
            }
            val emptySome = list.any { it.answer.existsEmptyUserAnswer }
            (delegate as AssignmentContract.AssignmentPresenter).showDialog("", "", negativeText = "",
                    onPositive = { submitAnswers(list) },
                    message = if (emptySome) "有未完成的题目，确定提交？" else "")
        }
    }

    private var mode = 2

    override fun onBackPressed() {
        if (answerCardFragment != null) {
            showAnswer()
        } else if (!readOnly) {
            (delegate as AssignmentContract.AssignmentPresenter).showDialog(positiveText = "",
                    onPositive = { super.onBackPressed() }, message = "")
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        engine.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        engine.pause()
        super.onPause()
    }

    override fun onResume() {
        engine.resume()
        super.onResume()
    }

    open fun createPresenter(): PaperAssignmentView {
        return PaperAssignmentView()
    }
}
