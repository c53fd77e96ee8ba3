/*
 * Holds the grade and subject chosen for video courses, stored as JSON under their own preference
 * keys and cached in fields after the first non-empty read. The getters fall back to GRADES'
 * GRADE_7 and SUBJECTS' ENG_ without caching the fallback. The setters write preferences and then
 * the cache. clearSession blanks both keys, so the getters return those defaults again. One shared
 * instance comes from a lazy value, via Companion.getInstance or VideoDaoProvider.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.Subject;

import kotlin.Lazy;
import kotlin.LazyKt;

// 视频课程指定数据源
public final class VideoDao {
    public static final Companion Companion = new Companion();

    /**
     * Built once by VideoDaoFactory, so every caller shares the grade and subject caches.
     */
    private static final Lazy daoLazy = LazyKt.lazy(VideoDaoFactory.INSTANCE);
    private Grade grade;
    private Subject subject;

    public static final class Companion {

        private Companion() {
        }

        public final VideoDao getInstance() {
            return (VideoDao) daoLazy.getValue();
        }
    }

    public VideoDao() {

    }

    public final Subject getSubject() {
        try {
            // An empty string means nothing is stored; the field stays null and each call rereads
            // until a value exists.
            if (subject == null) {
                String json = AppServices.getPreferences().getString("key.video.subject", "");
                subject = json.isEmpty() ? null
                        : (Subject) JsonSerializer.getMoshi().adapter(Subject.class).fromJson(json);
            }

            Subject current = subject;
            return current == null ? SUBJECTS.INSTANCE.getENG_() : current;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void setGrade(final Grade value) {
        // These keys are separate from SchoolBookDao's, so a choice made here leaves its subject
        // and grade id unchanged.
        AppServices.getPreferences().putString("key.video.grade", JsonSerializer.toJson(value));
        grade = value;
    }

    public final void setSubject(final Subject value) {
        AppServices.getPreferences().putString("key.video.subject",
                JsonSerializer.toJson(value));
        subject = value;
    }

    public final Grade getGrade() {
        try {
            if (grade == null) {
                String json = AppServices.getPreferences().getString("key.video.grade", "");
                grade = json.isEmpty() ? null
                        : (Grade) JsonSerializer.getMoshi().adapter(Grade.class).fromJson(json);
            }

            Grade current = grade;
            return current == null ? GRADES.INSTANCE.getGRADE_7() : current;
        } catch (Throwable e) {
            // Parse failures, including Moshi's checked IOException, reach the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    public final void clearSession() {
        // Clearing the fields and blanking the keys together make both getters return their
        // defaults on the next call.
        grade = null;
        subject = null;
        AppServices.getPreferences().putString("key.video.subject", "");
        AppServices.getPreferences().putString("key.video.grade", "");
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
