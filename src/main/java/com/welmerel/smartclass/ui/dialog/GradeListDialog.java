/*
 * Grade picker whose option list is built once at construction: the overall ALL entry, followed by
 * the senior grades.
 */
package com.welmerel.smartclass.ui.dialog;

import kotlin.Metadata;

import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.Grade;

import java.util.HashMap;
import java.util.Iterator;

@Metadata
public final class GradeListDialog extends SelectGradeDialog {
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Clearing first drops whatever items the base constructor added, so with three senior grades
     * the list is [ALL, senior1, senior2, senior3], in GRADES order.
     */
    public GradeListDialog() {
        getItems().clear();
        getItems().add(GRADES.INSTANCE.getALL());
        Iterator it = GRADES.INSTANCE.getSENIORS().iterator();
        while (it.hasNext()) {
            getItems().add((Grade) it.next());
        }
    }
}
