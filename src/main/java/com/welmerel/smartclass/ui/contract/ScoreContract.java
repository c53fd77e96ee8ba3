/*
 * Pairs a score view with its presenter. The view can show details, prompt for login and refresh
 * the score. The presenter reloads, shows errors, takes a score result by gain type, record id and
 * points, and shows a user's account and score info.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.AppUser;
import com.syrorio.raz.entity.AccountEntity;
import com.syrorio.raz.entity.ScoreInfoEntity;

public interface ScoreContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void showScoreDetail();

        void showLoginPrompt();

        void refreshScore();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();

        void showError(String error);
        /**
         * @param gainType 获取积分类型
         * @param recordId 记录Id
         * @param score 积分
         */
        public void onScoreResult(final int gainType, final String recordId, final int score);
        public void showScore(AppUser user, AccountEntity accountEntity, ScoreInfoEntity scoreInfoEntity);
    }

}
