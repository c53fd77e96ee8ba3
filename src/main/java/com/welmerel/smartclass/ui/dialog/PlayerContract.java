package com.welmerel.smartclass.ui.dialog;

import com.welmerel.mvp.MvpPresenter;
import com.welmerel.mvp.MvpView;

public interface PlayerContract {

	interface PlayerPresenter extends MvpPresenter<PlayerView> {
		void setUrl(String url);

		String getSubtitle();

		String getTitle();

		String getCoverUrl();

		void release();
	}

	interface PlayerView extends MvpView<PlayerPresenter> {
	}
}
