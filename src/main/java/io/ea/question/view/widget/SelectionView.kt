/*
 * A single-choice group of OptionView children where at most one option is selected. A click on an
 * unselected option makes it the selection and reports its id, the view, and whether something was
 * selected before. A click on the current selection does nothing. The private selection setter
 * keeps the isSelected flags in step with selectedOption. setOptions clears the selection and
 * rebuilds the children and the id map the same way MultiSelectionView does.
 */
package io.ea.question.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import io.ea.question.R
import io.ea.question.extensions.setDebouncedClickListener

typealias SingleSelectionListener = (Int, OptionView, Boolean) -> Unit
typealias SingleOptionInit = OptionView.(Int) -> Unit

class SelectionView : WrapWidthLayout {
    private val optionViews = SparseArray<OptionView>()
    private var selectedOption: OptionView? = null
    private var selectionListener: SingleSelectionListener = EmptySingleSelectionListener
    /**
     * Comparing against the current selection means re-tapping the chosen option fires no
     * callback. hasSelected is read before the assignment.
     */
    private val clickListener: (View) -> Unit = {
        if (it != selection) {
            val view = it as OptionView
            val hasSelected = selection != null
            selection = view
            selectionListener(view.id, view, hasSelected)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (isInEditMode) {
            setOptions(arrayOf(0 to "A", 1 to "B", 2 to "C", 3 to "D"))
        }
    }

    var selection: OptionView?
        get() = selectedOption
        /**
         * This clears the old view's flag before setting the new one, so only one view shows as
         * selected. A null value clears the selection.
         */
        private set(value) {
            selectedOption?.isSelected = false
            value?.isSelected = true
            selectedOption = value
        }

    fun getOptionView(id: Int) = optionViews[id]

    fun lockOptions() {
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                setDebouncedClickListener(null)
                isClickable = false
            }
        }
    }

    /**
     * Both lookups are null-safe, so an unknown id is ignored. If both ids are the same,
     * markCorrect runs last on that view.
     */
    fun applyResult(wrongId: Int, correctId: Int) {
        getOptionView(wrongId)?.markWrong()
        getOptionView(correctId)?.markCorrect()
    }

    /**
     * SparseArray values come in ascending id order, which may differ from child order.
     */
    fun forEachOption(action: (OptionView) -> Unit) {
        val size = optionViews.size()
        for (i in 0 until size) {
            action(optionViews.valueAt(i))
        }
    }

    fun setSelectionListener(action: SingleSelectionListener) {
        selectionListener = action
    }

    /**
     * Views are reused the same way as in MultiSelectionView: extra children are removed from the
     * front, and every reused or new view gets the click listener.
     */
    fun setOptions(options: List<Pair<Int, String>>, initOption: SingleOptionInit = EmptySingleOptionInit) {
        // The selection is cleared first so that a reused child does not stay selected under a new
        // id and text.
        selection = null
        val inflater = LayoutInflater.from(context)
        val delta = options.size - childCount
        if (delta < 0) {
            removeViews(0, -delta)
        } else if (delta > 0) {
            repeat(delta) {
                val v = inflater.inflate(R.layout.libq_item_option, this, false)
                addView(v)
                v.setDebouncedClickListener(clickListener)
            }
        }

        optionViews.clear()
        for (i in 0 until childCount) {
            val (id, text) = options[i]
            val optionView = getChildAt(i) as OptionView
            optionView.id = id
            optionView.setDebouncedClickListener(clickListener)
            optionView.isClickable = true
            optionView.setOptionText(text)
            initOption(optionView, i)

            optionViews.put(id, optionView)
        }
    }

    fun setOptions(options: Array<Pair<Int, String>>, initOption: SingleOptionInit = EmptySingleOptionInit) {
        setOptions(options.toList(), initOption)
    }

    fun clearSelection() {
        selectedOption?.isSelected = false
        selection = null
    }

    // Resets every option, then re-applies the current selection.
    fun resetResult() {
        val size = optionViews.size()
        for (i in 0 until size) {
            optionViews.valueAt(i).resetState()
        }
        selectedOption?.isSelected = true
    }

    /**
     * Setting null or an id missing from the map clears the selection. No listener is called.
     */
    var selectedOptionId: Int?
        get() = selectedOption?.id
        set(id) {
            selection = id?.let { optionViews[it] }
        }
}
