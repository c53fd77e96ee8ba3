/*
 * Backs a ViewPager with nodes: createItem from the subclass supplies a ScreenNode for each page.
 * instantiateItem attaches that node to host, adds its view to the container and stores it in
 * items by position, and destroyItem undoes those steps. setPrimaryItem keeps just the current
 * page active. navigate only forwards to the current page.
 */
package io.engine.pager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.engine.base.PathUtil;
import io.engine.navigation.RenderHandler;
import io.engine.node.Node;
import io.engine.node.ScreenNode;

public abstract class BasePagerAdapter extends PagerAdapter implements PageController {

  private Node currentItem;
  private Node host;
  private final SparseArray<Node> items;
  private RenderHandler engine;
  private final LayoutInflater layoutInflater;

  public BasePagerAdapter(Node parent, LayoutInflater layoutInflater) {
    super();
    this.host = parent;
    this.layoutInflater = layoutInflater;
    items = new SparseArray<>();
  }

  private void putItem(int position, Node item) {
    items.put(position, item);
  }

  private void removeItem(Node item) {
    items.remove(item.getIndex());
  }

  protected abstract ScreenNode createItem(int index);

  @Override
  public void navigate(String path) {
    // Local copy so that the field cannot change between the null check and its uses.
    Node currentItem = this.currentItem;
    if (currentItem == null) {
      return;
    }
    String[] pathParts = PathUtil.splitPath(path);
    if (pathParts.length == 0) {
      return;
    }
    // A non-numeric first segment throws NumberFormatException.
    int position = Integer.parseInt(pathParts[0]);
    // A path naming a page other than the current one is ignored; the pager does not switch pages.
    if (currentItem.getIndex() != position) {
      return;
    }
    if (pathParts.length > 1) {
      path = Node.Companion.toPath(pathParts);
      PageController pageController = currentItem.getAdapter();
      if (pageController != null) {
        pageController.navigate(path);
      }
    }

  }

  @Override
  public void clear() {
    items.clear();
  }

  public RenderHandler getEngine() {
    return engine;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // object is the node that instantiateItem returned.
    Node item = (Node) object;
    container.removeView(item.getView());
    item.release();
    host.removeChild(item);
    // The key is the node's index, which instantiateItem set to its position.
    removeItem(item);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ScreenNode item = createItem(position);
    putItem(position, item);
    item.setIndex(position);
    item.setParent(host);
    host.addChild(item);
    // New pages start inactive; setPrimaryItem activates whichever page the pager selects.
    item.setActive(false);
    item.enterPending();
    RenderHandler renderHandler = getEngine();
    if (renderHandler != null) item.setRenderHandler(renderHandler);
    View view = item.createView(layoutInflater, container, position);
    container.addView(view);
    item.setView(view);
    item.onViewCreated(view);
    return item;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Node) object).getView() == view;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // A non-node object makes item null, which deactivates the current page and leaves none
    // active.
    Node item = (object instanceof Node) ? (Node) object : null;
    if (item != currentItem) {
      if (currentItem != null) {
        currentItem.setActive(false);
      }
      if (item != null) {
        item.setActive(true);
      }
      currentItem = item;
    }
  }
}
