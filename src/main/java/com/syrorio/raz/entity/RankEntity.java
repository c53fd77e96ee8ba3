/*
 * Holds one ranking row, with all six fields, including score and update time, kept as strings.
 */
package com.syrorio.raz.entity;

public class RankEntity {
    public String username;
    public String name;
    public String book_id;
    public String update_time;
    public String read_score;
    public String portrait;
}
