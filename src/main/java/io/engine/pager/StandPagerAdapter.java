/*
 * PageController that builds every page up front instead of on demand. populate creates
 * initialCount ScreenNodes in order, attaches each to host, creates its view against
 * standContainer without adding it, then activates page 0. getViewAt exposes those views for
 * placement elsewhere. navigate makes the page at the first path segment active and forwards the
 * rest of the path to that page's controller. setPosition does nothing.
 */
package io.engine.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.engine.base.PathUtil;
import io.engine.fragment.FragmentHost;
import io.engine.navigation.RenderHandler;
import io.engine.node.Node;
import io.engine.node.ScreenNode;

import java.util.ArrayList;
import java.util.List;

public final class StandPagerAdapter implements PageController {

  private Node currentItem;
  private Node host;
  private List<Node> items;
  private final FragmentHost baseEngine;
  private RenderHandler engine;
  private final LayoutInflater inflater;

  private final ViewGroup standContainer;
  private final int initialCount;

  private final int pageCount;

  public StandPagerAdapter(
      FragmentHost engine, LayoutInflater inflater, Node parent,
      int count, ViewGroup standContainer) {
    this.baseEngine = engine;
    this.inflater = inflater;
    this.host = parent;
    this.initialCount = count;
    this.standContainer = standContainer;
    items = new ArrayList<>(this.initialCount);
    // Fixed when the adapter is built; clear does not change it.
    pageCount = this.initialCount;
  }

  private void addItem(int position) {
    ScreenNode item = new ScreenNode(baseEngine);
    // Appended in position order, so the list index matches the page index set below.
    items.add(item);
    item.setIndex(position);
    item.setParent(host);
    host.addChild(item);
    item.setActive(false);
    item.enterPending();
    if (getEngine() != null) item.setRenderHandler(engine);
    // The view is created with standContainer as its parent but is not added to it here.
    View view = item.createView(inflater, standContainer, position);
    item.setView(view);
    item.onViewCreated(view);
  }

  public int size() {
    return pageCount;
  }

  public void selectItem(int position) {
    // Positions outside the built pages are ignored.
    if (position >= 0 && position < items.size()) {
      Node item = items.get(position);
      if (item != currentItem) {
        if (currentItem != null) {
          currentItem.setActive(false);
        }
        item.setActive(true);
        currentItem = item;
      }
    }
  }

  @Override
  public void setPosition(int newPage, boolean immediate) {

  }

  @Override
  public void navigate(String path) {
    String[] pathParts = PathUtil.splitPath(path);
    if (pathParts.length == 0) {
      return;
    }
    // A non-numeric first segment throws NumberFormatException, and positions out of range are
    // ignored below.
    int position = Integer.parseInt(pathParts[0]);
    if (position >= 0 && position < items.size()) {
      Node item = items.get(position);
      if (item != currentItem) {
        if (currentItem != null) {
          currentItem.setActive(false);
        }
        item.setActive(true);
        currentItem = item;
      }
      if (pathParts.length > 1) {
        path = Node.Companion.toPath(pathParts);
        PageController pageController = item.getAdapter();
        if (pageController != null) {
          pageController.navigate(path);
        }
      }
    }
  }

  public View getViewAt(int position) {
    // ArrayList.get throws IndexOutOfBoundsException for a position that has not been built.
    Node node = items.get(position);
    return node.getView();
  }

  @Override
  public void clear() {
    // Only the list is emptied; currentItem and the host's children stay as they are.
    items.clear();
  }

  public RenderHandler getEngine() {
    return engine;
  }

  public void populate() {
    for (int i = 0, N = this.initialCount; i < N; i++) {
      addItem(i);
    }
    // Activates the first page only when no page is active yet.
    if (currentItem == null) {
      selectItem(0);
    }
  }
}
