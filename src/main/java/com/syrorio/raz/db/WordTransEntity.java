/*
 * Holds one looked-up word: its id, the word, two phonetic strings with their audio strings,
 * inflected forms, a long add_time, and a lazily loaded list of Parts. The scalar fields are set
 * through the constructor or the setters. parts is filled only when getParts runs; it uses the
 * DaoSession handed in by __setDaoSession to query PartsDao with this entity's id. resetParts
 * clears the cached list, so the next getParts call queries again.
 */
package com.syrorio.raz.db;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A translated word with its phonetics, pronunciation audio, inflected forms and parts of speech.
 */
public class WordTransEntity {

    public Long id;
    public String word_name;
    public String ph_en;
    public String ph_am;
    public String ph_en_mp3;
    public String ph_am_mp3;
    public String word_pl;
    public String word_third;
    public String word_past;
    public String word_ing;
    public String word_done;
    public String word_er;
    public String word_est;
    /**
     * A primitive long, so unlike id it cannot be null, and it stays 0 after the no-argument
     * constructor.
     */
    public long add_time;
    /**
     * Cache for getParts: null means not loaded yet, and the first getParts call fills it.
     */
    public List<Parts> parts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public WordTransEntity() {
    }

    /**
     * Sets every column except parts, which stays null so that getParts loads it on demand.
     */
    public WordTransEntity(Long id, String word_name, String ph_en, String ph_am, String ph_en_mp3, String ph_am_mp3, String word_pl, String word_third, String word_past, String word_ing, String word_done, String word_er, String word_est, long add_time) {
        this.id = id;
        this.word_name = word_name;
        this.ph_en = ph_en;
        this.ph_am = ph_am;
        this.ph_en_mp3 = ph_en_mp3;
        this.ph_am_mp3 = ph_am_mp3;
        this.word_pl = word_pl;
        this.word_third = word_third;
        this.word_past = word_past;
        this.word_ing = word_ing;
        this.word_done = word_done;
        this.word_er = word_er;
        this.word_est = word_est;
        this.add_time = add_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord_name() {
        return word_name;
    }

    public void setWord_name(String word_name) {
        this.word_name = word_name;
    }

    public String getPh_en() {
        return ph_en;
    }

    public void setPh_en(String ph_en) {
        this.ph_en = ph_en;
    }

    public String getPh_am() {
        return ph_am;
    }

    public void setPh_am(String ph_am) {
        this.ph_am = ph_am;
    }

    public String getPh_en_mp3() {
        return ph_en_mp3;
    }

    public void setPh_en_mp3(String ph_en_mp3) {
        this.ph_en_mp3 = ph_en_mp3;
    }

    public String getPh_am_mp3() {
        return ph_am_mp3;
    }

    public void setPh_am_mp3(String ph_am_mp3) {
        this.ph_am_mp3 = ph_am_mp3;
    }

    public String getWord_pl() {
        return word_pl;
    }

    public void setWord_pl(String word_pl) {
        this.word_pl = word_pl;
    }

    public String getWord_third() {
        return word_third;
    }

    public void setWord_third(String word_third) {
        this.word_third = word_third;
    }

    public String getWord_past() {
        return word_past;
    }

    public void setWord_past(String word_past) {
        this.word_past = word_past;
    }

    public String getWord_ing() {
        return word_ing;
    }

    public void setWord_ing(String word_ing) {
        this.word_ing = word_ing;
    }

    public String getWord_done() {
        return word_done;
    }

    public void setWord_done(String word_done) {
        this.word_done = word_done;
    }

    public String getWord_er() {
        return word_er;
    }

    public void setWord_er(String word_er) {
        this.word_er = word_er;
    }

    public String getWord_est() {
        return word_est;
    }

    public void setWord_est(String word_est) {
        this.word_est = word_est;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Parts> getParts() {
        // Fast path: once the list is cached it is returned without locking.
        if (parts == null) {
            final DaoSession daoSession = this.daoSession;
            // If __setDaoSession was never called, the first getParts throws DaoException instead
            // of querying.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartsDao targetDao = daoSession.getPartsDao();
            // The query runs outside the lock, so two threads may both query. A null id is passed
            // to the query as is.
            List<Parts> partsNew = targetDao._queryWordTransEntity_Parts(id);
            synchronized (this) {
                // The re-check under the lock keeps the first stored list. A thread that lost the
                // race drops its own result and returns the list already set, so concurrent
                // callers share one instance.
                if (parts == null) {
                    parts = partsNew;
                }
            }
        }
        return parts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParts() {
        // Synchronized like the assignment in getParts. A load whose query began before this reset
        // can still store its result afterwards, because that thread's null check then passes
        // again.
        parts = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
