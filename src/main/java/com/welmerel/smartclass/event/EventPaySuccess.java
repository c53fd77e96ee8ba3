package com.welmerel.smartclass.event;

/**
 * Posted once a payment has gone through (WeChat, Alipay or a scanned code), so that the screens
 * showing products, VIP videos or ownership reload what the user now owns.
 */
public final class EventPaySuccess {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final EventPaySuccess INSTANCE = new EventPaySuccess();

    private EventPaySuccess() {
    }
}
