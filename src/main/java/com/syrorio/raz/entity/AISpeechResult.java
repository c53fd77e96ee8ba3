/*
 * Holds speech scores with a Fluency object and per-word details.
 */
package com.syrorio.raz.entity;

import java.util.List;

public class AISpeechResult {
    public int integrity;
    public Fluency fluency;
    public int pron;
    public int overall;
    public List<WordDetail> details;
}
