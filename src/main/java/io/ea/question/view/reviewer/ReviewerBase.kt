/*
 * Base for reviewer sections. It stores the toggle callback and sets up the show_analysis button
 * on first bind. If canHandle(render) is true, the button is removed and the sections are shown at
 * once; otherwise the button toggles them. Subclasses extend setSectionVisible and bindRenderView,
 * calling super first.
 */
package io.ea.question.view.reviewer

import android.support.annotation.CallSuper
import android.view.View
import android.view.ViewGroup
import io.ea.question.R
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.view.base.ToggleView
import io.engine.render.Renderer

abstract class ReviewerBase<T> : ToggleView<T> {
    /**
     * Defaults to a no-op until setCallback replaces it.
     */
    private var onToggle: (Boolean) -> Unit = {}

    override fun getVisibilityCallback(): (Boolean) -> Unit = onToggle

    override fun setCallback(action: (Boolean) -> Unit) {
        onToggle = action
    }

    override fun setVisibilityCallback(action: (status: Boolean) -> Unit) {
        super.setVisibilityCallback(action)
    }

    /**
     * Left empty: all binding needs the root view and happens in bindRenderView.
     */
    override fun bindRender(render: Renderer<T>) {
        //see bindRenderView
    }

    @CallSuper
    override fun bindRenderView(render: Renderer<T>, rootView: View) {
        rootView.findViewById<View>(R.id.show_analysis)?.apply {
            // A true tag marks the button as already set up, so a rebind of the same root does not
            // wire it twice. A removed button is no longer found at all.
            val inited = this.tag as? Boolean
            if (inited == null || !inited) {
                if (canHandle(render)) {
                    (parent as ViewGroup).removeView(this)
                    setSectionVisible(rootView, true)
                } else {
                    setDebouncedClickListener {
                        // isSelected holds the open state. The first click shows the sections and
                        // selects the button; the next click hides them and deselects it.
                        setSectionVisible(rootView, !it.isSelected)
                        it.isSelected = !it.isSelected
                    }
                }
                tag = true
            }
        }
    }

    @CallSuper
    override fun setSectionVisible(rootView: View, visible: Boolean) {
        super.setSectionVisible(rootView, visible)
    }
}
