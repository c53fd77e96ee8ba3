package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Generated equals delegates to PackagePaper, so it inherits that class's array-reference
 * comparison.
 */
data class PackagePaperWrapper(@g(a = "data") val packagePaper: PackagePaper)
