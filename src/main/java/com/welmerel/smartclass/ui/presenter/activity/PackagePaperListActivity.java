/*
 * Screen that lists package papers, with a PaperListFragment serving both as delegate and
 * presenter. loadItems fetches one page filtered by the grade, year, package-paper type and
 * province stored in the paper DAO. The request is bound to the activity lifecycle, and each
 * result is mapped to a plain list by PackagePapersToListMapper. PaperListActivity extends this
 * screen and swaps in its own endpoint and delegate.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.PaperDaoHolder;
import com.welmerel.smartclass.ui.contract.PaperListContract;
import com.welmerel.smartclass.ui.delegate.PaperListFragment;

import java.util.List;

import kotlin.Metadata;
import rx.Observable;

public class PackagePaperListActivity extends BaseActivity2<PaperListContract.Presenter> implements PaperListContract.View {

    /**
     * The presenter is the delegate fragment itself, cast to BasePresenter, so subclasses change
     * both by overriding createDelegate or createPresenter.
     */
    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    public Observable<List<Object>> loadItems(int start, int take) {
        // The filters are read from the DAO on every call, so each page uses the current
        // selection; start and take go straight through as the paging window.
        Observable<List<Object>> observable = RxHelper.bindLifecycle(CourseApiProvider.getCourseApi()
                .getPackagePapers(start, take, PaperDaoHolder.getPaperDao().getGrade().getId(),
                        PaperDaoHolder.getPaperDao().getYear().getYear(),
                        PaperDaoHolder.getPaperDao().getPackagePaperType().getId(),
                        PaperDaoHolder.getPaperDao().getProvince().getId()),
                this).map(PackagePapersToListMapper.INSTANCE);
        return observable;
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Sets the screen title once the view exists; PaperListActivity overrides this hook.
        setTitleText("\u771f\u9898\u5957\u5377\u5217\u8868");
    }

    public PaperListFragment createDelegate() {
        return new PaperListFragment();
    }

    public PackagePaperListActivity() {
        super();
    }
}
