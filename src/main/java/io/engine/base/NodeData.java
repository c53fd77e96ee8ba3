package io.engine.base;

/**
 * The data a node is built from; a render factory picks the renderer by its type.
 */
public interface NodeData {
}
