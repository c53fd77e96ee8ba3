/*
 * Wraps an array of LiveCourse objects under a single value.
 */
package com.welmerel.smartclass.model

data class LiveCourses(val courses: Array<LiveCourse>)
