package com.welmerel.smartclass.model

/**
 * The courses of one class.
 */
data class Courses(val courses: Array<Course>)
