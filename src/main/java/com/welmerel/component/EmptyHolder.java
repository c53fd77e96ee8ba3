/*
 * Final class with no members or state.
 */
package com.welmerel.component;

public final class EmptyHolder {
}
