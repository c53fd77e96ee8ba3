/*
 * Base of a tree of nodes where each node's path is its ancestors' indices joined by slashes, such
 * as /0/2/1. switchTo resolves a path one segment per level: the navigator moves to the first
 * segment's index and the matching child takes the rest, while a path that arrives before the
 * navigator or the child exists is parked and replayed by setNavigator or enterPending. Active
 * state combines a node's own flag with its ancestors' and is pushed through updateActive, and
 * most events go to overridable hooks on the root with the originating node's path.
 */
package io.engine.node;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.engine.base.ActivityResult;
import io.engine.base.PathUtil;
import io.engine.loader.Loader;
import io.engine.navigation.Navigator;
import io.engine.pager.PageController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Node {
    private Navigator navigator;
    private Node parent;
    private View view;
    private PageController adapter;
    // path to switch to once a navigator is set
    private String pendingPath = "";
    // path waiting for a child that does not exist yet
    private String currentPath = "";
    /**
     * Position under the parent; forms this node's path segment and is matched by switchTo and
     * getChildAt.
     */
    private int index;
    /**
     * Active state last reported by updateActive; a call that finds no change returns early.
     */
    private boolean selected;
    /**
     * This node's own flag; isActive also requires every ancestor to be active.
     */
    private boolean active;
    /**
     * Set by notifyData; 'max' resolves to dataCount - 1, and moveToNext prefers it before falling
     * back to the adapter size.
     */
    private int dataCount;
    private final List<Node> children = ((List<Node>)new ArrayList());
    /**
     * Path helper that strips the first segment before a path is handed to a child.
     */
    public static final Node.NodePaths Companion = new Node.NodePaths(null);

    /**
     * Resolves one segment: 'min' is 0, 'max' is dataCount - 1 (so -1 while dataCount is 0), and
     * anything else goes through Integer.parseInt, throwing NumberFormatException if it is not a
     * number.
     */
    private final int parseIndex(String value)
    {
        if (Intrinsics.areEqual("min", (Object)value)) {
            return 0;
        }
        if (Intrinsics.areEqual("max", (Object)value)) {
            return this.dataCount - 1;
        }
        return Integer.parseInt(value);
    }

    @CallSuper
    public void onLoaded(Object data, String path, int index)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(path, "path");
        // Reports the loaded data to the root's onDataAt hook under this node's own path.
        this.getRoot().onDataAt(this.getPath(), data, index);
    }

    public void onResult(ActivityResult result)
    {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    @CallSuper
    public void onChildActiveChanged(Node node, boolean active)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
    }

    @CallSuper
    protected void onRelease()
    {
        this.getRoot().onPathCleared(this.getPath());
    }

    /**
     * The root-level hooks below do nothing here; overrides on the root receive the path of
     * whichever descendant raised the event.
     */
    protected void onDataAt(String path, Object data, int index)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    protected void onDataPath(String path, Object data)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    protected void onPathData(String path, Object data, int index)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    protected void onPathSelected(String path)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
    }

    protected void onPathDeselected(String path)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
    }

    protected void onPathCleared(String path)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
    }

    /**
     * Stores the third argument as dataCount and passes it, with whether data is non-null, to the
     * page controller's setPosition.
     */
    @CallSuper
    public final void notifyData(Object data, String path, int count)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        this.dataCount = count;
        PageController adapter = this.adapter;
        if (adapter != null) {
            adapter.setPosition(count, data != null);
        }
    }

    protected void onPathSwitch(String path, boolean active)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
    }

    /**
     * Claims a path the parent parked in currentPath: if its first segment, resolved by the
     * parent's parseIndex, equals this node's index, the parent's copy is cleared and this node
     * switches to the remainder with instant false. Example: the parked path splits into
     * ['2','min'] and this index is 2, so this node runs switchTo('min').
     */
    @CallSuper
    public final void enterPending()
    {
        Node parent = this.parent;
        if (parent == null) {
            return;
        }

        String pendingPath = parent.currentPath;
        if (pendingPath.length() == 0) {
            return;
        }
        String[] paths = PathUtil.splitPath(pendingPath);
        if (paths.length == 0) {
            return;
        }
        if (parent.parseIndex(paths[0]) == this.index) {
            // An inactive node claiming the path first reports itself deselected to the root.
            if (!this.isActive()) {
                this.notifyRootDeselected();
            }
            parent.currentPath = "";
            switchTo$default(this, Companion.toPath(paths), false, 2, null);
        }
    }

    @CallSuper
    protected void notifyActive(boolean activeChildNode)
    {
        this.getRoot().onPathSwitch(this.getPath(), activeChildNode);
    }

    private final void notifyRootPath()
    {
        this.getRoot().onPathSelected(this.getPath());
    }

    public final void notifyRootDeselected()
    {
        this.getRoot().onPathDeselected(this.getPath());
    }

    /**
     * Recomputes isActive and acts only on a change. On deactivation the active child is updated
     * before this node notifies, so events run bottom-up; on activation this node notifies first
     * and then the child, so events run top-down. Each notification goes to the root's
     * onPathSwitch hook and to the parent's onChildActiveChanged.
     */
    protected final void updateActive()
    {
        boolean activeChildNode = this.isActive();
        Node parent = this.parent;
        Node activeChild = this.getActiveChild();
        if (this.selected == activeChildNode) {
            return;
        }
        this.selected = activeChildNode;

        if (activeChildNode ^ true) {
            if (activeChild != null) {
                activeChild.updateActive();
            }
            this.notifyActive(activeChildNode);
            if (parent != null) {
                parent.onChildActiveChanged(this, activeChildNode);
            }
            return;
        }

        this.notifyActive(activeChildNode);
        if (parent != null) {
            parent.onChildActiveChanged(this, activeChildNode);
        }
        if (activeChild != null) {
            activeChild.updateActive();
        }
    }

    /**
     * Built recursively from the root: a root with index 0 and a child with index 3 give '/0/3'.
     */
    public String getPath()
    {
        Node parent = this.parent;
        if (parent != null) {
            return parent.getPath() + "/" + this.index;
        }
        return "/" + this.index;
    }

    public boolean isActive()
    {
        Node parent = this.parent;
        // A missing parent counts as active, so a root depends only on its own flag.
        boolean parentActive = parent == null || parent.isActive();
        return this.active && parentActive;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, int position);

    public final void sendData(Object data)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.getRoot().onDataPath(this.getPath(), data);
    }

    public final void sendDataAt(Object data, int index)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.getRoot().onPathData(this.getPath(), data, index);
    }

    @CallSuper
    public void onViewCreated(View v)
    {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    /**
     * Resets the old navigator, binds the new one, then replays the path parked while no navigator
     * was set, always instantly; pendingPath is emptied before the replay so it is not reused.
     */
    public final void setNavigator(Navigator navigator)
    {
        Navigator navigator2 = this.navigator;
        if (navigator2 != null) {
            navigator2.reset();
        }
        this.navigator = navigator;
        if (navigator != null) {
            navigator.setNode(this);
        }
        String pendingPath = this.pendingPath;
        this.pendingPath = "";
        this.switchTo(pendingPath, true);
    }

    /**
     * Default-argument bridge: bit 2 of mask selects instant = false, and a non-null marker throws
     * UnsupportedOperationException.
     */
    public static void switchTo$default(Node node, String path, boolean instant, int mask, Object marker)
    {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: switchTo");
        }
        node.switchTo(path, (mask & 2) != 0 ? false : instant);
    }

    /**
     * With no navigator the whole path is parked in pendingPath. Otherwise the navigator goes to
     * the first segment's index and the first child with that index gets the remainder from
     * toPath; if no such child exists yet, the whole path is parked in currentPath. Example: a
     * path splitting to ['max'] with dataCount 5 goes to 4, and child 4 receives 'max' again.
     */
    public final void switchTo(String path, boolean instant)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        String[] paths = PathUtil.splitPath(path);
        if (paths.length == 0) {
            return;
        }
        int target = parseIndex(paths[0]);
        Navigator navigator = this.navigator;
        if (navigator != null) {
            this.pendingPath = "";
            navigator.goTo(target, instant);
            Node child = null;
            Iterator<Node> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                Node next = iterator.next();
                if (next.index == target) {
                    child = next;
                    break;
                }
            }
            if (child != null) {
                child.switchTo(Companion.toPath(paths), instant);
            } else {
                // picked up by the child in enterPending()
                this.currentPath = path;
            }
            return;
        }
        // replayed by setNavigator()
        this.pendingPath = path;
    }

    /**
     * Moves to the item after the active child and returns whether anything moved. Below dataCount
     * it switches to 'next/min'; below the adapter size it does the same and reports the path
     * selected to the root; past both, with propagate, the parent tries to move and, failing that,
     * the root hears this path selected. Example: active child 1 and dataCount 4 give
     * switchTo('2/min'). Without an active child or an adapter nothing happens.
     */
    public final boolean moveToNext(boolean propagate)
    {
        Node activeChild = this.getActiveChild();
        PageController adapter = this.adapter;
        if (activeChild != null && adapter != null) {
            int next = activeChild.index + 1;
            if (next < this.dataCount) {
                switchTo$default(this, next + "/min", false, 2, null);
                return true;
            }
            if (next < adapter.size()) {
                switchTo$default(this, next + "/min", false, 2, null);
                this.notifyRootPath();
                return true;
            }
            if (propagate) {
                Node parent = this.parent;
                if (parent != null && parent.moveToNext(true)) {
                    return true;
                }
                this.notifyRootPath();
            }
        }
        return false;
    }

    public final void setAdapter(PageController adapter)
    {
        PageController previous = this.adapter;
        if (previous != null) {
            previous.clear();
        }
        this.adapter = adapter;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setParent(Node parent)
    {
        this.parent = parent;
    }

    public final Node getParent()
    {
        return this.parent;
    }

    public final void setActive(boolean active)
    {
        this.active = active;
        this.updateActive();
    }

    /**
     * Skips a child already in the list by equals; the child's parent and index are not set here
     * but through setParent and setIndex.
     */
    public final void addChild(Node child)
    {
        Intrinsics.checkParameterIsNotNull(child, "child");
        if (!this.children.contains(child)) {
            this.children.add(child);
        }
    }

    public final boolean removeChild(Node node)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
        return this.children.remove(node);
    }

    public final PageController getAdapter()
    {
        return this.adapter;
    }

    /**
     * First child in insertion order whose own flag is set, ignoring ancestors; null when none is.
     */
    public final Node getActiveChild()
    {
        Object isActive = null;
        Iterator<Node> iterator = this.children.iterator();
        while (iterator.hasNext()) {

            Node next = iterator.next();

            if (next.active) {
                isActive = (Object)next;
                break;
            }
        }
        return (Node)isActive;
    }

    public final Node getChildAt(int index)
    {
        Object childAt = null;
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Node node = (Node)next;
            if (node.index == index) {
                childAt = next;
                break;
            }
        }
        return (Node)childAt;
    }

    /**
     * Asks each ancestor in turn; the base root returns null, so loading happens only if some node
     * up the chain overrides this.
     */
    public Loader getLoader()
    {
        Node parent = this.parent;
        if (parent != null) {
            return parent.getLoader();
        }
        return (Loader)null;
    }

    public final View getView()
    {
        return this.view;
    }

    public final void setView(View view)
    {
        this.view = view;
    }

    /**
     * Tears down depth first: children are released and the list emptied, this node is made
     * inactive so listeners hear of it, navigator and adapter are reset, then onRelease runs while
     * parent is still set, so the path it reports to the root is still the full one; parent is
     * cleared last.
     */
    public final void release()
    {
        Iterator<Node> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            Node next = iterator.next();
            next.release();
        }
        this.children.clear();
        this.setActive(false);
        Navigator navigator = this.navigator;
        if (navigator != null) {
            navigator.reset();
        }
        PageController adapter = this.adapter;
        if (adapter != null) {
            adapter.clear();
        }
        this.onRelease();
        this.setNavigator((Navigator)null);
        this.setAdapter((PageController)null);
        this.view = (View)null;
        this.parent = null;
    }

    /**
     * Walks parent links up to the node with no parent.
     */
    public final Node getRoot()
    {
        Node found = this;
        while (true) {
            Node parent = found.parent;
            if (parent == null) {
                return found;
            }

            found = parent;
        }
    }

    public static final class NodePaths {
        /**
         * Joins paths[startIndex..endIndex) with the delimiter after clamping both bounds to the
         * array; ['2','a','b'] from 1 to 3 gives 'a/b', and an empty range gives ''.
         */
        private final String join(String[] paths, String delimiter, int startIndex, int endIndex)
        {
            String re = "";

            if (startIndex < 0) {
                startIndex = 0;
            }
            if (endIndex > paths.length) {
                endIndex = paths.length;
            }

            boolean first = true;
            while (startIndex < endIndex) {

                if (!first) {
                    re = re + delimiter;
                }

                re = re + paths[startIndex];

                first = false;
                startIndex = startIndex + 1;
            }

            return re;
        }

        /**
         * Drops the first segment unless it is 'min' or 'max', which is kept alone so it repeats
         * at every deeper level: ['3','1'] gives '1', ['3'] gives '', ['min','4'] gives 'min'; an
         * empty array throws ArrayIndexOutOfBoundsException.
         */
        public final String toPath(String[] paths)
        {
            Intrinsics.checkParameterIsNotNull(paths, "paths");
            if (!Intrinsics.areEqual("min", (Object)paths[0]) && !Intrinsics.areEqual("max", (Object)paths[0])) {
                return this.join(paths, "/", 1, paths.length);
            }
            return paths[0];
        }


        private NodePaths()
        {
        }

        public NodePaths(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
