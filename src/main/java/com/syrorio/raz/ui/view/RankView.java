/*
 * List-screen view that also receives rank lists, the current book's rank, and a no-more-data
 * notice.
 */
package com.syrorio.raz.ui.view;

import com.syrorio.raz.entity.CurrentBookRankEntity;
import com.syrorio.raz.entity.RankEntity;

import java.util.List;

public interface RankView  extends RecycleTitleView {

    void showRankList(List<RankEntity> rankList);

    void showBookRank(CurrentBookRankEntity currentBookRankEntity);

    void showNoMoreData();

}
