/*
 * Lets a span report whether it is currently active.
 */
package com.pelmetor.richtext.span2;

public interface Togglable {
    public boolean isActive();
}
