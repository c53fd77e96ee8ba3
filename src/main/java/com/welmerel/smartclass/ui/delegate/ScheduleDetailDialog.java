/*
 * Shows a lesson's details in a dialog as a multi-line message and wires an OK button that asks
 * the presenter to refresh. When the presenter has no lesson, initialize leaves both the message
 * and the button untouched.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Classroom;
import com.welmerel.smartclass.model.Lesson;
import com.welmerel.smartclass.ui.contract.LessonContract;

import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ScheduleDetailDialog extends DialogBaseView<LessonContract.View> implements LessonContract.Presenter {
    public ScheduleDetailDialog() {
        super();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private final int layoutId = R.layout.dialog_schedule_detail;
    @Override
    public void initialize() {
        if (getPresenter().getLesson() != null) {
            // The message has one line per field, joined by newlines with no trailing newline. For
            // example, a lesson named "Math" taught by "Li" with no classroom gives
            // "课程：Math\n老师：Li".
            StringBuilder builder = new StringBuilder();
            StringBuilder builder2 = new StringBuilder();
            builder2.append("课程：");
            Lesson lesson = getPresenter().getLesson();
            if (lesson == null) {
                Intrinsics.throwNpe();
            }
            builder2.append(lesson.getName());
            builder.append(builder2.toString());
            builder.append("\n");
            StringBuilder builder3 = new StringBuilder();
            builder3.append("老师：");
            // getLesson is called again for each field rather than stored once; each result is
            // null-checked and throws if it is null.
            Lesson lesson2 = getPresenter().getLesson();
            if (lesson2 == null) {
                Intrinsics.throwNpe();
            }
            builder3.append(lesson2.getTeacher().getName());
            builder.append(builder3.toString());
            Lesson lesson3 = getPresenter().getLesson();
            if (lesson3 == null) {
                Intrinsics.throwNpe();
            }
            // The classroom line is added only when a classroom is present, together with its
            // leading newline, so the message always has two or three lines.
            if (lesson3.getClassroom() != null) {
                builder.append("\n");
                StringBuilder builder4 = new StringBuilder();
                builder4.append("教室：");
                Lesson lesson4 = getPresenter().getLesson();
                if (lesson4 == null) {
                    Intrinsics.throwNpe();
                }
                Classroom classroom = lesson4.getClassroom();
                builder4.append(classroom != null ? classroom.getName() : null);
                builder.append(builder4.toString());
            }
            View msgView = findView(R.id.msg);
            if (msgView == null) {
                Intrinsics.throwNpe();
            }
            ((TextView) msgView).setText(builder.toString());
            View okView = findView(R.id.ok);
            if (okView == null) {
                Intrinsics.throwNpe();
            }
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The OK button's only action here is the presenter's refresh call.
                    getPresenter().refresh();
                }
            });
        }
    }

    public int getLayoutIdUnused() {
        return layoutId;
    }
}
