/*
 * A multiple-choice group of OptionView children: each click toggles an option in or out of a
 * shared selected set, and the listener then gets every selected id. setOptions reuses existing
 * children, trims them or inflates more, and rebuilds the id-to-view map. getOptionView,
 * applyResult and selectedOptionIds look views up in that map, so they find nothing until
 * setOptions has run. lockOptions turns clicks off until the next setOptions call, applyResult
 * marks options, and resetResult clears the marks while keeping the selection.
 */
package io.ea.question.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import io.ea.question.R
import io.ea.question.extensions.setDebouncedClickListener

typealias MultiSelectionListener = (Set<Int>, Boolean) -> Unit
typealias MultiOptionInit = OptionView.(Int) -> Unit

class MultiSelectionView : WrapWidthLayout {
    private val optionViews = SparseArray<OptionView>()
    private val selectedViews = hashSetOf<OptionView>()
    private var selectionListener: MultiSelectionListener = EmptyMultiSelectionListener
    /**
     * The flag is read before the toggle, so it says whether anything was selected before this
     * click. A first click passes false, and a second click passes true. When add returns false
     * the view was already in the set, so the click deselects it.
     */
    private val clickListener: (View) -> Unit = {
        val view = it as OptionView
        val changed = selectedViews.isNotEmpty()
        if (!selectedViews.add(view)) {
            selectedViews.remove(view)
            view.isSelected = false
        } else {
            view.isSelected = true
        }

        val ids = if (selectedViews.isEmpty()) emptySet() else selectedViews.map { it.id }.toSet()
        selectionListener(ids, changed)
    }

    /**
     * Edit mode fills the group with four sample options so the layout preview has content.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (isInEditMode) {
            setOptions(arrayOf(0 to "A", 1 to "B", 2 to "C", 3 to "D"))
        }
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

    fun setSelectionListener(action: MultiSelectionListener) {
        selectionListener = action
    }

    fun setOptions(options: List<Pair<Int, String>>, initOption: MultiOptionInit = EmptyMultiOptionInit) {
        val inflater = LayoutInflater.from(context)
        // With 4 children, 2 options give -2, so the first two children are removed; 6 options
        // give 2, so two are inflated. Either way the child count then equals options.size.
        val delta = options.size - childCount
        if (delta < 0) {
            // Removed views also leave selectedViews, so the set never holds a detached child.
            for (i in 0 until -delta) selectedViews.remove(getChildAt(i) as OptionView)
            removeViews(0, -delta)
        } else if (delta > 0) {
            repeat(delta) {
                val v = inflater.inflate(R.layout.libq_item_option_multi, this, false)
                addView(v)
                v.setDebouncedClickListener(clickListener)
            }
        }

        // If two options share an id, the later view replaces the earlier one in the map.
        optionViews.clear()
        for (i in 0 until childCount) {
            val (id, text) = options[i]
            val optionView = getChildAt(i) as OptionView
            optionView.id = id
            // Reused children get the listener again, as lockOptions may have removed it.
            optionView.setDebouncedClickListener(clickListener)
            optionView.isClickable = true
            optionView.setOptionText(text)
            // initOption receives the position in the list, not the option id.
            initOption(optionView, i)

            optionViews.put(id, optionView)
        }
    }

    fun setOptions(options: Array<Pair<Int, String>>, initOption: MultiOptionInit = EmptyMultiOptionInit) {
        setOptions(options.toList(), initOption)
    }

    /**
     * Ids with no view in the map are skipped. Each call marks a view without changing the
     * selection.
     */
    fun applyResult(wrongIds: Set<Int>, correctIds: Set<Int>) {
        wrongIds.forEach { id ->
            getOptionView(id)?.markWrong()
        }

        correctIds.forEach { id ->
            getOptionView(id)?.markCorrect()
        }
    }

    /**
     * This does not call the selection listener.
     */
    fun clearSelection() {
        selectedViews.forEach { it.isSelected = false }
        selectedViews.clear()
    }

    // Resets every option, then re-applies the current selection.
    fun resetResult() {
        // The loop walks the map, so only views registered by the last setOptions call are reset.
        val size = optionViews.size()
        for (i in 0 until size) {
            optionViews.valueAt(i).resetState()
        }
        selectedViews.forEach { it.isSelected = true }
    }

    /**
     * The setter clears the selection first and then selects only ids found in the map, ignoring
     * unknown ids. It does not notify the listener.
     */
    var selectedOptionIds: Set<Int>
        get() = selectedViews.map { it.id }.toSet()
        set(ids) {
            clearSelection()
            ids.mapNotNull { optionViews[it] }.forEach {
                it.isSelected = true
                selectedViews.add(it)
            }
        }
}
