/*
 * MVP pairing for a player screen: the view takes a URL, supplies a title, a subtitle and an
 * empty-name error text, and can be released, while the presenter adds nothing to BasePresenter.
 */
package com.welmerel.smartclass.ui.dialog;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

public interface PlayerContract {

	interface PlayerView extends BaseView<PlayerPresenter> {
		void setUrl(String url);

		String getSubtitle();

		String getTitle();

		String getEmptyNameError();

		void release();
	}

	interface PlayerPresenter extends BasePresenter<PlayerView> {
	}
}
