/*
 * Adds a school filter to a list page. The menu appears only when the presenter's source is
 * SOURCE_SCHOOL. Picking an item stores a school id on the presenter, shows the matching
 * SCHOOL_IDS entry as the toolbar subtitle and refreshes the list.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.model.VideoKt;

public final class SchoolMenuController extends BaseListPage {
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int schoolId;
        // R.id.all and any unknown item both map to 0, and the other cases use fixed ids that are
        // looked up in SCHOOL_IDS.
        switch (item.getItemId()) {
            case R.id.all:
                schoolId = 0;
                break;
            case R.id.bslz:
                schoolId = 137;
                break;
            case R.id.lkyz:
                schoolId = 122;
                break;
            case R.id.zz39:
                schoolId = 106;
                break;
            default:
                schoolId = 0;
        }

        // Picking the current school again does nothing, so refresh runs only on a real change,
        // and the item is reported as handled either way.
        if (getPresenter().getSchoolId() != schoolId) {
            getPresenter().setSchoolId(schoolId);
            View view = this.findView(R.id.toolbar);
            ((Toolbar) view).setSubtitle(VideoKt.getSCHOOL_IDS().get(schoolId));
            this.refresh();
        }

        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The subtitle is set at start-up only for the school source, the same source for which
        // getMenuRes returns the school menu.
        if (getPresenter().getSource() == VideoKt.getSOURCE_SCHOOL()) {
            View view = this.findView(R.id.toolbar);
            ((Toolbar) view).setSubtitle(VideoKt.getSCHOOL_IDS().get(getPresenter().getSchoolId()));
        }

    }

    @Override
    public int getMenuRes() {
        return getPresenter().getSource() == VideoKt.getSOURCE_SCHOOL() ? R.menu.video_school : 0;
    }
}
