/*
 * Caps the page count at min(maxPosition + 1, limit). With useLimit, limit starts at maxPosition,
 * so a count of 4 yields 4 pages; without it yields 5. setPosition tightens limit at once and
 * updates maxPosition on a later main-handler turn.
 */
package io.engine.pager;

import android.view.LayoutInflater;

import io.engine.base.PathUtil;
import io.engine.node.Node;

public abstract class LimitedPagerAdapter extends BasePagerAdapter {

  private int maxPosition;

  private int limit;

  private final boolean wrapAround;

  public LimitedPagerAdapter(LayoutInflater inflater, Node parent, int maxPosition, boolean useLimit, boolean wrapAround) {
    super(parent, inflater);
    this.wrapAround = wrapAround;
    this.maxPosition = maxPosition;
    this.limit = useLimit ? this.maxPosition : Integer.MAX_VALUE;
  }

  public int getCount() {
    return Math.min(maxPosition + 1, limit);
  }

  @Override
  public int size() {
    return getCount();
  }

  @Override
  public void setPosition(final int position, boolean immediate) {
    if (!immediate) {
      // Example: position 2 gives limit 3 with wrapAround and 2 without, and the pager is notified
      // at once.
      limit = wrapAround ? position + 1 : position;
      notifyDataSetChanged();
    }
    // The new position is applied later through the handler's queue
    if (position != size()) {
      PathUtil.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          maxPosition = position;
          notifyDataSetChanged();
        }
      });
    }
  }
}
