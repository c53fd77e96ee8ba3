/*
 * Abstract base for message bodies, each with a readable and settable integer kind.
 */
package com.welmerel.smartclass.model;

public abstract class MessageBody
{
    public abstract int getKind();

    public abstract void setKind(int kind);
}
