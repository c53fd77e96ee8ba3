/*
 * Hosts one fragment in R.id.content. It picks SnowlandHomePresenter when the stored user has a
 * non-empty phone number and EmptyPhoneFragment otherwise. The choice is made in onCreate and made
 * again whenever an EventBindSuccess event arrives on the event bus, so a successful binding swaps
 * the fragment without restarting the activity.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.event.EventBindSuccess;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.presenter.fragment.EmptyPhoneFragment;
import com.welmerel.smartclass.ui.presenter.fragment.SnowlandHomePresenter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;

public final class SnowlandActivity extends RxAppCompatActivity {

  @Override protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    this.setContentView(R.layout.snowland);
    // Runs before the event subscription, so a fragment is shown even if no event ever arrives.
    this.showHomeFragment();
    // Each event calls refresh, which repeats the same choice and replaces the current fragment.
    RxHelper.bindLifecycle(EventBus.instance.observe(EventBindSuccess.class), (RxAppCompatActivity) this)
        .subscribe(new Action1() {
          public final void onEvent(EventBindSuccess it) {
            SnowlandActivity.refresh(SnowlandActivity.this);
          }

          @Override public void call(Object o) {
            onEvent((EventBindSuccess) o);
          }
        });
  }

  private Class<? extends Fragment> chooseFragmentClass() {
    AppUser appUser = UserDaoProvider.getUserDao().getAppUser();
    if (appUser != null) {
      String phoneNumber = appUser.getPhone();
      if (phoneNumber != null) {
        // A missing user, a null phone or an empty phone all fall through to EmptyPhoneFragment.
        if (((CharSequence) phoneNumber).length() > 0) {
          return SnowlandHomePresenter.class;
        }
      }
    }

    return EmptyPhoneFragment.class;
  }

  private void showHomeFragment() {
    try {
      FragmentManager fm = this.getSupportFragmentManager();
      Fragment fragment =
          (Fragment) this.chooseFragmentClass().newInstance();
      // replace removes whatever fragment was in the container; commitAllowingStateLoss lets this
      // run after state has been saved, though such a change can be lost if state is later
      // restored.
      fm.beginTransaction().replace(R.id.content, (Fragment) fragment).commitAllowingStateLoss();
    } catch (Throwable thrown) {
      // Any failure while creating or committing the fragment is rethrown unchanged.
      throw sneakyThrow(thrown);
    }
  }

  public static final void refresh(@NotNull SnowlandActivity activity) {
    activity.showHomeFragment();
  }

  // Rethrows checked exceptions from newInstance() without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
