/*
 * Holds six ph_ string fields, three of them named as mp3 values, and a list of Part entries.
 */
package com.syrorio.raz.entity;

import java.util.List;

public class Symbols {
    public String ph_en_mp3;
    public String ph_tts_mp3;
    public String ph_am_mp3;
    public String ph_other;
    public String ph_am;
    public String ph_en;
    public List<Part> parts;
}
