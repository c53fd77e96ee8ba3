package com.welmerel.component.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import kotlin.Metadata;

import com.welmerel.component.util.Logger2;

import java.lang.reflect.Field;

/**
 * A {@link DialogFragment} that builds its dialog content from {@link #createView} and
 * ignores show and dismiss calls that would fail after onSaveInstanceState().
 */
public class BaseDialogFragment extends AppCompatDialogFragment {

  /**
   * Set by a successful show call and cleared in onDismiss, so a second show before dismissal is
   * ignored.
   */
  private boolean shown = false;

  /**
   * Create a view for current dialog <p/>
   *
   * @see #onDialogViewCreated
   */
  public View createView(LayoutInflater layoutInflater,
      ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Subclasses must override this, because onCreateDialog calls it for every dialog it builds.
    throw new kotlin.NotImplementedError("You should override this method to create a View");
  }

  /**
   * A callback that the view with help to initialize
   */
  public void onDialogViewCreated(Dialog d, View v) {

  }

  @Override
  public void dismiss() {
    // A fragment that is not added has nothing to dismiss, so the call is skipped.
    if (!isAdded()) return;
    try {
      super.dismiss();
    } catch (Throwable e) {
      // super.dismiss() can throw once state is saved, so the dismissal is retried allowing state
      // loss.
      Logger2.error$default(null, "Dismiss after onSaveInstanceState()", e, 1, null);
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void dismissAllowingStateLoss() {
    if (!isAdded()) return;
    super.dismissAllowingStateLoss();
  }

  /**
   * Creates the dialog, sets the view from {@link #createView} as its content and
   * passes both to {@link #onDialogViewCreated}.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog d = super.onCreateDialog(savedInstanceState);
    onDialogViewCreated(d, setupDialogView(d, savedInstanceState));
    return d;
  }

  /**
   * createView inflates into a throwaway FrameLayout so the content keeps its layout_width and
   * layout_height as params.
   */
  protected final View setupDialogView(Dialog d, @Nullable Bundle savedInstanceState) {
    FrameLayout dummyParent = new FrameLayout(getContext());
    final View content = createView(LayoutInflater.from(getContext()), dummyParent, savedInstanceState);
    //use layout_width and layout_height of dialog content
    d.setContentView(content);

    //Only MATCH_PARENT and WRAP_CONTENT of the content are copied to the window
    ViewGroup.LayoutParams clp = content.getLayoutParams();
    // Two non-negative sizes (fixed pixels) leave the window attributes untouched.
    if (clp.width >= 0 && clp.height >= 0) {
      return content;
    }
    // System's behavior :
    // >=0  correspond to an absolute dimension in pixels and can use this value to resize its window.
    // MATCH_PARENT	this window want to be as big as its parent allows.
    // WRAP_CONTENT	this window want to be just big enough to enclose its content
    WindowManager.LayoutParams lp = d.getWindow().getAttributes();
    // A negative width is MATCH_PARENT or WRAP_CONTENT and is copied to the window; a fixed width
    // is not.
    if (clp.width < 0) {
      lp.width = clp.width;
    }
    if (clp.height < 0) {
      lp.height = clp.height;
    }
    // Without writing the attributes back, the copied sizes have no effect on the window.
    d.getWindow().setAttributes(lp);

    return content;
  }

  @Override
  @CallSuper
  public void onDismiss(DialogInterface dialog) {
    // Cleared before super so the fragment can be shown again after it is dismissed.
    shown = false;
    super.onDismiss(dialog);
  }

  /**
   * This code will be skipped if shown by one to many ways:
   * 1.<code>showNow</code> invoked 2.fragment is added 3.shown previously and not dismissed yet.
   */
  @Override
  public int show(FragmentTransaction transaction, String tag) {
    assert transaction != null;
    assert tag != null;

    // Adding a fragment that is already added would fail, so the call returns 0 instead.
    if (isAdded()) return 0;
    if (shown) {
      return 0;
    }
    try {
      // shown is set only when super.show returns; when it throws, 0 is returned and shown stays
      // false.
      int id = super.show(transaction, tag);
      shown = true;
      return id;
    } catch (Throwable e) {
      Logger2.error$default(null, "Show after onSaveInstanceState(), ignore", e, 1, null);
    }
    return 0;
  }

  /**
   * This code will be skipped if shown by one to many ways:
   * 1.<code>showNow</code> invoked 2.fragment is added 3.shown previously and not dismissed yet.
   */
  @Override
  public void show(FragmentManager manager, String tag) {
    assert manager != null;
    assert tag != null;

    if (isAdded()) return;
    if (shown) {
      return;
    }
    try {
      // Set DialogFragment's private flags the way its show() does: mDismissed=false, mShownByMe=true
      Class<?> dialogFragmentClass = this.getClass();
      // Walks up by simple name until the DialogFragment class, where the private flags are
      // declared.
      while (!dialogFragmentClass.getSimpleName().equals(DialogFragment.class.getSimpleName())) {
        dialogFragmentClass = dialogFragmentClass.getSuperclass();
        //noinspection ConstantConditions
        assert dialogFragmentClass != null;
      }
      // A missing field throws here, and the catch falls back to super.show.
      Field dismissed = dialogFragmentClass.getDeclaredField("mDismissed");
      boolean access = dismissed.isAccessible();
      dismissed.setAccessible(true);
      dismissed.setBoolean(this, false);
      dismissed.setAccessible(access);//reset the access

      Field shownByMe = dialogFragmentClass.getDeclaredField("mShownByMe");
      access = shownByMe.isAccessible();
      shownByMe.setAccessible(true);
      shownByMe.setBoolean(this, true);
      shownByMe.setAccessible(access);//reset the access

      // Similar to super.show(manager, tag), but using commitAllowingStateLoss()
      // so it does not throw after the state has been saved.
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      // commitAllowingStateLoss does not throw after onSaveInstanceState, unlike the commit in
      // super.show.
      ft.commitAllowingStateLoss();
      shown = true;
    } catch (Throwable e) {
      try {
        // Fallback when reflection fails; this may still throw after state is saved, which is
        // logged and ignored.
        super.show(manager, tag);
        shown = true;
      } catch (Throwable e2) {
        Logger2.error$default(null, "Show after onSaveInstanceState(), ignore", e2, 1, null);
      }
    }
  }

  /**
   * This code will be skipped if shown by one to many ways:
   * 1.<code>show</code> invoked 2.fragment is added 3.shown previously and not dismissed yet.
   */
  @Override
  public void showNow(FragmentManager manager, String tag) {
    if (isAdded()) return;
    if (shown) {
      return;
    }
    try {
      // showNow commits synchronously; a throw is logged and leaves shown false.
      super.showNow(manager, tag);
      shown = true;
    } catch (Throwable e) {
      Logger2.error$default(null, "Show after onSaveInstanceState(), ignore", e, 1, null);
    }
  }

}
