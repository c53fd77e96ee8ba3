package com.welmerel.smartclass.event;

/**
 * Posted when the user's products (memberships) may have changed, e.g. after a payment; screens
 * that show ownership check it again.
 */
public final class ProductChangedEvent {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final ProductChangedEvent INSTANCE = new ProductChangedEvent();

    private ProductChangedEvent() {
    }
}
