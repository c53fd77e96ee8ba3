package com.welmerel.smartclass.model;

import kotlin.Metadata;

@Metadata
public final class ORDER_STATES {
    /**
     * FAILED is fixed at zero; the others are mutable statics. NOT_PURCHASED uses -1 so it sits
     * apart from every real order state.
     */
    private static final int FAILED = 0;
    public static final ORDER_STATES INSTANCE = new ORDER_STATES();
    private static int NOT_PURCHASED = -1;
    private static int SUCCESS = 1;
    /**
     * Values run 0 to 6 without gaps; a new state needs an unused number.
     */
    private static int PROCESSING = 2;
    private static int CANCELED = 3;
    private static int WAITING_FOR_PAYMENT = 4;
    private static int CLOSED = 5;
    private static int NEW_ORDER = 6;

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
