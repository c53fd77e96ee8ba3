/*
 * Immutable value holding the request code, result code and returned Intent of an activity result.
 * Equality and hashing cover all three fields, so equal results can be compared or used as map
 * keys.
 */
package io.engine.base;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public final class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {

        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final Intent getData() {
        return data;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof ActivityResult) {
            ActivityResult other = (ActivityResult) obj;
            // Data is compared null-safely, so two results with null data are equal when both
            // codes match.
            return (requestCode == other.requestCode && resultCode == other.resultCode
                    && (data == null ? other.data == null : data.equals(other.data)));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Example: requestCode 1, resultCode -1 and null data give 31*1 + (-1) = 30, then 31*30 +
        // 0 = 930.
        int result = requestCode;
        result = 31 * result + resultCode;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "ActivityResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data + ')';
    }
}
