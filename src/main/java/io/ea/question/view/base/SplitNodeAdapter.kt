/*
 * Base renderer for a question container shown as a resizable split: the top holds the container's
 * own content and the bottom a pager of children with a row of numbered indicators. bindViewHolder
 * fills the indicators, wires the maximize, minimize and close buttons, and stores the holder in
 * currentHolder. Focus changes, collapse and expand read currentHolder and do nothing while it is
 * still null. Each resize of the SplitLayout updates the buttons' selected state and passes
 * whether the top is open to every listener added by onResized.
 */
package io.ea.question.view.base

import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.dpToPx
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.model.QuestionContainer
import io.ea.question.view.bridge.HostAccessKt.getBridge
import io.ea.question.view.bridge.HostAccessKt.getPopupHelper
import io.ea.question.view.reviewer.CheckedCallbackHolder
import io.ea.question.view.widget.SplitLayout
import io.engine.base.ViewContainers
import io.engine.node.Node
import io.engine.render.ParentRenderer

abstract class SplitNodeAdapter<T : QuestionContainer<*, *, *, *>> : ParentRenderer<T>(),
    DecorationStub<T>, InflatableView<T> {
  private var currentHolder: SplitHolder? = null

  /**
   * The maximize button shows selected while the top is collapsed and minimize while the bottom
   * is; listeners get the inverse of isTopCollapsed, so true means the top is open.
   */
  private val onResizedListener: (SplitLayout) -> Unit = { layout: SplitLayout ->
    currentHolder?.let {
      it.maximizeButton.isSelected = layout.isTopCollapsed
      it.minimizeButton.isSelected = layout.isBottomCollapsed
    }
    resizedListeners.forEach { it(!layout.isTopCollapsed) }
    Unit
  }

  /**
   * Open so a subclass can put its top content elsewhere in the split layout; the default looks up
   * parent_container.
   */
  protected open fun findParentContainer(splitter: SplitLayout) =
      splitter.findViewById<View>(R.id.parent_container) as ViewGroup

  private val holder: ToggleView<T> = CheckedCallbackHolder()

  override fun getView(): ToggleView<T> = holder

  @CallSuper
  override fun onChildFocusChanged(childNode: Node, selected: Boolean) {
    currentHolder?.let { holder ->
      val index = childNode.index
      // Indicators are added in child order by bindViewHolder, so the child's index picks its own
      // indicator.
      val indicator = holder.indicatorContainer.getChildAt(index)
      indicator.isSelected = selected
      if (selected) {
        // Scrolls so the selected indicator sits 16 dp from the left edge: at density 2, an
        // indicator with left 232 scrolls the row to 200.
        holder.indicatorScroller.smoothScrollTo(indicator.left - context.dpToPx(16), 0)
      }
    }
  }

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
    return if (isNeedCard) outer!! else contentView
  }

  abstract fun initView(view: View)

  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewContainers {
    // The SplitLayout root serves as the holder's container and as its splitter.
    val view = inflater.inflate(R.layout.libq_parent_holder, parent, false) as SplitLayout
    return SplitHolder(
        container = view as ViewGroup,
        nodeContainer = findParentContainer(view),
        childContainer = view.findViewById(R.id.child_pager),
        indicatorScroller = view.findViewById(R.id.indicator_scroller),
        indicatorContainer = view.findViewById(R.id.child_indicator_container),
        minimizeButton = view.findViewById(R.id.minimize),
        maximizeButton = view.findViewById(R.id.maximize),
        closeButton = view.findViewById(R.id.close),
        splitter = view
    )
  }

  override fun bindViewHolder(holder: ViewContainers) {
    val splitHolder = holder as SplitHolder
    val inflater = renderNode.layoutInflater
    val count = childCount
    for (i in 0 until count) {
      val indicator = inflater.inflate(
          R.layout.libq_item_child_indicator,
          splitHolder.indicatorContainer,
          false) as TextView
      indicator.text = (i + 1).toString()
      // Children are switched to by their index as a string; i is captured per iteration, so each
      // indicator opens its own child.
      indicator.setDebouncedClickListener {
        renderNode.switchTo(i.toString(), false)
      }
      // Only the first indicator gets the 16 dp left margin, matching the offset used when
      // scrolling in onChildFocusChanged.
      if (i == 0) {
        val params = indicator.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = context.dpToPx(16)
        indicator.layoutParams = params
      }
      splitHolder.indicatorContainer.addView(indicator)
    }
    currentHolder = splitHolder

    splitHolder.splitter.onResized = onResizedListener
    splitHolder.maximizeButton.setDebouncedClickListener {
      splitHolder.splitter.toggleTop()
    }
    splitHolder.minimizeButton.setDebouncedClickListener {
      splitHolder.splitter.toggleBottom()
    }

    // The close button shows and calls close() only in review mode; otherwise it is removed from
    // layout.
    if (!isReviewMode) {
      splitHolder.closeButton.visibility = View.GONE
    } else {
      splitHolder.closeButton.visibility = View.VISIBLE
      splitHolder.closeButton.setDebouncedClickListener {
        close()
      }
    }
  }

  abstract val layoutResId: Int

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

  /**
   * Listeners are kept in the order they were added, duplicates included, and each one is called
   * on every resize.
   */
  private val resizedListeners = ArrayList<(Boolean) -> Unit>()

  /**
   * Folds the top part away, leaving the children.
   */
  fun collapse() {
    currentHolder?.splitter?.collapseTop()
  }

  /**
   * Opens the top part again.
   */
  fun expand() {
    currentHolder?.splitter?.restoreTop()
  }

  /**
   * The listener gets, after each resize, whether the top part is open.
   */
  fun onResized(listener: (Boolean) -> Unit) {
    resizedListeners.add(listener)
  }

  /**
   * Adds the split's indicator row, buttons and SplitLayout to the base ViewContainers.
   */
  private class SplitHolder(
      container: ViewGroup,
      nodeContainer: ViewGroup,
      childContainer: ViewGroup,
      val indicatorScroller: HorizontalScrollView,
      val indicatorContainer: ViewGroup,
      val minimizeButton: View,
      val maximizeButton: View,
      val closeButton: View,
      val splitter: SplitLayout
  ) : ViewContainers(container, nodeContainer, childContainer)
}
