/*
 * LimitedPagerAdapter whose pages are ScreenNodes built on the FragmentHost, each given the view
 * factory as its render function. Until setViewFactory is called the factory is NullViewFactory,
 * which returns null.
 */
package io.engine.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.engine.fragment.FragmentHost;
import io.engine.node.Node;
import io.engine.node.ScreenNode;

import kotlin.jvm.functions.Function2;

public final class FactoryPagerAdapter extends LimitedPagerAdapter {
  private final FragmentHost engine;
  private Function2<? super LayoutInflater, ? super ViewGroup, ? extends View> viewFactory;

  public FactoryPagerAdapter(LayoutInflater inflater, FragmentHost engine, Node parent,
      int count, boolean useLimit, boolean wrapAround) {
    super(inflater, parent, count, useLimit, wrapAround);
    this.engine = engine;
    viewFactory = NullViewFactory.INSTANCE;
  }

  @Override
  protected ScreenNode createItem(int index) {
    ScreenNode screenNode = new ScreenNode(engine);
    screenNode.setRenderFunction(viewFactory);
    return screenNode;
  }

  /**
   * createItem reads this field when a page is built, so only pages created after this call use
   * the new factory.
   */
  public final void setViewFactory(Function2<? super LayoutInflater, ? super ViewGroup, ? extends View> viewFactory) {
    this.viewFactory = viewFactory;
  }
}
