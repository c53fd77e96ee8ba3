/*
 * Lists the activities that an activity-level injector can fill; ActivityComponentImpl implements
 * each inject overload by running that activity's members injector, and for ShareDialogActivity
 * the overload injects nothing.
 */
package com.syrorio.raz.inject;

import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.QuizActivity;
import com.syrorio.raz.ui.activity.RankActivity;
import com.syrorio.raz.ui.activity.ShareDialogActivity;
import com.syrorio.raz.ui.activity.TranslateDialogActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;

public interface ActivityComponent {

    void inject(BookDetailActivity activity);

    void inject(QuizActivity activity);

    void inject(RankActivity activity);

    void inject(ShareDialogActivity activity);

    void inject(TranslateDialogActivity activity);

    void inject(ListenLookPractiseActivity activity);
}
