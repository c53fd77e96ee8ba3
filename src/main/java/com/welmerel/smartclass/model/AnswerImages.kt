/*
 * Groups a list of AnswerImage entries into one value.
 */
package com.welmerel.smartclass.model

data class AnswerImages(val images: List<AnswerImage>)
