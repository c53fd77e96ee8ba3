/*
 * Keeps the textbook selection in the app preferences: a grade id, one subject, and per-subject
 * sets of chosen textbooks and chapters, each stored as JSON text through JsonSerializer's Moshi
 * adapters. The subject is cached in a field after the first non-empty read. The book and chapter
 * sets are read and parsed again on every call. Each add method scans its stored set, drops the
 * entry with the same subject and writes a new set, so the matching find method then returns the
 * newest choice. One shared instance comes from a lazy value, reached through
 * Companion.getInstance or SchoolBookDaoProvider.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.SelectedChapter;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.Subject;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

// 选择课本之后的课本DAO
public final class SchoolBookDao implements BookDataSource {
    public static final Companion Companion = new Companion();

    /**
     * Kotlin lazy value built from SchoolBookDaoFactory; it runs the factory on the first getValue
     * and returns that same SchoolBookDao afterwards, so every caller shares one instance and one
     * subject cache.
     */
    private static final Lazy daoLazy = LazyKt.lazy(SchoolBookDaoFactory.INSTANCE);

    /**
     * Null until a non-empty stored subject has been read or setSubject has run.
     */
    private Subject subject;

    public static final class Companion {

        private Companion() {
        }

        public final SchoolBookDao getInstance() {
            return (SchoolBookDao) daoLazy.getValue();
        }
    }

    public SchoolBookDao() {

    }

    @Override
    public void setGradeId(int id) {
        AppServices.getPreferences().putInt("school.bookDao.grade.id", id);
    }

    @Override
    public int getGradeId() {
        // Returns 6 when no grade id has been stored.
        return AppServices.getPreferences().getInt("school.bookDao.grade.id", 6);
    }

    @Override
    public Subject getSubject() {
        try {
            // An empty stored string counts as no subject and leaves the field null, so later
            // calls read preferences again until a value exists.
            if (subject == null) {
                String json = AppServices.getPreferences().getString("school.bookDao.subject", "");
                subject = json.isEmpty() ? null
                        : (Subject) JsonSerializer.getMoshi().adapter(Subject.class).fromJson(json);
            }

            Subject current = subject;
            // The SUBJECTS fallback is returned but not cached, so a subject stored later still
            // takes effect.
            return current == null ? SUBJECTS.INSTANCE.getENG_() : current;
        } catch (Throwable e) {
            // Moshi's fromJson declares the checked IOException; sneakyThrow passes it, or any
            // other failure such as malformed JSON, to the caller without a throws clause.
            throw sneakyThrow(e);
        }
    }

    public void setSubject(Subject value) {
        // The JSON is written before the cache is updated, so getSubject returns this object
        // without parsing it again.
        AppServices.getPreferences().putString("school.bookDao.subject",
                JsonSerializer.toJson(value));
        subject = value;
    }

    @Override
    public SelectedTextBook findBookBySubject(int subjectId) {
        try {
            // Each entry is one SelectedTextBook as JSON; an absent set reads as empty and the
            // method returns null.
            Set<String> set = AppServices.getPreferences().getStringSet("school.book.set", SetsKt.<String>emptySet());
            String found = null;
            // Stops at the first entry whose subject equals subjectId; empty strings parse to null
            // and never match.
            for (String it : set) {
                SelectedTextBook book = it.isEmpty() ? null
                        : (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(it);
                if (book != null && book.getSubject() == subjectId) {
                    found = it;
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            // The matched string is parsed a second time to build the returned object; found
            // cannot be empty here, because empty entries never match.
            return found.isEmpty() ? null
                    : (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(found);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    //设置课本
    public void addTextBook(final SelectedTextBook selectedTextBook) {
        try {
            // origin is only read; the result is built in a fresh LinkedHashSet.
            final Set<String> origin = AppServices.getPreferences().getStringSet("school.book.set",
                    SetsKt.<String>emptySet());

            // 寻找相同科目的课本
            String sameSubject = "";
            // Unlike the find methods, this loop does not break, so if several entries share the
            // subject, sameSubject ends as the last one seen and only that one is removed.
            for (String it : origin) {
                SelectedTextBook book = it.isEmpty() ? null
                        : (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(it);
                Integer bookSubject = book != null ? Integer.valueOf(book.getSubject()) : null;
                Integer selectedSubject = null;
                if (selectedTextBook != null) {
                    selectedSubject = selectedTextBook.getSubject();
                }
                // areEqual treats two nulls as equal, so a null selectedTextBook matches empty
                // entries, which also parse to null.
                if (Intrinsics.areEqual(bookSubject, selectedSubject)) {
                    sameSubject = it;
                }
            }

            // Replace the book of the same subject with the new one
            Set<String> updated = new LinkedHashSet<>();
            // With no match, sameSubject stays the empty string and only an empty entry, if there
            // is one, is removed. Example: books for subjects 1 and 2 plus a new book for subject
            // 2 leave the subject 1 book and the new one.
            updated.addAll(SetsKt.minus(origin, sameSubject));
            // The new JSON goes after the kept entries; a string already present stays a single
            // entry.
            updated.add(JsonSerializer.toJson(selectedTextBook));
            AppServices.getPreferences().putStringSet("school.book.set", updated);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same lookup as findBookBySubject, over school.chapter.set parsed as SelectedChapter; returns
     * null when no entry matches.
     */
    public SelectedChapter findChapterBySubject(int subjectId) {
        try {
            Set<String> set = AppServices.getPreferences().getStringSet("school.chapter.set", SetsKt.<String>emptySet());
            String found = null;
            for (String it : set) {
                SelectedChapter chapter = it.isEmpty() ? null
                        : (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(it);
                if (chapter != null && chapter.getSubject() == subjectId) {
                    found = it;
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            return found.isEmpty() ? null
                    : (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(found);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    //设置选择的章节
    public void addChapter(final SelectedChapter selectedChapter) {
        try {
            //这里获取的序列化之后的SelectedChapter
            final Set<String> origin = AppServices.getPreferences().getStringSet("school.chapter.set",
                    SetsKt.<String>emptySet());

            // Stays empty unless a stored chapter has the same subject; the last such entry wins
            // because the loop does not break.
            String sameSubject = "";
            for (String it : origin) {
                SelectedChapter chapter = it.isEmpty() ? null
                        : (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(it);
                Integer chapterSubject = chapter != null ? Integer.valueOf(chapter.getSubject()) : null;
                Integer selectedSubject = null;
                if (selectedChapter != null) {
                    selectedSubject = selectedChapter.getSubject();
                }
                if (Intrinsics.areEqual(chapterSubject, selectedSubject)) {
                    sameSubject = it;
                }
            }

            // Replace the chapter of the same subject with the new one
            Set<String> updated = new LinkedHashSet<>();
            // Example: chapters for subjects 3 and 5 plus a new chapter for subject 5 store the
            // subject 3 chapter and the new one.
            updated.addAll(SetsKt.minus(origin, sameSubject));
            updated.add(JsonSerializer.toJson(selectedChapter));
            AppServices.getPreferences().putStringSet("school.chapter.set", updated);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
