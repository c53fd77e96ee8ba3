/*
 * Holds integrity, fluency, pronunciation and overall scores plus per-sentence details.
 */
package com.syrorio.raz.entity;

import java.util.List;

public class AISpeechPredResult {

    public int integrity;
    public int fluency;
    public int pron;
    public int overall;
    public List<SentDetail> details;
}
