/*
 * Default render function for DataNode: takes an inflater and a container, rejects nulls and
 * returns null, so DataNode.createView adds no placeholder view.
 */
package io.engine.node;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoopRenderFunction extends Lambda implements Function2 {
    public static final NoopRenderFunction INSTANCE = new NoopRenderFunction();

    NoopRenderFunction()
    {
        super(2);
    }

    public final Void renderEmpty(LayoutInflater inflater, ViewGroup group)
    {
        Intrinsics.checkParameterIsNotNull(inflater, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(group, "<anonymous parameter 1>");
        return (Void)null;
    }

    @Override
    public Object invoke(Object obj1, Object obj2)
    {
        // Arguments are cast before the call, so arguments of any other type throw
        // ClassCastException here.
        return this.renderEmpty((LayoutInflater)obj1, (ViewGroup)obj2);
    }
}
