/*
 * Named integer codes 1, 2 and 4, distinct powers of two, so each sets its own bit.
 */
package com.syrorio.raz.entity;

public interface PhaseCode {

    int HIGH = 4;
    int MIDDLE = 2;
    int PRIMARY = 1;
}
