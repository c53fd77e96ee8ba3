/*
 * Pager of count quiz pages that records each instantiated fragment by position and gives the
 * selection listener only to the page at selectedIndex. Pages are never removed, because
 * destroyItem does nothing.
 */
package com.syrorio.raz.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.syrorio.raz.ui.fragment.ListenerTopicPracticeFragment;

import java.util.ArrayList;
import java.util.List;

public class QuizPagerAdapter extends FragmentPagerAdapter {
    private int count;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private int selectedIndex;

    private ListenerTopicPracticeFragment.ChoiceListener selectListener;

    /**
     * Read only by later instantiateItem calls; pages already built keep their current callback.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setSelectListener(ListenerTopicPracticeFragment.ChoiceListener listener) {
        this.selectListener = listener;
    }

    public QuizPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
        for (int i = 0; i < count; i++) {
            // Null slots fill the list so set(position) works; each slot stays null until its page
            // is instantiated.
            fragments.add(null);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The listener and the list entry are set in instantiateItem, for new and restored pages alike.
        return ListenerTopicPracticeFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Super reuses a fragment the manager already holds for this position and calls getItem
        // only when there is none.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Only the page at selectedIndex gets the listener, each time its page is instantiated.
        if (fragment instanceof ListenerTopicPracticeFragment) {
            ((ListenerTopicPracticeFragment) fragment).setCallback(selectedIndex == position ? selectListener : null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    // 不销毁页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return count;
    }
}
