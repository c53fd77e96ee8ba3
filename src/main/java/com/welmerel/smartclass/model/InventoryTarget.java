/*
 * Holder that pairs an integer type with an array of Inventory. The constructor rejects a null
 * array and stores the given array itself.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;

public final class InventoryTarget
{
    private final int type;
    private final Inventory[] data;


    public final int getType() {
        return this.type;
    }

    public final Inventory[] getData() {
        return this.data;
    }

    public InventoryTarget(int type, Inventory[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.type = type;
        this.data = data;
    }
}
