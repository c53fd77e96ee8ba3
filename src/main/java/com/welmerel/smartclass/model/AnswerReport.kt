/*
 * Holds summary figures: correct percent, question count, total and review scores, and total
 * seconds.
 */
package com.welmerel.smartclass.model

data class AnswerReport(val correctPercent: Int,
                        val questionCount: Int,
                        val totalScore: Float,
                        val reviewScore: Float,
                        val totalSeconds: Int)
