/*
 * A single callback with no arguments, onExpired, for other code to implement.
 */
package com.syrorio.raz.interfacer;

public interface TokenExpiredListener {
    void onExpired();
}
