/*
 * Shows a reviewer view that lists a question's knowledge items as tappable labels, and hides the
 * indicator and container when there are none. A binding from the audio helper supplies the layout
 * id and an optional state. bindRender replays that state into the renderer. bindRenderView wires
 * knowledge and feedback taps to the bridge, then attaches the binding.
 */
package io.ea.question.view.reviewer

import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.model.Question
import io.ea.question.model.QuestionInfo
import io.ea.question.model.Knowledge
import io.ea.question.view.base.ReviewerBinding
import io.ea.question.view.bridge.HostAccessKt.getAudioHelper
import io.ea.question.view.bridge.HostAccessKt.getBridge
import io.engine.render.Renderer

open class KnowledgeIndicatorRenderer<T : Question<out QuestionInfo, *, *>> : ReviewerBase<T>() {
    /**
     * Created once per instance, so getLayoutId always returns this binding's layout.
     */
    private val binding: ReviewerBinding<T> = getAudioHelper().createBinding()
    private val viewType = binding.layoutId
    override fun getLayoutId(): Int
        = viewType

    @CallSuper
    override fun bindRender(render: Renderer<T>) {
        val state = binding.state
        // With no state, the renderer is not called.
        if (state != null) {
            render(state)
        }
    }

    @CallSuper
    override fun bindRenderView(render: Renderer<T>, renderRoot: View) {
        super.bindRenderView(render, renderRoot)
        val question = render.data
        val inflater = LayoutInflater.from(renderRoot.context)
        val hasKnowledges = question.meta.knowledges.isNotEmpty()
        val indicator = renderRoot.findViewById<View>(R.id.knowledge_indicator)
        // Example: an empty knowledge list removes both the indicator and the container, while
        // three knowledges add three labels with indexes 0 to 2.
        if (!hasKnowledges) (indicator.parent as ViewGroup).removeView(indicator)

        val knowledgeContainer = renderRoot.findViewById<ViewGroup>(R.id.knowledge_container)
        if (!hasKnowledges)
            (knowledgeContainer.parent as ViewGroup).removeView(knowledgeContainer)
        else
            knowledgeContainer.run {
                question.meta.knowledges.forEachIndexed { index: Int, knowledge: Knowledge ->
                    val knowledgeView: TextView = inflater.inflate(R.layout.libq_item_knowledge, this,
                            false) as TextView
                    knowledgeView.text = knowledge.name
                    knowledgeView.setDebouncedClickListener {
                        // Reads the current question from the renderer at click time
                        getBridge().showChoices(renderRoot.context, index, render.data.meta.knowledges, render.data.subject)
                    }
                    addView(knowledgeView)
                }
            }

        // Unlike the knowledge labels, this passes the question captured at bind time.
        renderRoot.findViewById<View>(R.id.feedback)
                .setDebouncedClickListener { getBridge().showQuestion(renderRoot.context, question as Question<QuestionInfo, *, *>) }

        // Runs last, so the binding sees the pruned and filled view tree.
        binding.bind(this, render, renderRoot)
    }
}
