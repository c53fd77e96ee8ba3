/*
 * Builds a weekly timetable grid in which row 0 holds a corner cell and the seven day headers, and
 * column 0 holds one label per section. Each day's lessons fill columns 1 to 7. showSchedules
 * first sizes the grid from the highest section found, then adds the header and label cells. It
 * then walks each day's lessons against the section numbers, placing a clickable lesson cell where
 * they match and a coloured blank cell elsewhere. Clicking a lesson opens LessonDialogFragment for
 * it.
 */
package com.welmerel.smartclass.ui.delegate

import android.os.Build
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Lesson
import com.welmerel.smartclass.model.Schedule
import com.welmerel.smartclass.ui.contract.ScheduleContract
import com.welmerel.smartclass.ui.presenter.fragment.LessonDialogFragment
import java.util.Calendar

class WeekScheduleFragment : DialogBaseView<ScheduleContract.View2>(), ScheduleContract.Presenter {
    override fun getToolbarId(): Int = R.id.toolbar
    override fun getLayoutId(): Int = R.layout.activity_week_schedule

    /**
     * GridLayout.spec with a weight argument is only available from API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun showSchedules(schedules: Array<Schedule>) {
        // The highest section of the week decides the number of rows
        var maxH = schedules.map { it.lessons.maxByOrNull { it.section }?.section }.filterNotNull().maxOrNull() ?: return
        val c = Calendar.getInstance()
        // Calendar counts Sunday as 1 and Saturday as 7. Subtracting one and mapping 0 to 7 gives
        // Monday 1 through Sunday 7, matching the header column numbers; on a Wednesday, 4 becomes
        // 3.
        val dayOfWeek = c[Calendar.DAY_OF_WEEK] - 1
        val dayOfWeek2 = (if (dayOfWeek == 0) 7 else dayOfWeek)
        val grid = findView(R.id.schedules)!! as GridLayout

        grid.rowCount = maxH + 1

        val cellTopMargin = 6
        val cellLeftMargin = 4

        View(context).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                // Cells get zero size so GridLayout shares space purely by weight: 0.7 for the
                // header row and label column, and 1 for everything else.
                width = 0
                height = 0
                rowSpec = GridLayout.spec(0, 0.7f)
                columnSpec = GridLayout.spec(0, 0.7f)
            }
            setBackgroundResource(R.color.white)
            grid.addView(this)
            (layoutParams as GridLayout.LayoutParams).setGravity(Gravity.FILL)
        }

        for (i in 1..7) {
            val textView = layoutInflater.inflate(R.layout.item_schedule_header, grid, false) as TextView
            textView.apply {
                (layoutParams as GridLayout.LayoutParams).apply {
                    width = 0
                    height = 0
                    rowSpec = GridLayout.spec(0, 0.7f)
                    columnSpec = GridLayout.spec(i, 1f)
                    leftMargin = 1
                }
                text = "周${dayNames[i]}"
                if (i == dayOfWeek2) setTextColor(resources.getColor(R.color.colorPrimary))
            }
            grid.addView(textView)
            (textView.layoutParams as GridLayout.LayoutParams).setGravity(Gravity.FILL)
        }

        // Holds the section labels whose text can still be replaced by lesson times, keyed by
        // section number.
        val lessonViews = mutableMapOf<Int, TextView>()

        for (i in 1..maxH) {
            val lessonView = layoutInflater.inflate(R.layout.item_schedule_section, grid, false) as TextView
            lessonView.apply {
                (layoutParams as GridLayout.LayoutParams).apply {
                    width = 0
                    height = 0
                    rowSpec = GridLayout.spec(i, 1f)
                    columnSpec = GridLayout.spec(0, 0.7f)
                    topMargin = 1
                }
                text = "第${i}节"
            }
            grid.addView(lessonView)
            lessonViews[i] = lessonView
            (lessonView.layoutParams as GridLayout.LayoutParams).setGravity(Gravity.FILL)
        }

        // Indexed by day 0 to 6, so the array needs at least seven colours.
        val colors = grid.resources.getIntArray(R.array.week_colors)

        for (day in 0 until 7) {
            var i = 0
            // schedules[0] fills the Monday column. A missing day, or one without lessons, gives
            // blank cells in every section.
            var lesson = schedules.getOrNull(day)?.lessons
            val hasLessons = lesson?.isNotEmpty() ?: false
            var currentLesson = lesson?.getOrNull(0)

            // The walk expects each day's lessons in rising, distinct section order, because
            // currentLesson only advances on a match. With lessons at sections 2 and 4 and maxH 5,
            // sections 1, 3 and 5 get blank cells. A lesson out of that order gets no cell.
            for (section in 1..maxH) {
                val view = if (!hasLessons || currentLesson == null || currentLesson.section != section) {
                    View(context).also {
                        it.layoutParams = GridLayout.LayoutParams()
                        it.setBackgroundColor(colors[day])
                    }
                } else {
                    i++
                    val lesson2 = lesson?.getOrNull(i)

                    // The first lesson in a row also shows its times in the section header
                    if (lessonViews.containsKey(section)) {
                        val view1 = lessonViews[section]
                        view1?.text = """第${section}节
${currentLesson.startTime}
${currentLesson.endTime}"""
                        // Removing the entry keeps columns further right from overwriting the
                        // times already shown.
                        lessonViews.remove(section)
                    }

                    val view2 = layoutInflater.inflate(R.layout.item_schedule, grid, false)
                    val name = view2.findViewById<TextView>(R.id.lesson_name)
                    name.text = currentLesson.name
                    val tip = view2.findViewById<TextView>(R.id.lesson_tip)
                    // Shows the classroom name when there is one, otherwise the teacher's name.
                    tip.text = (if (currentLesson.classroom != null) currentLesson.classroom.name
                            else currentLesson.teacher.name).toString()
                    view2.setOnClickListener(LessonClickListener(currentLesson, this))
                    view2.setBackgroundColor(colors[day])

                    currentLesson = lesson2
                    view2
                }

                view.layoutParams = GridLayout.LayoutParams().also {
                    it.width = 0
                    it.height = 0
                    it.rowSpec = GridLayout.spec(section, 1f)
                    it.columnSpec = GridLayout.spec(day + 1, 1f)
                    it.topMargin = cellTopMargin
                    it.leftMargin = cellLeftMargin
                }
                grid.addView(view)
                (view.layoutParams as GridLayout.LayoutParams).setGravity(Gravity.FILL)
            }
        }
    }

    private class LessonClickListener(
            private val lesson: Lesson,
            private val fragment: WeekScheduleFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Shows the lesson's details in a dialog through the fragment's fragmentManager.
            LessonDialogFragment.newInstance(lesson).show(fragment.fragmentManager, "Schedule Dialog")
        }
    }

    companion object {
        // Index 0 is a placeholder; 1 is Monday and 7 is Sunday
        val dayNames = arrayOf('零', '一', '二', '三', '四', '五', '六', '日')
    }
}
