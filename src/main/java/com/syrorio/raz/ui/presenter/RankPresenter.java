/*
 * Loads ranking data for the rank screen through the user API: a paged rank list and the current
 * book's rank. Each reply first ends the loading state. The handlers then show the content, empty,
 * no-more-data or error state, depending on the page number, the first-load flag and the size of
 * the returned list.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.entity.CurrentBookRankEntity;
import com.syrorio.raz.entity.base.PageEntity;
import com.syrorio.raz.entity.base.ResultEntity;
import com.syrorio.raz.ui.view.RankView;
import com.syrorio.raz.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RankPresenter extends BasePresenter<RankView> {

    UserApi rankApi;


    /**
     * isFrist shows the loading state only on the first load. The page number decides the
     * remaining states in handleRankPage and handleRankError.
     */
    public void loadRankPage(int type, final int page, final boolean isFrist) {
        if (isFrist) {
            view.onLoadStart();
        }
        disposables.add(rankApi.getRankList(type,page, 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleRankPage(isFrist, page, resultEntity), throwable -> handleRankError(page, throwable)
                ));
    }

    public void loadRank(int type, final boolean isFrist) {
        if (isFrist) {
            view.onLoadStart();
        }
        disposables.add(rankApi.getCurrentBookRank(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(resultEntity -> handleRankResult(resultEntity), throwable -> handleError(isFrist, throwable)
                ));
    }

    private void handleRankError(int page, Throwable throwable) throws Exception {
        view.onLoadFinish();
        // Only a failed first page switches to the error state; a failure on a later page keeps
        // the current content and only shows a toast.
        if (page == 1) {
            view.showError();
        }
        view.showToast(throwable.getMessage());
        Logger.e(throwable.getMessage());
    }
    private void handleRankResult(ResultEntity res) throws Exception {
        view.onLoadFinish();
        view.showBookRank((CurrentBookRankEntity) res.data);

    }
    private void handleError(boolean isFrist, Throwable throwable) throws Exception {
        view.onLoadFinish();
        if (isFrist) {
            view.showError();
        }
        view.showToast(throwable.getMessage());
        Logger.e(throwable.getMessage());
    }

    private void handleRankPage(boolean isFrist, int page, ResultEntity result) throws Exception {
        view.onLoadFinish();
        // For example, page 1 with an empty list shows the content and then the empty state. Page
        // 3 with an empty list shows no-more-data and a toast. A non-empty list on any page goes
        // to showRankList.
        if (isFrist || page == 1) {
            view.showContent();
        }
        if (((PageEntity) result.data).data.size() == 0) {
            if (page == 1)
                view.showEmpty();
            else {
                view.showNoMoreData();
                view.showToast("没有更多排名了");
            }
        } else {

            view.showRankList(((PageEntity) result.data).data);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
