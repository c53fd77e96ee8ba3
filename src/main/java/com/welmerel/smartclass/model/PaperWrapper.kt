/*
 * Wraps a single Paper in one field named paper.
 */
package com.welmerel.smartclass.model

data class PaperWrapper(val paper: Paper)
