/*
 * Lets the user pick one reading level and any number of subjects, each in its own three-column
 * grid. The activity fields hold the choices, and both adapters read them through lambdas, so a
 * tap only changes a field and asks the grid to redraw. onCreate first restores the saved choices
 * from the preferences and then requests the level and subject lists from SnowlandManager. confirm
 * is the only place that writes the choices back, and it does so only when the chosen level is
 * among the loaded levels.
 */
package com.welmerel.smartclass.ui.presenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.R
import com.welmerel.smartclass.component.SnowlandManager
import com.syrorio.raz.entity.CatEntity
import com.syrorio.raz.entity.SubjectEntity
import com.syrorio.raz.interfacer.ApiListener
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

/**
 * Chooses the reading level and the subjects of the book list. The result carries the level as
 * "phase|cid" under the level key and the subject ids, comma-separated (empty for all), under the
 * subject key; both are also kept in the preferences for the next start.
 */
class SnowlandFilterActivity : RxAppCompatActivity() {
    /**
     * Filled by the load callbacks in onCreate; the adapters index into these lists on every bind.
     */
    private val levels = ArrayList<CatEntity>()
    private val subjects = ArrayList<SubjectEntity>()
    /**
     * Holds a level's cid, not its position in the grid; 0 when no saved value could be parsed.
     */
    private var selectedLevel = 0
    /**
     * Holds subject ids. An id restored from the preferences stays here even if the loaded list
     * lacks it, but confirm drops it.
     */
    private val selectedSubjects = HashSet<Int>()

    private lateinit var levelAdapter: ChoiceAdapter
    private lateinit var subjectAdapter: ChoiceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.snowland_filter)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "筛选"
        toolbar.setNavigationOnClickListener { finish() }

        val preferences = AppServices.getPreferences()
        // Falls back to channelCode when nothing has been saved yet.
        val level = preferences.getString(SnowlandManager.INSTANCE.levelSelectedKey, SnowlandManager.INSTANCE.channelCode)
        // Takes the digits after the bar: "2|15" gives 15. A value with no bar is parsed whole, so
        // "15" also gives 15. Anything that is not a number gives 0.
        selectedLevel = level.substringAfter("|").toIntOrNull() ?: 0
        // "3,7" gives {3, 7}. An empty string splits into one empty piece, which toIntOrNull
        // drops, so no subject starts selected.
        preferences.getString(SnowlandManager.INSTANCE.subjectSelectedKey, "")
                .split(",").mapNotNullTo(selectedSubjects) { it.toIntOrNull() }

        // Single choice: a tap replaces the cid, and the whole grid is redrawn because the cell
        // that was selected before must also clear.
        levelAdapter = ChoiceAdapter({ levels.size }, { levels[it].cat_name }, { levels[it].cid == selectedLevel }) {
            selectedLevel = levels[it].cid
            levelAdapter.notifyDataSetChanged()
        }
        // Toggle: remove returns false when the id is absent, and the id is then added. Only the
        // tapped cell changes, so notifyItemChanged is enough.
        subjectAdapter = ChoiceAdapter({ subjects.size }, { subjects[it].name }, { subjects[it].id in selectedSubjects }) {
            val id = subjects[it].id
            if (!selectedSubjects.remove(id)) selectedSubjects.add(id)
            subjectAdapter.notifyItemChanged(it)
        }
        findViewById<RecyclerView>(R.id.level_list).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = levelAdapter
        }
        findViewById<RecyclerView>(R.id.subject_list).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = subjectAdapter
        }

        // Clears only the subjects; the chosen level stays.
        findViewById<View>(R.id.reset).setOnClickListener {
            selectedSubjects.clear()
            subjectAdapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.ok).setOnClickListener { confirm() }

        // The category list is delivered off the main thread.
        SnowlandManager.INSTANCE.loadCatList(object : ApiListener<List<CatEntity>> {
            override fun onSuccess(t: List<CatEntity>?) {
                runOnUiThread {
                    // Clearing before adding makes a repeated delivery replace the list rather
                    // than append to it.
                    levels.clear()
                    t?.let { levels.addAll(it) }
                    levelAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(msg: String?) {}
        })
        SnowlandManager.INSTANCE.bookManager.getSubjectList(object : ApiListener<List<SubjectEntity>> {
            override fun onSuccess(t: List<SubjectEntity>?) {
                subjects.clear()
                t?.let { subjects.addAll(it) }
                subjectAdapter.notifyDataSetChanged()
            }

            override fun onError(msg: String?) {}
        })
    }

    private fun confirm() {
        // Null when the saved cid is not in the loaded levels, or when the levels have not arrived
        // yet.
        val level = levels.firstOrNull { it.cid == selectedLevel }
        // Without a chosen level there is nothing to filter by, so the screen closes unchanged.
        if (level == null) {
            finish()
            return
        }
        // A level with school_phase 2 and cid 15 gives "2|15", which is the form that onCreate
        // parses on the next start.
        val levelValue = level.school_phase + "|" + level.cid
        // Follows the loaded list's order, not the tap order: selected {7, 3} over subjects 3, 5,
        // 7 gives "3,7". With nothing selected the result is "".
        val subjectValue = subjects.filter { it.id in selectedSubjects }.joinToString(",") { it.id.toString() }
        val preferences = AppServices.getPreferences()
        // Saved before the result is set, so reopening the screen shows the same choices.
        preferences.putString(SnowlandManager.INSTANCE.levelSelectedKey, levelValue)
        preferences.putString(SnowlandManager.INSTANCE.subjectSelectedKey, subjectValue)
        val data = Intent()
        data.putExtra(SnowlandManager.INSTANCE.levelSelectedKey, levelValue)
        data.putExtra(SnowlandManager.INSTANCE.subjectSelectedKey, subjectValue)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * A grid of text cells; a cell shows selected when isSelected says so, and a tap goes to onPick.
     */
    private class ChoiceAdapter(
            private val count: () -> Int,
            private val label: (Int) -> String,
            private val isSelected: (Int) -> Boolean,
            private val onPick: (Int) -> Unit) : RecyclerView.Adapter<ChoiceAdapter.Holder>() {

        /**
         * Asks the activity's list each time, so the count follows later loads once the adapter is
         * notified.
         */
        override fun getItemCount(): Int = count()

        /**
         * The item layout's root must be a TextView, or the cast fails.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_select_subject_item, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = label(position)
            // Asks for the selection again on every bind; the notify calls in the tap handlers are
            // what make a changed choice show.
            holder.text.isSelected = isSelected(position)
            // Reads the holder's position at tap time rather than the bound position, so a cell
            // that has moved since it was bound reports where it is now.
            holder.text.setOnClickListener { onPick(holder.adapterPosition) }
        }

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
    }
}
