/*
 * Holds score figures: pass percent, total, read and quiz scores, and a word count.
 */
package com.syrorio.raz.entity;

public class ScoreInfoEntity {

    public float pass_percent;
    public int total;
    public float read_score;
    public float quiz_score;

    public int words_num;
}
