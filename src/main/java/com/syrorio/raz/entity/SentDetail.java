/*
 * Gson model for one sentence's score, fluency, text and its list of per-word WordDetail entries.
 */
package com.syrorio.raz.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentDetail {

    @SerializedName("score")
    public int score;
    @SerializedName("fluency")
    public Fluency fluency;
    @SerializedName("text")
    public String text;
    @SerializedName("snt_details")
    public List<WordDetail> snt_details;
}
