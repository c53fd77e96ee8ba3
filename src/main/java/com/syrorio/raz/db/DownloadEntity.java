/*
 * Holds one download record of the type DaoSession pairs with DownloadEntityDao. Every field is a
 * boxed type, so any of them can be null. Fields are public and also have plain getters and
 * setters, so either route reads and writes the same state with no checks.
 */
package com.syrorio.raz.db;

public class DownloadEntity {

    /**
     * Boxed so it can stay null until a value is assigned.
     */
    public Long id;
    public Integer status;
    public Long pid;
    public String student_number;
    public String zipfile;
    public String pic;
    public String book_name;
    public Integer orientation;
    public Integer bid;
    public String cat_name;
    public Long time;
    public String username;

    /**
     * Leaves every field null.
     */
    public DownloadEntity() {
    }

    /**
     * Arguments follow the field order. pid and time are both Long, and most of the others are
     * Strings, so passing them in swapped positions still compiles and silently fills the wrong
     * fields.
     */
    public DownloadEntity(Long id, Integer status, Long pid, String student_number, String zipfile, String pic, String book_name, Integer orientation, Integer bid, String cat_name, Long time, String username) {
        this.id = id;
        this.status = status;
        this.pid = pid;
        this.student_number = student_number;
        this.zipfile = zipfile;
        this.pic = pic;
        this.book_name = book_name;
        this.orientation = orientation;
        this.bid = bid;
        this.cat_name = cat_name;
        this.time = time;
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns an Integer that may be null. Assigning it straight to an int throws
     * NullPointerException when no status was set.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getStudent_number() {
        return student_number;
    }

    public void setStudent_number(String student_number) {
        this.student_number = student_number;
    }

    public String getZipfile() {
        return zipfile;
    }

    public void setZipfile(String zipfile) {
        this.zipfile = zipfile;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    /**
     * Integer, unlike the Long used for id and pid, so unboxing a null here also throws.
     */
    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    /**
     * Like the other Long fields, this may be null, so unboxing it to long needs a null check
     * first.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
