package io.engine.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import io.engine.loader.Loader;
import io.engine.navigation.DefaultLayoutManager;
import io.engine.navigation.ViewPagerNavigator;
import io.engine.pager.FactoryPagerAdapter;

/**
 * Base for fragments whose content is a ViewPager; the adapter and navigator are only attached
 * once loading finishes and setupContent runs.
 */
abstract public class PagerFragment extends NodeFragment implements Loader.Callback2 {

    private boolean ready;
    private final boolean retainable;

    public PagerFragment(Context context, int layoutId, boolean retainable) {
        super(context, layoutId);

        this.retainable = retainable;
    }

    /**
     * Inflate the view for this fragment.
     *
     * @param inflater  inflater.
     * @param container parent container.
     * @return views for this fragment.
     */
    abstract protected View inflateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Gets the view pager of this fragment.
     *
     * @return the view pager.
     */
    abstract protected ViewPager getViewPager();

    /**
     * Create a new instance of {@link PagerAdapter}.
     *
     * @param inflater       a inflater.
     * @param currentVersion current version of this fragment.
     * @return instance of {@link PagerAdapter}.
     */
    protected FactoryPagerAdapter createPagerAdapter(@NotNull LayoutInflater inflater, int currentVersion) {
        // The flag passed as !retainable is the inverse of this fragment's retainable setting, so
        // the two must be kept in step if either changes.
        return new FactoryPagerAdapter(inflater, this,this, currentVersion, !retainable, false);
    }

    /**
     * @return true if the pager is ready, false otherwise.
     */
    @Override
    final public boolean isReady() {
        // This field is set once setupContent has attached the adapter and navigator.
        return ready;
    }

    @CallSuper @Override public View createView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, int version) {
        return inflateView(inflater, container);
    }

    /**
     * Runs from NodeFragment.onLoaded, after inflateView, so getViewPager must already return the
     * inflated pager here.
     */
    @Override protected void setupContent(int version) {
        onBeforeSetup();

        // The layout manager is set before the adapter is created and added, since the adapter may
        // consult it.
        setNodeLayoutManager(new DefaultLayoutManager());

        LayoutInflater inflater = LayoutInflater.from(getContext());

        FactoryPagerAdapter adapter = createPagerAdapter(inflater, version);
        setAdapter(adapter);

        // The adapter is attached to the pager before the navigator is built, so the navigator
        // wraps a pager that already has content.
        getViewPager().setAdapter(adapter);

        setNavigator(new ViewPagerNavigator(getViewPager()));

        ready = true;
    }

    /**
     * Hook invoked before the content is set up.
     */
    protected void onBeforeSetup() {
    }

    /**
     * @return true if this fragment is retainable, false otherwise.
     */
    public final boolean isRetainable() {
        return retainable;
    }

}
