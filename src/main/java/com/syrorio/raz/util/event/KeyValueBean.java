/*
 * Event pairing a string key with a string value.
 */
package com.syrorio.raz.util.event;

public class KeyValueBean {
    public String key;
    public String value;

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
