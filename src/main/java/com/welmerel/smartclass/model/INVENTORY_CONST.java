/*
 * Integer codes for inventory modes and sources, plus a singleton INSTANCE created in the static
 * block. FROM_UNFAMILIAR and MODE_FAMILIAR share the value 1 but belong to separate sets.
 */
package com.welmerel.smartclass.model;

public final class INVENTORY_CONST
{
    public static final int MODE_UNFAMILIAR = 2;
    public static final int MODE_FAMILIAR = 1;
    public static final int MODE_UNREAD = 3;
    public static final int FROM_ALL = 0;
    public static final int FROM_UNFAMILIAR = 1;
    public static final INVENTORY_CONST INSTANCE;

    private INVENTORY_CONST() {
    }

    static {
        INVENTORY_CONST inventoryConst = new INVENTORY_CONST();
        INSTANCE = inventoryConst;
    }
}
