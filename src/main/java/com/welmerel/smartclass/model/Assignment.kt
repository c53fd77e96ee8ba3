package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Fields annotated with g(a = ...) read their keys in snake_case, such as "total_score" for
 * totalScore.
 */
data class Assignment(
        val id: Int,
        val status: Int,
        val state: Int,
        val name: String,
        @g(a = "sub_kind")
        val subKind: Int,
        @g(a = "sub_id")
        val subId: Int,
        @g(a = "target_id")
        val targetId: Int,
        @g(a = "target_kind")
        val targetKind: Int,
        val date: String,
        val summary: String,
        @g(a = "open_answer")
        val openAnswer: Boolean,
        @g(a = "score")
        val score: Float,
        @g(a = "total_score")
        val totalScore: Float,
        @g(a = "target_props")
        val targetProps: TargetProps
) {
        /**
         * Not in the constructor, so it is left out of equals, hashCode and copy and always starts
         * false.
         */
        var asTitle = false
}
