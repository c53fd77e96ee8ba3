/*
 * Event with a status code and a success flag; the one-argument constructor leaves success false.
 */
package com.syrorio.raz.util.event;

public class StatusBean {
    public int code;
    public boolean success;

    public StatusBean(int code) {
        this.code = code;
    }

    public StatusBean(int code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
