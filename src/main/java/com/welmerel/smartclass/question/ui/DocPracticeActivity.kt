/*
 * Runs a document-type assignment: it picks a question loader by mode, relays page events from the
 * fragment host to a DocPracticeView that also serves as the presenter delegate, and uploads the
 * answers. The first indexed update at "/0" sets questionIndex, and isRetryable and onFlagSet both
 * depend on it. A successful submit relaunches this activity in review or preview mode and
 * finishes the current one.
 */
package com.welmerel.smartclass.question.ui

import com.welmerel.component.EmptyHolder
import com.welmerel.component.EventBus
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.ext.JsonBodies
import com.welmerel.component.observer.ResultObserver
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.event.EventAssignmentFinish
import com.welmerel.smartclass.model.AnalysisFileMeta
import com.welmerel.smartclass.model.DocQuestion
import com.welmerel.smartclass.model.DocQuestionKt
import com.welmerel.smartclass.question.AssignmentContract
import com.welmerel.smartclass.question.cardmodel.AnswerCardModel
import com.welmerel.smartclass.question.cardmodel.DocAnswerLoader
import com.welmerel.smartclass.question.cardmodel.AssignmentQuestionLoader
import com.welmerel.smartclass.util.openByKind
import io.ea.question.extensions.JsonUtils2
import io.ea.question.model.Question
import io.engine.base.splitPath
import io.engine.fragment.FragmentHost
import rx.Observable

class DocPracticeActivity : AssignmentPracticeActivity() {

    /**
     * Opens the first attachment of the first question in the way its fileType selects; does
     * nothing when the list is missing or its first entry is not a DocQuestion.
     */
    override fun showResult() {
        val doc = loader.questions?.get(0) as? DocQuestion
        doc?.let {
            cxt.openByKind(it.detail.fileType, it.detail.attachments[0].url)
        }
    }

    /**
     * Lazy, so args must already hold the mode flags on first access; preview and review use
     * AssignmentQuestionLoader, answering mode uses DocAnswerLoader.
     */
    override val loader: AnswerCardModel by lazy {
        if (args.isPreview || args.isReview) {
            AssignmentQuestionLoader(args)
        } else {
            DocAnswerLoader(args)
        }
    }

    /**
     * Stays false until onIndexedValueChanged has raised questionIndex above zero; after that the
     * result depends only on whether the first question's fileType is one of the listed codes.
     */
    override fun isRetryable(): Boolean {
        if (questionIndex <= 0) return false
        val doc = loader.questions?.get(0) as? DocQuestion
        return when (doc?.detail?.fileType) {
            2004, 2024, 2028, 2020, 2021, 2022 -> true
            else -> false
        }
    }

    /**
     * Besides returning a value, copies the first question's analysisFile pair into
     * args.analysisFile, which the analysis button in DocPracticeView opens; true only when the
     * first value is nonzero and the second is non-empty.
     */
    override fun isLocked(): Boolean {
        val doc = loader.questions?.get(0) as? DocQuestion
        doc?.let {
            val f = it.detail.analysisFile
            args.analysisFile = AnalysisFileMeta(f.first, f.second)
            return f.first != 0 && f.second.isNotEmpty()
        }
        return false
    }

    /**
     * One instance serves as the presenter delegate and also receives every page callback below.
     */
    val engine2: DocPracticeView = DocPracticeView()

    override fun createDelegate(): AssignmentContract.AssignmentPresenter = engine2

    override val pageListener: FragmentHost.ListenerAdapter get() = playerListener

    private val playerListener = object : FragmentHost.ListenerAdapter() {

        override fun onTick(abs: Long) {
            engine2.onTimeout(abs)
        }

        // Only flags being set count; the first path segment must parse as an integer group,
        // otherwise toInt throws.
        override fun onFlagSet(path: String, yes: Boolean) {
            if (!yes) return
            val args = splitPath(path)
            if (args.isEmpty()) return
            val group = args[0].toInt()
            engine2.onAnswerChanged(group, questionIndex)
        }

        // Acts once: while questionIndex is still 0, an update at "/0" with index 5 sets it to 4,
        // runs onNext and, in review or preview, hides the loading view.
        override fun onIndexedValueChanged(path: String, value: Any, index: Int) {
            if (path != "/0") return
            if (questionIndex == 0) {
                questionIndex = index - 1
                engine2.onNext()
                if (args.isReview || args.isPreview) {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Questions with an empty user answer are dropped, so an all-empty sheet still posts an empty
     * array; each remaining question is cast to DocQuestion before it becomes a submission.
     */
    override fun submitAnswers(questions: List<Question<*, *, *>>) {
        val value = questions.filter {
            !it.answer.isUserAnswerEmpty
        }
        engine2.progress("正在处理，请稍候", false) {}
        val observable = Observable.just(value)
                .map { JsonUtils2.toJSONArray(it.map { question -> DocQuestionKt.toSubmission(question as DocQuestion) }) }
                .flatMap {
                    QuestionApiProvider.getQuestionApi().submitTaskV2(args.materialId, JsonBodies.from(it))
                }

        observable.bindLifecycle(this).subscribe(object : ResultObserver<EmptyHolder>(cxt) {

            override fun onResult(value: EmptyHolder?) {
                engine2.hideProgress()
                readOnly = true
                // Reopen the material in review or preview mode after submitting
                val value = args.copy(isReview = !args.openAnswer, isPreview = args.openAnswer)
                // With openAnswer true the new screen opens as preview, otherwise as review; the
                // event carries the material id to listeners before this screen closes.
                ActivityLauncher.start(this@DocPracticeActivity, DocPracticeActivity::class.java, "arg_assignment" to value)
                EventBus.instance.post(EventAssignmentFinish(args.materialId))
                finish()
            }

            // Hides the progress dialog before the default error handling, so it does not stay on
            // screen after a failed upload.
            override fun onError(e: Throwable) {
                engine2.hideProgress()
                super.onError(e)
            }
        })
    }

}
