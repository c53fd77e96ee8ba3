/*
 * Abstract holder for three view groups: an outer container, one for the node's own view and one
 * for its children. All three are fixed at construction and exposed through final getters.
 */
package io.engine.base;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

abstract public class ViewContainers {
    private final ViewGroup container;
    private final ViewGroup nodeContainer;
    private final ViewGroup childContainer;

    public ViewContainers(@NotNull ViewGroup container, @NotNull ViewGroup nodeContainer, @NotNull ViewGroup childContainer) {
        this.container = container;
        this.nodeContainer = nodeContainer;
        this.childContainer = childContainer;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final ViewGroup getNodeContainer() {
        return nodeContainer;
    }

    public final ViewGroup getChildContainer() {
        return childContainer;
    }
}
