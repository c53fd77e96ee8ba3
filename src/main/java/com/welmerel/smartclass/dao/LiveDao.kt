/*
 * Keeps the live-class filters (subject, grade, status and default address) in app preferences,
 * and hands out the signed-in student and token for live requests. Subject, grade and address are
 * stored as JSON and parsed into a private cache on first read. Each setter writes the preference
 * and the cache together, so later reads skip parsing. Callers reach it through the single lazily
 * built instance.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.moshi
import com.welmerel.smartclass.component.toJson
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.model.AppUser
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.Subject;

/**
 * 直播数据访问对象
 */
class LiveDao private constructor() {
    /**
     * Null means either not yet loaded or nothing stored, and in both cases the matching getter
     * goes back to preferences on its next call.
     */
    private var cachedDefaultAddress: Address? = null
    private var cachedSubject: Subject? = null
    private var cachedGrade: Grade? = null

    var subject: Subject
        get() {
            if (cachedSubject == null) {
                // An empty string is the unset marker. Anything else is parsed by Moshi, and if
                // that yields null the cache stays null and the key is read again next time.
                AppServices.getPreferences().getString("key_live_subject", "")
                    .let { json ->
                        cachedSubject = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Subject::class.java).fromJson(json)
                    }
            }
            // Falls back to SUBJECTS.ALL_ without caching it, so the fallback is not written to
            // preferences.
            return cachedSubject ?: SUBJECTS.ALL_
        }
        set(value) {
            AppServices.getPreferences().putString("key_live_subject", toJson(value))
            cachedSubject = value
        }

    var grade: Grade
        get() {
            if (cachedGrade == null) {
                AppServices.getPreferences().getString("key_live_grade", "")
                    .let {json ->
                        cachedGrade = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Grade::class.java).fromJson(json)
                    }
            }
            // Unlike the subject, the grade falls back to GRADES.GRADE_JUNIOR rather than an
            // all-grades entry.
            return cachedGrade ?: GRADES.GRADE_JUNIOR
        }
        set(value) {
            AppServices.getPreferences().putString("key_live_grade", toJson(value))
            cachedGrade = value
        }

    /**
     * Read straight from preferences on every access, with no cache; it is 1 when never set.
     */
    var liveStatus: Int
        get() = AppServices.getPreferences().getInt("key_live_status", 1)
        set(value) {
            AppServices.getPreferences().putInt("key_live_status", value)
        }

    var defaultAddress: Address?
        get() {
            if (cachedDefaultAddress == null) {
                AppServices.getPreferences().getString("key_default_address", "")
                    .let { json ->
                        cachedDefaultAddress = if (json.isEmpty())
                            null
                        else
                            moshi.adapter(Address::class.java).fromJson(json)
                    }
            }
            // No fallback here: the result is null when no address has been stored or the stored
            // JSON parsed to null.
            return cachedDefaultAddress
        }
        set(value) {
            AppServices.getPreferences().putString("key_default_address", toJson(value))
            cachedDefaultAddress = value
        }

    /**
     * The signed-in student as UserDao keeps it; the live requests made for one student carry its
     * id, so they may only be made after login.
     */
    val user: AppUser
        get() = UserDaoProvider.getUserDao().appUser!!

    /**
     * The signed-in student's access token, which those requests pass along; empty when there is
     * none.
     */
    val token: String
        get() = AuthDaoProvider.getAuthDao().token?.accessToken ?: ""

    /**
     * Writes the unset markers back (empty strings and status 1) and drops every cache, so each
     * getter afterwards returns its default.
     */
    fun clear() {
        AppServices.getPreferences().putString("key_live_subject", "")
        AppServices.getPreferences().putString("key_live_grade", "")
        AppServices.getPreferences().putInt("key_live_status", 1)
        AppServices.getPreferences().putString("key_default_address", "")
        cachedSubject = null
        cachedGrade = null
        cachedDefaultAddress = null
    }

    companion object {
        /**
         * Built on first access; the private constructor keeps this the only LiveDao.
         */
        val instance by lazy {
            LiveDao()
        }
    }
}
