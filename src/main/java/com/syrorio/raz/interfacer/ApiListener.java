/*
 * Generic result callback: onSuccess receives a T and onError receives a String.
 */
package com.syrorio.raz.interfacer;

public interface ApiListener<T> {
    void onSuccess(T t);
    void onError(String t);
}
