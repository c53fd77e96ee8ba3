/*
 * Moves a node's content to an item by index, bound to one node.
 */
package io.engine.navigation;

import kotlin.Metadata;
import io.engine.node.Node;

public interface Navigator {
    void reset();
    void goTo(int index, boolean instant);
    void setNode(Node node);
}
