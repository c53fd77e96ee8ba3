/*
 * Sentinel that SafeLazy stores until a value exists, so null remains a valid stored value.
 */
package com.welmerel.component;

final class UninitializedMarker {

    public static final UninitializedMarker INSTANCE = new UninitializedMarker();

    private UninitializedMarker() {
    }
}
