/*
 * Builds a tree list on a RecyclerView. The constructor creates one vertical LinearLayoutManager,
 * asks the factory for an adapter tied to that manager, then installs the manager, a tree-line
 * decoration and the adapter. scrollToSelection selects a node by path and brings its row to the
 * start edge.
 */
package com.welmerel.smartclass.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import kotlin.jvm.functions.Function2;

import com.welmerel.smartclass.model.TreeNode;
import com.welmerel.smartclass.ui.view.TreeLineDecoration;
import com.welmerel.smartclass.ui.view.TreeNodeAdapter;

public class TreeViewHelper<T extends TreeNode<T>> {
    private final Context context;
    private final LinearLayoutManager layoutManager;
    private final com.welmerel.smartclass.ui.TreeNodeAdapter<T> adapter;
    
    public final com.welmerel.smartclass.ui.TreeNodeAdapter<T> getAdapter() {
        return adapter;
    }
    
    public final void scrollToSelection(T[] nodes, java.lang.String selectionPath) {
        // The adapter resolves the path against the given nodes and returns a row position, which
        // is passed unchanged to the scroll with zero offset.
        int position = adapter.selectByPath(nodes, selectionPath);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
    
    public TreeViewHelper(Context cxt, RecyclerView r,
            Function2<? super Context, ? super LinearLayoutManager, ? extends com.welmerel.smartclass.ui.TreeNodeAdapter<T>> newAdapter) {
        super();
        context = cxt;
        layoutManager = new LinearLayoutManager(context);
        // The adapter is created before anything is attached, so it receives the same layout
        // manager the RecyclerView will use.
        adapter = newAdapter.invoke(context, layoutManager);
        r.setLayoutManager(layoutManager);
        r.addItemDecoration(new TreeLineDecoration(context, (TreeNodeAdapter) adapter));
        r.setAdapter(adapter);
    }
}
