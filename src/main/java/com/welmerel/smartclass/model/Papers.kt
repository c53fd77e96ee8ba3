/*
 * Wraps an array of Paper values in one field named papers.
 */
package com.welmerel.smartclass.model

data class Papers(val papers: Array<Paper>)
