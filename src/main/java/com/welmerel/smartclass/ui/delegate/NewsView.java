/*
 * Builds the news screen once categories arrive: showNewsCategories puts one NewsListFragment page
 * per category into the pager and binds the tab strip to it, with each tab titled by its category
 * name.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.NewsCategory;
import com.welmerel.smartclass.ui.contract.NewsCategoryContract;
import com.welmerel.smartclass.ui.presenter.fragment.NewsListFragment;
import com.pelmetor.widget.FixedViewPager;

import java.util.List;

public final class NewsView extends DialogBaseView<NewsCategoryContract.View> implements NewsCategoryContract.Presenter {
    private final int layoutId = R.layout.activity_news;
    private final int toolbarId = R.id.toolbar;

    @Override
    public void showNewsCategories(List<NewsCategory> categories) {
        View view = this.findView(R.id.pager);
        FixedViewPager pager = (FixedViewPager) view;
        pager.setAdapter(new NewsView.CategoryPagerAdapter(categories));
        view = this.findView(R.id.tab);
        TabLayout tabLayout = (TabLayout) view;
        tabLayout.setupWithViewPager(pager);
        // Mode 1 is TabLayout.MODE_FIXED, so all tabs share the strip's width and the strip does
        // not scroll.
        tabLayout.setTabMode(1);
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public int getToolbarId() {
        return this.toolbarId;
    }

    /**
     * Holds the category list by reference, and the page count, fragments and titles all read it
     * by position, so the list must not change without the pager being told.
     */
    private final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private final List<NewsCategory> categories;

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created from the category id alone, and the state adapter may
            // destroy and recreate it as pages scroll away and back.
            return NewsListFragment.Companion.newInstance(this.categories.get(position).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).getName();
        }

        public CategoryPagerAdapter(List<NewsCategory> categories) {
            super(NewsView.this.getFragmentManager());
            this.categories = categories;
        }
    }
}
