/*
 * Describes one paper, which has a subjectId but no children, unlike PackagePaper.
 */
package com.welmerel.smartclass.model

data class Paper(val id: Int, val name: String, val subjectId: Int, val year: Int, val gradeId: Int, val kind: Int, val isPackage: Boolean, val fileUrl: String, val fileType: Int)
