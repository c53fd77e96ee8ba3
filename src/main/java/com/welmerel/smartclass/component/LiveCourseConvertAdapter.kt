/*
 * Moshi adapter that turns the JSON form of a live course into the LiveCourse model. Moshi reads
 * the raw object into LiveCourseJson, then fromJson copies each field into LiveCourse and converts
 * the two rich-text arrays along the way.
 */
package com.welmerel.smartclass.component

import com.welmerel.smartclass.model.LiveCourse
import com.welmerel.smartclass.model.RichTextJson
import com.welmerel.smartclass.model.School
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson

/**
 * Holds no state, so a single shared instance can serve every conversion.
 */
object LiveCourseConvertAdapter {
    /**
     * Arguments are positional, so their order must match the LiveCourse constructor exactly. Both
     * Array<RichTextJson> values go through a toJson overload that takes that array, not
     * toJson(LiveCourse) below.
     */
    @FromJson
    fun fromJson(json: LiveCourseJson): LiveCourse =
            LiveCourse(json.id, json.productId, json.state, json.title, json.subjectId, json.gradeId,
                    json.startDate, json.endDate, json.school, json.originalPrice, json.price, json.fakePrice,
                    json.teacherName, json.registeredStudentCount,
                    toJson(json.descriptionRich), json.isTargetStudent, json.hasRegistered, json.lessonCount,
                    json.playbackMethod, json.playbackRelativeDays, json.playbackAbsoluteDate, json.demoVideoPath,
                    toJson(json.demoDescriptionRich), json.hasPaperMaterial, json.paperMaterialTitle
            )

    @ToJson
    fun toJson(liveCourse: LiveCourse): LiveCourseJson {
        TODO()
    }

    data class LiveCourseJson(
            val id: Int,
            val productId: Int,
            val state: Int,
            val title: String,
            val subjectId: Int,
            val gradeId: Int,
            val startDate: String,
            val endDate: String,
            val school: School,
            val originalPrice: Float,
            val price: Float,
            @field:Json(name = "price2") val fakePrice: Float,
            val teacherName: String,
            val registeredStudentCount: Int,
            val descriptionRich: Array<RichTextJson>,
            val isTargetStudent: Boolean,
            val hasRegistered: Boolean,
            val lessonCount: Int,
            val playbackMethod: Int,
            val playbackRelativeDays: Int = 1,
            val playbackAbsoluteDate: String,
            val demoVideoPath: String,
            val demoDescriptionRich: Array<RichTextJson>,
            val hasPaperMaterial: Boolean,
            val paperMaterialTitle: String
    )
}
