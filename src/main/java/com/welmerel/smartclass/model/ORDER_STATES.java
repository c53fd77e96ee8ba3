/*
 * Singleton whose getters return order-state codes, from -1 for not purchased up to 6 for a new
 * order. Each getter reads its matching static field.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;

public final class ORDER_STATES {
    /**
     * FAILED is the only final code; the other codes are static but not final, so reassigning one
     * changes what its getter returns.
     */
    public static final int FAILED = 0;
    public static final ORDER_STATES INSTANCE = new ORDER_STATES();
    /**
     * -1 keeps not purchased apart from FAILED's 0 and from every other state code.
     */
    public static int NOT_PURCHASED = -1;
    public static int SUCCESS = 1;
    public static int PROCESSING = 2;
    public static int CANCELED = 3;
    public static int WAITING_FOR_PAYMENT = 4;
    public static int CLOSED = 5;
    public static int NEW_ORDER = 6;

    private ORDER_STATES() {
    }

    public final int getCANCELED() {
        return CANCELED;
    }

    public final int getCLOSED() {
        return CLOSED;
    }

    public final int getFAILED() {
        return FAILED;
    }

    public final int getNEW_ORDER() {
        return NEW_ORDER;
    }

    public final int getNOT_PURCHASED() {
        return NOT_PURCHASED;
    }

    public final int getPROCESSING() {
        return PROCESSING;
    }

    public final int getSUCCESS() {
        return SUCCESS;
    }

    public final int getWAITING_FOR_PAYMENT() {
        return WAITING_FOR_PAYMENT;
    }
}
