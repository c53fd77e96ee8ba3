/*
 * Holds the resource-package filters (province, package paper type, paper type, grade and year) as
 * JSON in preferences, each behind its own cache. Each getter parses its key once, caches the
 * result and falls back to an all-values entry when nothing is stored. Each setter writes
 * preferences and cache together. Unlike LiveDao, there is no method here to reset them.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.moshi
import com.welmerel.smartclass.component.toJson
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.PAPERTYPES;
import com.welmerel.smartclass.model.PROVINCES;
import com.welmerel.smartclass.model.PaperType;
import com.welmerel.smartclass.model.Province;
import com.welmerel.smartclass.model.Year;

/**
 * 资料包数据访问对象
 */
class PaperDao private constructor() {
    /**
     * Null means not loaded yet or nothing stored, so the getter re-reads preferences until a
     * value parses.
     */
    private var cachedProvince: Province? = null
    private var cachedPackagePaperType: PaperType? = null
    private var cachedPaperType: PaperType? = null
    private var cachedGrade: Grade? = null
    private var cachedYear: Year? = null

    var province: Province
        get() {
            if (cachedProvince == null) {
                // An empty string marks an unset key. A Moshi result of null leaves the cache
                // empty, and the ALL fallback is returned.
                AppServices.getPreferences().getString("key_province", "")
                    .let { json ->
                        cachedProvince = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Province::class.java).fromJson(json)
                    }
            }
            return cachedProvince ?: PROVINCES.ALL
        }
        set(value) {
            AppServices.getPreferences().putString("key_province", toJson(value))
            cachedProvince = value
        }

    /**
     * Package paper type and plain paper type share the PaperType model and the same default but
     * live under separate keys, so setting one does not change the other.
     */
    var packagePaperType: PaperType
        get() {
            if (cachedPackagePaperType == null) {
                AppServices.getPreferences().getString("key_package_paper_type", "")
                    .let { json ->
                        cachedPackagePaperType = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(PaperType::class.java).fromJson(json)
                    }
            }
            return cachedPackagePaperType ?: PAPERTYPES.ALL
        }
        set(value) {
            AppServices.getPreferences().putString("key_package_paper_type", toJson(value))
            cachedPackagePaperType = value
        }

    var paperType: PaperType
        get() {
            if (cachedPaperType == null) {
                AppServices.getPreferences().getString("key_paper_type", "")
                    .let { json ->
                        cachedPaperType = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(PaperType::class.java).fromJson(json)
                    }
            }
            return cachedPaperType ?: PAPERTYPES.ALL
        }
        set(value) {
            AppServices.getPreferences().putString("key_paper_type", toJson(value))
            cachedPaperType = value
        }

    var grade: Grade
        get() {
            if (cachedGrade == null) {
                AppServices.getPreferences().getString("key_grade", "")
                    .let { json ->
                        cachedGrade = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Grade::class.java).fromJson(json)
                    }
            }
            // Falls back to GRADES.ALL, whereas the live grade in LiveDao falls back to the junior
            // grade.
            return cachedGrade ?: GRADES.ALL
        }
        set(value) {
            AppServices.getPreferences().putString("key_grade", toJson(value))
            cachedGrade = value
        }

    var year: Year
        get() {
            if (cachedYear == null) {
                AppServices.getPreferences().getString("key_year", "")
                    .let { json ->
                        cachedYear = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Year::class.java).fromJson(json)
                    }
            }
            // While nothing is stored, a new Year with 0 and the label 全部 is built on every call;
            // it is neither cached nor saved.
            return cachedYear ?: Year(0, "全部")
        }
        set(value) {
            AppServices.getPreferences().putString("key_year", toJson(value))
            cachedYear = value
        }

    companion object {
        /**
         * Built on first access; the private constructor keeps this the only PaperDao.
         */
        val instance by lazy {
            PaperDao()
        }
    }
}
