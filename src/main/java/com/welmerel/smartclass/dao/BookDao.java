/*
 * Stores the current subject, grade id and per-subject book and chapter picks in the app
 * preferences, with book and chapter picks kept as sets of JSON strings. The subject is cached in
 * a field after its first non-empty load, while the grade and the two sets are read from
 * preferences on each call. Each save replaces the stored entry with the same subject, so a later
 * find by subject id returns the newest pick. One shared instance comes from the Companion's Lazy,
 * built by BookDaoFactory, and BookDaoProvider returns that same object.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.SelectedChapter;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.Subject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class BookDao
implements BookDataSource {
    public static final Companion Companion;
    /**
     * Cached subject; stays null until a stored non-empty value is parsed, so getSubject keeps
     * reading preferences until then.
     */
    private Subject subject;
    private static final Lazy<BookDao> lazyInstance$delegate;

    public final void setSubject(Subject value) {
        // Written to preferences before the field, so a serialization failure leaves the cached
        // subject as it was.
        AppServices.getPreferences().putString("bookDao.subject", JsonSerializer.toJson(value));
        this.subject = value;
    }

    @Override
    public Subject getSubject() {
        try {
            if (this.subject == null) {
                String string = AppServices.getPreferences().getString("bookDao.subject", "");
                // An empty string means nothing stored, as after clear.
                this.subject = string.length() == 0 ? null : (Subject) JsonSerializer.getMoshi().adapter(Subject.class).fromJson(string);
            }
            Subject subject = this.subject;
            // With nothing stored the result is the ENG_ subject from SUBJECTS, and that fallback
            // is not cached in the field.
            return subject != null ? subject : SUBJECTS.INSTANCE.getENG_();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setGradeId(int value) {
        AppServices.getPreferences().putInt("bookDao.grade.id", value);
    }

    @Override
    public int getGradeId() {
        // Grade id 6 is returned when no grade has been stored; clear does not reset this key.
        return AppServices.getPreferences().getInt("bookDao.grade.id", 6);
    }

    public final void saveChapterSelection(SelectedChapter selectedChapter) {
        try {
            // Entries are JSON strings of SelectedChapter; the set read here is not modified,
            // since a new set is built below.
            Set<String> set = AppServices.getPreferences().getStringSet("chapter_set", SetsKt.emptySet());
            String origin = "";
            // Scans every entry and keeps the last one whose subject equals the new selection's
            // subject; with no match, origin stays the empty string.
            for (String string : set) {
                // Empty entries parse as null, so they can only match a null selection.
                SelectedChapter saved = string.length() == 0 ? null : (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(string);
                Integer savedSubject = saved != null ? Integer.valueOf(saved.getSubject()) : null;
                Integer subject = selectedChapter != null ? Integer.valueOf(selectedChapter.getSubject()) : null;
                if (!Intrinsics.areEqual(savedSubject, subject)) continue;
                origin = string;
            }
            LinkedHashSet<String> bookSet = new LinkedHashSet<String>();
            // Drops the matched entry: saving a subject 2 pick over entries for subjects 2 and 3
            // keeps the subject 3 entry and then adds the new subject 2 JSON; removing an empty
            // origin changes nothing unless an empty entry exists.
            bookSet.addAll(SetsKt.minus(set, origin));
            bookSet.add(JsonSerializer.toJson(selectedChapter));
            AppServices.getPreferences().putStringSet("chapter_set", bookSet);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void saveBookSelection(SelectedTextBook selectedTextBook) {
        try {
            // Same replace-by-subject steps as saveChapterSelection, applied to book picks under
            // their own key.
            Set<String> set = AppServices.getPreferences().getStringSet("book_set", SetsKt.emptySet());
            String origin = "";
            for (String string : set) {
                SelectedTextBook saved = string.length() == 0 ? null : (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(string);
                Integer savedSubject = saved != null ? Integer.valueOf(saved.getSubject()) : null;
                Integer subject = selectedTextBook != null ? Integer.valueOf(selectedTextBook.getSubject()) : null;
                if (!Intrinsics.areEqual(savedSubject, subject)) continue;
                origin = string;
            }
            LinkedHashSet<String> bookSet = new LinkedHashSet<String>();
            bookSet.addAll(SetsKt.minus(set, origin));
            bookSet.add(JsonSerializer.toJson(selectedTextBook));
            AppServices.getPreferences().putStringSet("book_set", bookSet);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public SelectedTextBook findBookBySubject(int subId) {
        try {
            Object object;
            search: {
                // Returns the first entry in iteration order whose parsed subject equals subId;
                // empty entries are skipped.
                Set<String> set = AppServices.getPreferences().getStringSet("book_set", SetsKt.emptySet());
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    SelectedTextBook selectedTextBook;
                    object = iterator.next();
                    String book = (String) object;
                    selectedTextBook = book.length() == 0 ? null : (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(book);
                    if (selectedTextBook == null) continue;
                    if (selectedTextBook.getSubject() != subId) continue;
                    // Leaving the labelled block here keeps object as the matching JSON string;
                    // running out of entries sets it to null instead.
                    break search;
                }
                object = null;
            }
            String selectedBook = (String) object;
            // The matching string is parsed a second time to build the result, and no match gives
            // null; for example subId 3 over entries for subjects 2 and 3 returns the subject 3
            // book.
            return selectedBook != null && selectedBook.length() != 0 ? (SelectedTextBook) JsonSerializer.getMoshi().adapter(SelectedTextBook.class).fromJson(selectedBook) : null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final SelectedChapter findChapterBySubject(int subId) {
        try {
            Object object;
            search: {
                // Chapter counterpart of findBookBySubject, using the same first-match rule over
                // the chapter set.
                Set<String> set = AppServices.getPreferences().getStringSet("chapter_set", SetsKt.emptySet());
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    SelectedChapter selectedChapter;
                    object = iterator.next();
                    String chapter = (String) object;
                    selectedChapter = chapter.length() == 0 ? null : (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(chapter);
                    if (selectedChapter == null) continue;
                    if (selectedChapter.getSubject() != subId) continue;
                    break search;
                }
                object = null;
            }
            String selectedChapter = (String) object;
            return selectedChapter != null && selectedChapter.length() != 0 ? (SelectedChapter) JsonSerializer.getMoshi().adapter(SelectedChapter.class).fromJson(selectedChapter) : null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void clear() {
        // Resets the subject, book and chapter keys and the cached subject; the grade id is left
        // as stored.
        AppServices.getPreferences().putString("bookDao.subject", "");
        AppServices.getPreferences().putStringSet("book_set", SetsKt.emptySet());
        AppServices.getPreferences().putStringSet("chapter_set", SetsKt.emptySet());
        this.subject = null;
    }

    private BookDao() {
    }

    /**
     * Public constructor taking an unused marker so BookDaoFactory, a separate class, can create
     * the instance.
     */
    public BookDao(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<BookDao> access$getLazyInstance$cp() {
        return lazyInstance$delegate;
    }

    // Rethrows the parser's checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Only the Lazy is created here; the BookDao itself is built on the first getInstance
        // call.
        lazyInstance$delegate = LazyKt.lazy(BookDaoFactory.INSTANCE);
        Companion = new Companion(null);
    }

    public static final class Companion {
        static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/welmerel/smartclass/dao/BookDao;"))};

        /**
         * Returns the Lazy's value, creating the single BookDao through BookDaoFactory on first
         * use and reusing it afterwards.
         */
        public final BookDao getInstance() {
            Lazy<BookDao> lazy = BookDao.access$getLazyInstance$cp();
            KProperty kProperty = properties[0];
            return lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
