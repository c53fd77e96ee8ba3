/*
 * Calendar screen that fetches the lesson calendar for one month and passes it to its
 * LiveCalendarFragment delegate. showDate turns the given Calendar into a range from the first to
 * the last day, then requests that range from the live API wrapped by RxHelper.bindLifecycle. When
 * a result arrives, it hands the response to the presenter keyed by the month in yyyy-MM form. The
 * shared monthFormatter, built once in the static initializer, produces that key.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.ext.CalendarExtKt;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.model.LiveCalendars;
import com.welmerel.smartclass.ui.contract.CalendarContract;
import com.welmerel.smartclass.ui.delegate.LiveCalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rx.Observer;

public final class LiveCalendarActivity
    extends com.welmerel.smartclass.base.BaseActivity2<CalendarContract.Presenter>
    implements CalendarContract.View2 {

  private static final SimpleDateFormat monthFormatter;
  /**
   * The Companion holds no members; monthFormatter is exposed through the static getter instead.
   */
  public static final LiveCalendarActivity.Companion Companion = new LiveCalendarActivity.Companion((DefaultConstructorMarker)null);

  public LiveCalendarFragment newPresenter() {
    return new LiveCalendarFragment();
  }

  @Override
  public CalendarContract.Presenter createDelegate() {
    return this.newPresenter();
  }

  @Override
  protected void onAfterViewSetup(Bundle savedInstanceState) {
    this.setTitleText("上课日历");
  }

  public static final SimpleDateFormat getMonthFormatter() {
    return monthFormatter;
  }

  // Loads the lessons from the first to the last day of the calendar's month
  @Override
  public void showDate(final Calendar calendar) {
    Intrinsics.checkParameterIsNotNull(calendar, "calendar");
    int year = CalendarExtKt.getYear(calendar);
    int month = CalendarExtKt.getMonth(calendar) + 1;
    // Field 5 is Calendar.DAY_OF_MONTH, so maxDay is the length of the calendar's month, e.g. 30
    // for a 30-day month.
    int maxDay = calendar.getActualMaximum(5);
    // The month is not zero-padded, so month value 3 with maxDay 31 gives the range year-3-01 to
    // year-3-31.
    String startDate = year + "-" + month + "-01";
    String endDate = year + "-" + month + "-" + maxDay;
    Observer observer = (Observer)(new ResultObserver<LiveCalendars>(this.getCxt()) {
      @Override
      public void onResult(LiveCalendars res) {
        CalendarContract.Presenter presenter = (CalendarContract.Presenter)LiveCalendarActivity.this.getDelegate();
        SimpleDateFormat sdf = LiveCalendarActivity.getMonthFormatter();
        // The key comes from the calendar passed to showDate, not from the response, and yyyy-MM
        // pads the month, e.g. 03, unlike the request strings.
        String monthKey = sdf.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(monthKey, "KEY_FORMATTER.format(calendar.time)");
        // A null result throws a NullPointerException, so loadCalendars is never called with null.
        if(res == null) {
          Intrinsics.throwNpe();
        }

        presenter.loadCalendars(monthKey, res);
      }
    });
    RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().getLessonCalendar(startDate, endDate), this).subscribe(observer);
  }

  static {
    // Uses the device's default locale for the month key.
    monthFormatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
