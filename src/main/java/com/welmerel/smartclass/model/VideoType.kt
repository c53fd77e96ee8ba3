/*
 * Holds a type code and a name, with source defaulting from a top-level getter.
 */
package com.welmerel.smartclass.model

data class VideoType(val type: Int, val name: String, var source: Int = VideoKt.getSOURCE_KOOLEARN())
