package io.ea.question.view.render

import android.support.annotation.CallSuper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.blankPlaceholderStyle
import io.ea.question.extensions.dpToPx
import io.ea.question.extensions.isPlaceHolder
import io.ea.question.extensions.showRichText
import io.ea.question.extensions.styleFor
import io.ea.question.model.QuestionContainer
import io.ea.question.model.StemOnlyContent
import io.ea.question.view.base.PlainNodeAdapter
import com.pelmetor.richtext.span2.TrackedSpan

/**
 * Renders the stem as rich text and overlays one child view on each placeholder span, matched by
 * the order in which placeholders appear.
 */
abstract class BlankQuestionView<T: QuestionContainer<*, out StemOnlyContent, *, *>>: PlainNodeAdapter<T>() {

    final override val layoutResId = R.layout.libq_render_blanks

    private var maxBlankWidth = 0
    private var minBlankWidth = 0
    private var offsetX = 0
    private var offsetY = 0

    private lateinit var placeHolders: MutableList<TrackedSpan>
    private lateinit var blanks: SparseArray<View>
    lateinit var blanksContainer: FrameLayout
        private set
    protected lateinit var stemTextView: TextView

    protected abstract fun computeBlankWidth(blankCount: Int): Int

    @CallSuper
    override fun initView(view: View) {
        maxBlankWidth = context.resources.getDimensionPixelSize(R.dimen.blankWidthLimit)
        minBlankWidth = context.resources.getDimensionPixelSize(R.dimen.libq_blank_width_min)
        offsetX = view.dpToPx(2)
        offsetY = view.dpToPx(2)
        // Both collections are sized by childCount, on the expectation of one placeholder per
        // child.
        placeHolders = ArrayList(childCount)
        blanks = SparseArray(childCount)
        blanksContainer = view.findViewById(R.id.blanks_container)
        val styles = data.styleFor
        styles.messageStyle = blankPlaceholderStyle
        stemTextView = view.findViewById(R.id.stem)
        // The callback runs once per placeholder in stem order, so placeHolders.size is the index
        // of the blank being built.
        showRichText(stemTextView, (data.detail as StemOnlyContent).stem, styles, { source ->
            if (!source.isPlaceHolder)
                return@showRichText null
            val span = TrackedSpan.create()
            // Example: a computed 60px plus a 2dp offset is clamped to between minBlankWidth and
            // maxBlankWidth.
            var width = computeBlankWidth(placeHolders.size) + offsetX
            // Keep the blank width within the configured bounds
            if (width > maxBlankWidth)
                width = maxBlankWidth
            else if (width < minBlankWidth)
                width = minBlankWidth
            span.setWidth(width)
            span.setPadding(offsetY)
            // The span reports its layout position through this listener, which creates the blank
            // the first time and moves it afterwards.
            span.setListener(TrackedSpan.PositionListener { showBlank(it) })
            placeHolders.add(span)
            span.buildSpannable()
        })
    }

    override val container: ViewGroup
        get() = blanksContainer

    private fun showBlank(span: TrackedSpan) {
        // The position found here is the key into blanks and into the pager adapter.
        val position = placeHolders.indexOf(span)
        val view = blanks.get(position)
        if (view == null)
            createBlank(span)
        else
            positionBlank(span, view)
    }

    private fun positionBlank(span: TrackedSpan, view: View) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = span.width
        params.height = span.height
        // The top margin is taken from span.right, not a top coordinate.
        params.topMargin = span.right + stemTextView.paddingTop
        params.leftMargin = span.left + stemTextView.paddingLeft
        view.layoutParams = params
    }

    private fun createBlank(span: TrackedSpan) {
        // Without an adapter, or with fewer children than placeholders, the blank stays empty.
        val adapter = pagerAdapter ?: return
        val blankPosition = placeHolders.indexOf(span)
        if (blankPosition >= adapter.size())
            return
        val blankView = adapter.getViewAt(blankPosition)
        blankView?.let {
            val params = FrameLayout.LayoutParams(span.width, span.height)
            params.topMargin = span.right + stemTextView.paddingTop
            params.leftMargin = span.left + stemTextView.paddingLeft
            blankView.layoutParams = params
            blanksContainer.addView(blankView)
            blanks.put(blankPosition, blankView)
        }
    }
}
