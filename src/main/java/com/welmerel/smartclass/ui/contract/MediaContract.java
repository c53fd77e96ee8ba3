/*
 * Pairs a media view with its presenter. The presenter handles click, long click and delete by
 * position, plus select all, deselect all, done and reload. The view shows or selects media,
 * exposes its list, title and a BitSet of chosen items, and clears or refreshes that selection.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Media;

import java.util.BitSet;
import java.util.List;

public interface MediaContract {
    Companion COMPANION = Companion.INSTANCE;

    public interface View2<T> extends com.welmerel.mvp.BaseView<Presenter> {
        void showMedia(int position);
        List<Media> getMediaList();
        void selectMedia(int position);
        /**
         * 获取当前选择项
         */
        BitSet getSelection();
        String getTitle();
        void clearSelection();
        void refreshSelection();
    }

    /**
     * The wildcard lets this presenter accept a View2 of any T.
     */
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2<?>> {
        void onMediaClick(int position);
        void onMediaLongClick(int position);
        void onMediaDelete(int position);
        void onSelectAll();
        void onDeselectAll();
        void onDone();
        void reload();
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
