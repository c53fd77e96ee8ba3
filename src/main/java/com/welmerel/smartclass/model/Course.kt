package com.welmerel.smartclass.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A course of the student's class. The four counters are the unread badges of the course screen's
 * tabs; the home list copies them over when a newer course arrives.
 */
@Parcelize
data class Course(
        val id: Int,
        val name: String,
        val subjectId: Int,
        val teacherName: String,
        val classId: Int,
        var notificationCount: Int,
        var preclassAssignmentCount: Int,
        var classAssignmentNotificationCount: Int,
        val className: String,
        var assignmentNotificationCount: Int,
        val studentCount: Int
) : Parcelable
