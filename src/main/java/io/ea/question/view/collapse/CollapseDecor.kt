/*
 * Builds the header of a composite question group: an optional collapse/expand toggle and a title
 * made of the group's display name and a stats string. The toggle is kept only when the renderer's
 * route host is ready and the renderer is a SplitNodeAdapter. Otherwise it is removed from its
 * parent. The stats use one of three formats, chosen by the group's score and readiness. The
 * gained-score suffix is added only on the first renderer of a non-zero-score group.
 */
package io.ea.question.view.collapse

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.displayFormatted
import io.ea.question.extensions.formatFloat
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.extensions.showAll
import io.ea.question.model.QuestionGroup2
import io.ea.question.view.base.SplitNodeAdapter
import io.ea.question.view.base.ViewRenderer
import io.engine.render.Renderer

class CollapseDecor<T : QuestionGroup2<*, *>> : ViewRenderer<T> {

    override fun getLayoutResource(render: Renderer<T>): Int {
        return R.layout.libq_decor_common_composite
    }

    override fun bindView(render: Renderer<T>, decor: View) {
        decor.findViewById<View>(R.id.collapse_expand)?.apply {
            if (render.routeHost.isReady() && render is SplitNodeAdapter) {
                visibility = View.VISIBLE
                // The resize callback below keeps isSelected in sync, so a click on a selected
                // toggle collapses and a click on an unselected one expands.
                setDebouncedClickListener { if (it.isSelected) render.collapse() else render.expand() }
                render.onResized { isSelected = it }
            } else {
                // No collapse support: drop the toggle from the layout
                (parent as ViewGroup).removeView(this)
            }
        }

        val node = render.data
        val score = formatFloat(node.score)
        val scoreGained = formatFloat(node.answerComposite.score)
        // The first child's score is used as the per-item score in the ready-state product format.
        val scoreEach = formatFloat(node.children[0].score)

        val stats = when {
            node.score == 0F -> "${node.childCount}\u9898"
            node.isReady() -> "${node.childCount}\u9898 \u00d7 ${scoreEach}\u5206 = ${score}\u5206"
            else -> "${node.childCount}\u9898, ${score}\u5206"
        }
        val statsGained = ", \u5f97${scoreGained}\u5206".takeIf { node.score != 0F && render.isFirst }.orEmpty()

        decor.findViewById<TextView>(R.id.title).showAll(
                node.metaData.displayName,
                " \u00b7 ",
                (stats + statsGained).displayFormatted("color:R.color.libq_dft_mainTextColor")
        )
    }

}
