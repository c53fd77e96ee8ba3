package com.welmerel.smartclass.model

/**
 * 学生个人信息
 */
data class StudentInfo(
        val id: Int,
        val name: String,
        val status: Int,
        val school: School,
        val normalClasses: List<BasicClass>,
        val normalCourses: List<BasicCourse>)
