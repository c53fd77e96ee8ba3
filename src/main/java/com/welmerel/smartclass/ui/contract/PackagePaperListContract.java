/*
 * The presenter shows a list of PackagePaper items, and the view adds nothing to BaseView; each
 * interface names the other as its type argument.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.PackagePaper;

import java.util.List;

public interface PackagePaperListContract {
    public static interface Presenter extends BasePresenter<View> { public void showPackagePapers(List<PackagePaper> paper); }
    public static interface View extends BaseView<Presenter> {}
}
