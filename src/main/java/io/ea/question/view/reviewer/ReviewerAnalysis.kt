/*
 * Adds an analysis section to the reviewer. The analysis view is shown or hidden with the other
 * sections. On bind it gets a bold gray label followed by the question's rich-text analysis, or it
 * is removed from the layout when the analysis is empty.
 */
package io.ea.question.view.reviewer

import android.support.annotation.CallSuper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.RichTextUtils
import io.ea.question.model.AnalysisBase
import io.ea.question.model.Question
import io.engine.render.Renderer

open class ReviewerAnalysis<T : Question<*, out AnalysisBase, *>> : ReviewerBase<T>() {
    override fun getLayoutId(): Int = R.layout.libq_reviewer_analysis

    @CallSuper
    override fun setSectionVisible(rootView: View, visible: Boolean) {
        super.setSectionVisible(rootView, visible)
        (rootView.findViewById<View>(R.id.analysis) ?: null)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    @CallSuper
    override fun bindRenderView(render: Renderer<T>, rootView: View) {
        super.bindRenderView(render, rootView)
        val q = render.data
        val tvAnalysis = rootView.findViewById(R.id.analysis) as TextView
        // Shown at once when canHandle(render) is true; otherwise it stays hidden until the
        // section toggle shows it.
        tvAnalysis.visibility = if (canHandle(render)) View.VISIBLE else View.GONE
        // An empty analysis detaches the view instead of hiding it, so later visibility toggles
        // cannot bring back a blank section.
        if (RichTextUtils.isEmptyJsonText(q.detail.analysis)) {
            (tvAnalysis.parent as ViewGroup).removeView(tvAnalysis)
        } else {
            RichTextUtils.showAll(tvAnalysis, arrayOf(
                    RichTextUtils.displayFormatted("解析: ",
                            "color:R.color.libq_text_gray", "bold", "sans-serif"),
                    q.detail.analysis
            ), RichTextUtils.styleFor(q), null)
        }
    }
}
