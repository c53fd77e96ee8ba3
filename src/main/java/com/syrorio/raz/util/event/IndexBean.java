/*
 * Event holding a single int index.
 */
package com.syrorio.raz.util.event;

public class IndexBean {
    public int index;

    public IndexBean(int index) {
        this.index = index;
    }
}
