package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Two instances with equal total and separate but identical arrays are not equal.
 */
data class PackagePapers(val total: Int, @g(a = "package_papers") val packagePapers: Array<PackagePaper>)
