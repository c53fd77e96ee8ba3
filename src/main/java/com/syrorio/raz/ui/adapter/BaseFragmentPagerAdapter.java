/*
 * Feeds a ViewPager with fragment pages keyed by getItemId. Each live page is kept in one map and
 * the saved state of each removed page in another. instantiateItem and destroyItem queue adds and
 * removes on one shared transaction, which finishUpdate commits immediately. A page rebuilt for an
 * id that has stored state resumes from that state. setPrimaryItem gives menu visibility and the
 * user-visible hint only to the front page, and saveState and restoreState carry both maps through
 * a Bundle.
 */
package com.syrorio.raz.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Started lazily by the first add or remove of an update and reset to null after the commit.
     */
    @Nullable
    private FragmentTransaction curTransaction = null;
    @Nullable
    private Fragment currentPrimaryItem = null;

    /**
     * The live page for each id; a hit in instantiateItem skips getItem entirely.
     */
    @NonNull
    private final LongSparseArray<Fragment> fragments = new LongSparseArray<>();
    /**
     * State of pages destroyed while still valid, reused when the same id is instantiated again.
     */
    @NonNull
    private final LongSparseArray<Fragment.SavedState> savedStates = new LongSparseArray<>();

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * 此处默认实现item是唯一指定的
     */
    public long getItemId(int position) {
        // Ids key both maps and the fragment tag, so position 3 is tagged "f3"; stored states
        // follow ids, not pages.
        return position;
    }

    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so a ViewPager without an id is
        // rejected.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page belongs to a view when the fragment's root view is that view.
        return ((Fragment) object).getView() == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long id = getItemId(position);
        // 根据id拿到缓存的fragment
        Fragment cacheFragment = this.fragments.get(id);
        if (cacheFragment != null) {
            return cacheFragment;
        }


        // Joins the update's pending transaction, or starts one if there is none.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // 恢复缓存的state状态
        Fragment.SavedState sate = savedStates.get(id);
        // Applied before the fragment is added, so a rebuilt page starts from its stored state
        // instead of fresh.
        if (sate != null) {
            fragment.setInitialSavedState(sate);
        }
        // New pages start hidden; setPrimaryItem later shows the front one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.fragments.put(id, fragment);
        // Only queued here; the fragment attaches when finishUpdate commits.
        curTransaction.add(container.getId(), fragment, "f" + id);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {

        Fragment fragment = (Fragment) object;
        // The default PagerAdapter answer is POSITION_UNCHANGED; only POSITION_NONE discards the
        // page's state below.
        int pagePosition = getItemPosition(fragment);

        // Searched by value because the position may no longer match the id the page was stored
        // under.
        int index = this.fragments.indexOfValue(fragment);
        long keyId = -1L;
        if (index != -1) {
            keyId = this.fragments.keyAt(index);
            this.fragments.removeAt(index);
        }
        // 缓存 fragment的state状态
        if (fragment.isAdded() && pagePosition!=POSITION_NONE) {
            savedStates.put(keyId, fragmentManager.saveFragmentInstanceState(fragment));
        }else {
            savedStates.remove(keyId);
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.remove(fragment);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the front page changes; a null object just clears the old page.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commits synchronously, so pages have views before the ViewPager continues, and does
            // not throw if state has already been saved.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
        // A null state leaves both maps as they are.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // Needed so the Fragment.SavedState parcels can be rebuilt with the app's classes.
            bundle.setClassLoader(loader);
            long[] ids = bundle.getLongArray("states");
            savedStates.clear();
            fragments.clear();
            if (ids != null) {
                for (long id : ids) {
                    savedStates.put(id, bundle.getParcelable(Long.toString(id)));
                }
            }
            for (String key : bundle.keySet()) {
                // Only keys with the "f" prefix hold fragments; the other keys are the id list and
                // the state entries.
                if (key.startsWith("f")) {
                    Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        fragment.setMenuVisibility(false);
                        // The key "f3" maps back to id 3; the fragment stays hidden until
                        // setPrimaryItem shows it.
                        fragments.put(Long.parseLong(key.substring(1)),fragment);
                    } else {
                        Log.w("FragmentPagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Returns null when there is no stored state and no added page.
        if (savedStates.size() > 0) {
            state = new Bundle();
            long[] states = new long[savedStates.size()];
            for (int i = 0; i < savedStates.size(); i++) {
                Fragment.SavedState entry = savedStates.valueAt(i);

                states[i] = savedStates.keyAt(i);
                // Each state goes under its id as text, for example id 3 under "3", and all the
                // ids are listed under "states".
                state.putParcelable(Long.toString(states[i]), entry);
            }
            state.putLongArray("states", states);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.valueAt(i);
            // putFragment accepts only fragments currently added to the manager.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + fragments.keyAt(i);
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

}
