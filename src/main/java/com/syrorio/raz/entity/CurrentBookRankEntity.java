/*
 * Holds one ranking row: name, portrait, score, rank, update time and done flag.
 */
package com.syrorio.raz.entity;

public class CurrentBookRankEntity {
    public String name;
    public String portrait;
    public int read_score;
    public int rank;
    public String update_time;
    public int has_done;
}
