/*
 * Stores pen color, thickness and background as plain preference values with no caching, so every
 * read goes back to preferences.
 */
package com.welmerel.smartclass.dao;

import android.graphics.Color;
import com.welmerel.smartclass.AppServices;

/**
 * 画笔数据访问对象
 */
class PenDao private constructor() {
    /**
     * Defaults when never set are black, thickness 1 and background 0.
     */
    val penColor: Int
        get() = AppServices.getPreferences().getInt("_pen_color", Color.BLACK)

    val penThickness: Float
        get() = AppServices.getPreferences().getFloat("_pen_thickness", 1f)

    val penBackground: Int
        get() = AppServices.getPreferences().getInt("_pen_background", 0)

    /**
     * Writes go through these setters because the properties are read-only.
     */
    fun setPenBackground(value: Int) {
        AppServices.getPreferences().putInt("_pen_background", value)
    }

    fun setPenThickness(value: Float) {
        AppServices.getPreferences().putFloat("_pen_thickness", value)
    }

    fun setPenColor(value: Int) {
        AppServices.getPreferences().putInt("_pen_color", value)
    }

    companion object {
        val instance by lazy {
            PenDao()
        }
    }
}
