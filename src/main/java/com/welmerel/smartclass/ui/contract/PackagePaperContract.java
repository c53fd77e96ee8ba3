/*
 * The presenter shows one PackagePaper, and the view adds nothing to BaseView. PackagePaperKeys
 * has no members and is exposed as a single shared instance through keys.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.PackagePaper;

public interface PackagePaperContract {
    public final static class PackagePaperKeys {
        private PackagePaperKeys() {}
        static final PackagePaperKeys INSTANCE;
        static {
            INSTANCE = new PackagePaperKeys();
        }
    }
    public static interface View extends BaseView<Presenter> {
    }
    public static interface Presenter extends BasePresenter<View> { public void showPackagePaper(PackagePaper paper); }
    public static final PackagePaperKeys keys = PackagePaperKeys.INSTANCE;
}
