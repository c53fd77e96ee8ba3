/*
 * Mutable row object for LISTEN_LOOK_PRACTICE_ENTITY; ListenLookPracticeEntityDao builds it with
 * the all-fields constructor and writes it through the getters.
 */
package com.syrorio.raz.db;

/**
 * Cached reading score of one page; pid is the student number followed by the book id.
 */
public class ListenLookPracticeEntity {

    /**
     * Null until the row is inserted; the DAO then sets it to the assigned row id.
     */
    public Long id;
    public Long pid;
    /**
     * A primitive int, so it is never null, and an object made with the empty constructor starts
     * at 0; the DAO stores it in a NOT NULL column.
     */
    public int currentPosition;
    /**
     * The score and the three sub-scores below are strings, stored as TEXT without conversion.
     */
    public String score;
    public String mp3Path;
    public String star;
    public String fluency;
    public String integrity;
    public String pronunciation;

    /**
     * Leaves every object field null and currentPosition at 0.
     */
    public ListenLookPracticeEntity() {
    }

    /**
     * The argument order matches the column order in which the DAO reads from the cursor: id, pid,
     * currentPosition, then the six strings.
     */
    public ListenLookPracticeEntity(Long id, Long pid, int currentPosition, String score, String mp3Path, String star, String fluency, String integrity, String pronunciation) {
        this.id = id;
        this.pid = pid;
        this.currentPosition = currentPosition;
        this.score = score;
        this.mp3Path = mp3Path;
        this.star = star;
        this.fluency = fluency;
        this.integrity = integrity;
        this.pronunciation = pronunciation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getFluency() {
        return fluency;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

}
