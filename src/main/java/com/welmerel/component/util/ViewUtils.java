package com.welmerel.component.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small view helpers: clicks, sizes, visibility, the soft keyboard and compound drawables.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setOnClick(View view, final Function1<? super View, Unit> action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.invoke(v);
            }
        });
    }

    public static int dpToPx(View view, int dp) {
        return DensityUtil.dpToPx(view.getContext(), dp);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the touch lies outside the view's bounds on screen.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * A resource id of 0 removes the drawable on that side.
     */
    public static void setLeftDrawable(TextView view, int drawableRes) {
        setCompoundDrawable(view, 0, drawableRes);
    }

    public static void setTopDrawable(TextView view, int drawableRes) {
        setCompoundDrawable(view, 1, drawableRes);
    }

    public static void setRightDrawable(TextView view, int drawableRes) {
        setCompoundDrawable(view, 2, drawableRes);
    }

    private static void setCompoundDrawable(TextView view, int side, int drawableRes) {
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawables[side] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
