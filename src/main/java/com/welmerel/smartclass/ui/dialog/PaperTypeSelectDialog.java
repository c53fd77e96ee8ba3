/*
 * Paper type picker that supplies a fixed title, the PAPER_KINDS options and, as the current
 * selection, the type stored in the paper dao.
 */
package com.welmerel.smartclass.ui.dialog;

import com.welmerel.smartclass.dao.PaperDaoHolder;
import com.welmerel.smartclass.model.PAPERTYPES;
import com.welmerel.smartclass.model.PaperType;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.HashMap;

public final class PaperTypeSelectDialog extends SelectPaperTypeView {
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public String getTitle() {
        return "选择试卷类型";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public ArrayList<PaperType> getPaperTypeList() {
        return PAPERTYPES.INSTANCE.getPAPER_KINDS();
    }

    /**
     * Read from the paper dao on every call rather than stored in this dialog.
     */
    @Override
    public PaperType getSelectedPaperType() {
        return PaperDaoHolder.getPaperDao().getPaperType();
    }
}
