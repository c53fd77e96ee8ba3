/*
 * Base renderer for question containers whose content sits in a scrolling layout, optionally
 * wrapped in a card. createView inflates the subclass's layoutResId, lets initView set it up and
 * binds it to this renderer. onAttached then binds the per-instance CheckedCallbackHolder and
 * builds the decoration renderer that getRenderer returns, so getRenderer must not run before
 * onAttached.
 */
package io.ea.question.view.base

import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.ea.question.R
import io.ea.question.model.QuestionContainer
import io.ea.question.view.bridge.HostAccessKt.getBridge
import io.ea.question.view.bridge.HostAccessKt.getPopupHelper
import io.ea.question.view.reviewer.CheckedCallbackHolder
import io.engine.render.ContainerRenderer

abstract class PlainNodeAdapter<T : QuestionContainer<*, *, *, *>> : ContainerRenderer<T>(),
    DecorationStub<T>, InflatableView<T> {

  override fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup {
    return inflater.inflate(R.layout.libq_scrollable, container, false) as ViewGroup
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
    // Inflated against the parent for its layout params but not attached; it joins the card only
    // after initView and both bind steps, and without a card the caller adds it.
    val contentView = inflater.inflate(layoutResId, parent, false)
    initView(contentView)
    bindRenderer(contentView, this)
    attachRenderer(inflater, contentView, this)
    if (isNeedCard) {
      parent.addView(contentView)
    }
    return if (isNeedCard) outer!! else contentView
  }

  abstract val layoutResId: Int

  abstract fun initView(view: View)

  final override val childCount: Int
    get() = data.childCount

  final override fun getRenderer(): ViewRenderer<T> = decor

  @CallSuper
  override fun onAttached() {
    view.bindRender(this)
    super.onAttached()
    decor = getPopupHelper().createRenderer(this)
  }

  private lateinit var decor: ViewRenderer<T>
}
