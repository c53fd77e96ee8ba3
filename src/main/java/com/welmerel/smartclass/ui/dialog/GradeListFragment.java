/*
 * Fills the SelectGradeDialog item list with three sections: primary, junior and senior. Each
 * section holds a string entry, then a copy of that section's grade carrying a replaced name, then
 * the section's grades in the order GRADES gives them.
 */
package com.welmerel.smartclass.ui.dialog;

import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.Grade;

import java.util.HashMap;
import java.util.List;

public final class GradeListFragment extends SelectGradeDialog {
    private HashMap cachedViews;

    public GradeListFragment() {
        // Clearing first means the list holds only the entries added in this constructor.
        this.getItems().clear();
        this.getItems().add("");
        List<Object> primaryList = this.getItems();
        // copy(...) keeps the grade's id and takes a new name, leaving the GRADES constant as it
        // is.
        Grade primary = GRADES.INSTANCE.getGRADE_PRIMARY().copy(GRADES.INSTANCE.getGRADE_PRIMARY().getId(), "");
        primaryList.add(primary);
        for(Grade grade : GRADES.INSTANCE.getPRIMARYS())  {
            this.getItems().add(grade);
        }

        this.getItems().add("");
        List<Object> juniorList = this.getItems();
        Grade junior = GRADES.INSTANCE.getGRADE_JUNIOR().copy(GRADES.INSTANCE.getGRADE_JUNIOR().getId(), "");
        juniorList.add(junior);
        for(Grade grade : GRADES.INSTANCE.getJUNIORS())  {
            this.getItems().add(grade);
        }

        this.getItems().add("");
        List<Object> seniorList = this.getItems();
        Grade senior = GRADES.INSTANCE.getGRADE_SENIOR().copy(GRADES.INSTANCE.getGRADE_SENIOR().getId(), "");
        seniorList.add(senior);
        for(Grade grade : GRADES.INSTANCE.getSENIORS()) {
            this.getItems().add(grade);
        }
    }

    public void clearViewCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
