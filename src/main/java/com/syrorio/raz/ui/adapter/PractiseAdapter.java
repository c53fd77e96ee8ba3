/*
 * Pager of count practice pages; each page is built from its position and the shared title, and
 * the base adapter handles caching and saved state.
 */
package com.syrorio.raz.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syrorio.raz.ui.fragment.ListenLookPracticeFragment;

public class PractiseAdapter extends  BaseFragmentPagerAdapter {

    private int count;

    private String title;
    /**
     * @param count 页面总数
     * @param title 标题
     */
    public PractiseAdapter(FragmentManager fm,int count,String title) {
        super(fm);
        this.title = title;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the base adapter has no live page for this position's id.
        return ListenLookPracticeFragment.newInstance(position,title);
    }

    @Override
    public int getCount() {
        return count;
    }
}
