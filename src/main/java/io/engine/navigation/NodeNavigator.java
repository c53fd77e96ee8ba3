/*
 * Base navigator that keeps the node it is bound to; reset detaches it, and overrides of reset
 * must call super.
 */
package io.engine.navigation;

import android.support.annotation.CallSuper;

import kotlin.Metadata;
import io.engine.node.Node;

public abstract class NodeNavigator implements Navigator {
    private Node node;

    @Override
    public void setNode(Node node)
    {
        this.node = node;
    }

    @Override
    @CallSuper
    public void reset()
    {
        setNode((Node)null);
    }
}
