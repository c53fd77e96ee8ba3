/*
 * Base renderer for a single question page, built like the container adapters: createView
 * optionally wraps the inflated layout in a card, and onAttached binds the CheckedCallbackHolder
 * and creates the decoration renderer. It also adds timer ticks to the answer's consumed time and
 * asks an enclosing split parent to fold its top part when an input takes focus.
 */
package io.ea.question.view.base

import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.ea.question.R
import io.ea.question.model.Question
import io.ea.question.view.bridge.HostAccessKt.getBridge
import io.ea.question.view.bridge.HostAccessKt.getPopupHelper
import io.ea.question.view.reviewer.CheckedCallbackHolder
import io.engine.node.ScreenNode
import io.engine.render.Renderer

abstract class ScrollableNodeAdapter<T> : Renderer<T>(),
    DecorationStub<T>, InflatableView<T> {

  override fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup? {
    return inflater.inflate(R.layout.libq_scrollable, container, false) as ViewGroup
  }

  /**
   * Only data that is a Question with a non-null answer counts time; three 1000 ms ticks add 3000
   * to consumedTimeMs, and ticks before an answer exists are not counted.
   */
  override fun onTimerTick(deltaMs: Int) {
    (data as? Question<*, *, *>)?.let {
      val answer = it.answer
      if (answer != null) {
        answer.consumedTimeMs += deltaMs
      }
    }
  }

  private val holder: ToggleView<T> = CheckedCallbackHolder()

  override fun getView(): ToggleView<T> = holder

  @CallSuper
  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    val layoutResId = layoutResId
    val isNeedCard = getBridge().isPlayable(this)
    var outer: View? = null
    val parent = if (isNeedCard) {
      outer = inflater.inflate(R.layout.libq_card, container, false)
      outer.findViewById<View>(R.id.container) as ViewGroup
    } else {
      container
    }
    val contentView = inflater.inflate(layoutResId, parent, false)
    initView(contentView)
    bindRenderer(contentView, this)
    attachRenderer(inflater, contentView, this)
    if (isNeedCard) {
      parent.addView(contentView)
    }
    // outer is non-null whenever isNeedCard is true, since both are set in the same branch.
    return if (isNeedCard) outer!! else contentView
  }

  abstract fun initView(view: View)

  abstract val layoutResId: Int

  /**
   * An input of this page got the focus: when the page sits under a split parent, the parent's top
   * part folds away so the input stays in sight above the keyboard.
   */
  fun onInputFocused() {
    ((renderNode.parent as? ScreenNode)?.render as? SplitNodeAdapter<*>)?.collapse()
  }

  final override fun getRenderer(): ViewRenderer<T> = decor

  @CallSuper
  override fun onAttached() {
    view.bindRender(this)
    super.onAttached()
    // decor is lateinit, so getRenderer throws until this line has run.
    decor = getPopupHelper().createRenderer(this)
  }

  private lateinit var decor: ViewRenderer<T>
}
