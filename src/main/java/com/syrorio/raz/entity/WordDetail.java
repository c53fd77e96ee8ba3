/*
 * Gson model of per-word results: integer score, ref, timing and fluency fields, each bound to its
 * exact JSON key, plus one text field.
 */
package com.syrorio.raz.entity;

import com.google.gson.annotations.SerializedName;

public class WordDetail {

    @SerializedName("liaisonscore")
    public int liaisonscore;

    @SerializedName("liaisonref")
    public int liaisonref;

    @SerializedName("tonescore")
    public int tonescore;

    @SerializedName("toneref")
    public int toneref;

    @SerializedName("dur")
    public int dur;

    @SerializedName("stressscore")
   public int stressscore;

    @SerializedName("stressref")
    public int stressref;

    @SerializedName("score")
    public int score;

    @SerializedName("senseref")
    public int senseref;

    @SerializedName("end")
    public int end;

    @SerializedName("start")
    public int start;

    @SerializedName("sensescore")
    public int sensescore;

    @SerializedName("char")
    public String charX;

    @SerializedName("fluency")
    public int fluency;

}
