/*
 * Describes one package paper whose children array holds its nested Paper entries.
 */
package com.welmerel.smartclass.model

data class PackagePaper(val id: Int, val name: String, val year: Int, val gradeId: Int, val kind: Int, val isPackage: Boolean, val children: Array<Paper>, val fileUrl: String, val fileType: Int)
