package com.syrorio.raz.entity.base;

/**
 * Envelope of every reading-server response: code 0 means success, message explains any other
 * code, and data carries the payload.
 */
public class ResultEntity<T> {
    /**
     * An unset code stays 0, which reads as success under the rule above.
     */
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        // data is printed through its own toString; a null payload prints as "null".
        return "ResultEntity{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
