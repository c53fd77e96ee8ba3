/*
 * Navigator that moves a pager adapter to an item by index.
 */
package io.engine.navigation;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import io.engine.pager.StandPagerAdapter;

@Metadata
public final class AdapterNavigator extends NodeNavigator {
    private final StandPagerAdapter adapter;

    public AdapterNavigator(StandPagerAdapter adapter)
    {
        super();
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
    }

    @Override
    public void goTo(int index, boolean instant)
    {
        // The instant flag is ignored; every move goes straight through the adapter's selectItem.
        this.adapter.selectItem(index);
    }
}
