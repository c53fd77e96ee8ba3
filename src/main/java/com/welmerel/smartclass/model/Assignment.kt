/*
 * Describes one assignment, with @Json mapping its snake_case JSON keys, plus one mutable flag
 * kept outside the constructor.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class Assignment(
        val id: Int,
        val status: Int,
        val state: Int,
        val name: String,
        @Json(name = "sub_kind")
        val subKind: Int,
        @Json(name = "sub_id")
        val subId: Int,
        @Json(name = "target_id")
        val targetId: Int,
        @Json(name = "target_kind")
        val targetKind: Int,
        val date: String,
        val summary: String,
        @Json(name = "open_answer")
        val openAnswer: Boolean,
        @Json(name = "score")
        val score: Float,
        @Json(name = "total_score")
        val totalScore: Float,
        @Json(name = "target_props")
        val targetProps: TargetProps
) {
        /**
         * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy
         * starts with false.
         */
        var asTitle = false
}
