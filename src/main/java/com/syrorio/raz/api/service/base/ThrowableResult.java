/*
 * Carries a user-facing message and a numeric status through Rx error paths; its setters return
 * this for chaining.
 */
package com.syrorio.raz.api.service.base;

public class ThrowableResult extends Throwable {
    private int status;
    private String msg;

    public ThrowableResult(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only getMsg; getMessage keeps the constructor's text.
     */
    public ThrowableResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ThrowableResult setStatus(int status) {
        this.status = status;
        return this;
    }
}
