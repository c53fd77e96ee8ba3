/*
 * Event object wrapping one int value.
 */
package com.syrorio.raz.util.event;

public class IntBean {
    public int value;

    public IntBean(int value) {
        this.value = value;
    }
}
