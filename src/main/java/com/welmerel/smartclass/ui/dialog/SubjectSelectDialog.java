/*
 * Subject picker for live content; it offers the live subjects list and keeps a grade that starts
 * as the live dao's current grade and can be replaced with setGrade.
 */
package com.welmerel.smartclass.ui.dialog;

import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.model.Subject;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class SubjectSelectDialog extends SubjectSelectDialog2 {
    private HashMap viewCache2;
    /**
     * Read from the live dao when the dialog object is created, not when it is shown.
     */
    private Grade grade = LiveDaoHolder.getLiveDao().getGrade();

    public void clearViewCache() {
        HashMap hashMap = this.viewCache2;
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
     * Options are the LIVES_SUBJECTS list as the model holds it.
     */
    @Override
    protected ArrayList<Subject> getDefaultSubjects() {
        return SUBJECTS.INSTANCE.getLIVES_SUBJECTS();
    }

    /**
     * Rejects null, then replaces the grade taken at construction.
     */
    @Override
    public void setGrade(Grade grade) {
        Intrinsics.checkParameterIsNotNull(grade, "<set-?>");
        this.grade = grade;
    }
}
