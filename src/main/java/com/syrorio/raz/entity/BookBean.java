/*
 * Plain book record with public fields for identity, category, lock flag, orientation, cover,
 * archive, word and read counts, newness, download state and time; it has no behavior.
 */
package com.syrorio.raz.entity;

public class BookBean {
    public int bid;
    public String book_name;
    public String cat_name;
    public int cid;
    public int is_locked;
    public String key;
    public int orientation;
    public String pic;
    public String theme;
    public String zipfile;
    public int words_num;
    public int read_times;


    public int is_new;
    public int downloadState;
    public long time;
}
