/*
 * Mutable row object whose list of meanings is stored through MeansConverter as one string and
 * turned back into a list on read; the no-arg constructor leaves every field null.
 */
package com.syrorio.raz.db;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One part of speech of a translated word with its meanings; wordId is the id of its WordTransEntity.
 */
public class Parts {

    public Long id;
    /**
     * Rows that share a wordId belong together, and PartsDao finds them by this value.
     */
    public Long wordId;
    public String part;
    public List<String> means;

    public Parts() {
    }

    public Parts(Long id, Long wordId, String part, List<String> means) {
        this.id = id;
        this.wordId = wordId;
        this.part = part;
        this.means = means;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWordId() {
        return wordId;
    }

    public void setWordId(Long wordId) {
        this.wordId = wordId;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public List<String> getMeans() {
        return means;
    }

    public void setMeans(List<String> means) {
        this.means = means;
    }

    /** Stores the list of meanings as one text column, one meaning per line. */
    public static class MeansConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // A NULL column gives a null list rather than an empty one.
            if (databaseValue == null) {
                return null;
            }
            // The -1 limit keeps empty entries at the end, so "run" plus a newline reads back as
            // two entries, the second empty, and joins back unchanged. A meaning that itself holds
            // a newline reads back as two. The ArrayList copy is resizable.
            return new ArrayList<>(Arrays.asList(databaseValue.split("\n", -1)));
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return TextUtils.join("\n", entityProperty);
        }
    }

}
