/*
 * Order screen for a LiveCourse that creates a purchase and hands it on to payment. selectAddress
 * shows progress, picks the default address id when the course has paper material, and calls the
 * pay API's createPurchase. On success it hides progress and opens WXPayEntryActivity with the
 * returned OrderInfo; on error it only hides progress. While open, the screen shows each default
 * address the EventBus reports and finishes when an EventCoursePurchased arrives.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.event.EventOnDefaultAddressChanged;
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.ui.contract.CourseAddressContract;
import com.welmerel.smartclass.ui.delegate.OrderDetailPresenter;
import com.welmerel.smartclass.wxapi.WXPayEntryActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

public final class LiveOrderActivity
    extends com.welmerel.smartclass.base.BaseActivity2<CourseAddressContract.Presenter>
    implements CourseAddressContract.View {

  public LiveCourse course;

  public OrderDetailPresenter newPresenter() {
    return new OrderDetailPresenter();
  }

  @Override
  public LiveCourse getLiveCourse() {
    LiveCourse course = this.course;
    if(course == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveCourse");
    }

    return course;
  }

  public void setCourse(LiveCourse course) {
    Intrinsics.checkParameterIsNotNull(course, "<set-?>");
    this.course = course;
  }

  @Override
  public void selectAddress(int paymentType) {
    ViewDelegate.DefaultImpls.progress$default((CourseAddressContract.Presenter)this.getDelegate(), (CharSequence)"正在创建订单", false, null, 4, null);
    // Stays null when the course has no paper material or no default address is stored, and is
    // then sent as null.
    Integer addressId = null;
    // Paper material is shipped to the default address, when there is one
    if(this.getLiveCourse().getHasPaperMaterial() && LiveDaoHolder.getLiveDao().getDefaultAddress() != null) {
      // The default address is read a second time here, so the null check below covers a change
      // between the two reads.
      Address address = LiveDaoHolder.getLiveDao().getDefaultAddress();
      if(address == null) {
        Intrinsics.throwNpe();
      }

      addressId = address.getId();
    }

    Observer observer = (Observer)(new ResultObserver<OrderInfo>(this.getCxt()) {
      @Override
      public void onResult(OrderInfo orderInfo) {
        ((CourseAddressContract.Presenter)LiveOrderActivity.this.getDelegate()).hideProgress();
        Context context = LiveOrderActivity.this.getCxt();
        // The OrderInfo goes to the payment screen as a single extra under the key that
        // OrderInfo.CREATOR supplies.
        String key = OrderInfo.CREATOR.getKEY();
        // A null order throws before the payment screen opens; progress has already been hidden at
        // that point.
        if(orderInfo == null) {
          Intrinsics.throwNpe();
        }

        Pair[] extras = new Pair[]{TuplesKt.to(key, orderInfo)};
        ActivityLauncher.start(context, WXPayEntryActivity.class, extras);
      }

      @Override
      public void onError(Throwable e) {
        // ResultObserver handles the error first, and then the progress shown in selectAddress is
        // removed.
        super.onError(e);
        ((CourseAddressContract.Presenter)LiveOrderActivity.this.getDelegate()).hideProgress();
      }
    });
    // paymentType is sent as its decimal string, e.g. 2 becomes "2".
    RxHelper.bindLifecycle(PayApiProvider.getPayApi().createPurchase(String.valueOf(paymentType), addressId), this).subscribe(observer);
  }

  @Override
  public CourseAddressContract.Presenter createDelegate() {
    return (CourseAddressContract.Presenter)this.newPresenter();
  }

  @Override
  protected void onBeforeViewSetup(Bundle savedInstanceState) {
    this.setTitleText("订单详情");
    // LiveKt's empty course is the fallback when neither saved state nor extras hold one.
    this.setCourse((LiveCourse)this.getExtra(savedInstanceState, "key_live_course", LiveKt.getEmptyLiveCourse()));
    Observable addressChanges = EventBus.instance.observe(EventOnDefaultAddressChanged.class);
    // Each EventOnDefaultAddressChanged only updates the shown address; selectAddress still reads
    // the default address from LiveDaoHolder.
    RxHelper.bindLifecycle(addressChanges, this).subscribe((Action1)new Action1() {
      @Override
      public void call(Object event) {
        this.onEvent((EventOnDefaultAddressChanged)event);
      }

      public final void onEvent(EventOnDefaultAddressChanged it) {
        ((CourseAddressContract.Presenter)LiveOrderActivity.this.getDelegate()).showAddress(it.getAddress());
      }
    });
    RxHelper.bindLifecycle(EventBus.instance.observe(EventCoursePurchased.class), this).subscribe((Action1)new Action1() {
      @Override
      public void call(Object event) {
        this.onEvent((EventCoursePurchased)event);
      }

      public final void onEvent(EventCoursePurchased it) {
        // Any EventCoursePurchased closes the screen; its course id is not compared with this
        // course.
        LiveOrderActivity.this.finish();
      }
    });
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(outState != null) {
      // Saved under the same key that onBeforeViewSetup reads.
      outState.putParcelable("key_live_course", (Parcelable)this.getLiveCourse());
    }

  }
}
