/*
 * Holds four integer speech scores plus a rear_tone string.
 */
package com.syrorio.raz.entity;

public class SpeechResult {

    public int fluency;
    public int integrity;
    public int overall;
    public int pronunciation;
    public String rear_tone;
}
