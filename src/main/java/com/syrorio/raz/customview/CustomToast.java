/*
 * Builds and shows styled Toasts. ToastBuilder collects options, and build() takes one of two
 * paths. If a custom view was supplied, it wraps that view as it is. Otherwise it inflates a
 * layout, fills its text view, applies gravity and a background drawable, and sets the duration.
 * The static show helpers pick an info, error or success background, optionally center the toast,
 * and show it at once.
 */
package com.syrorio.raz.customview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorio.raz.R;

public class CustomToast extends Toast {

    /**
     * An immutable triple that build() passes straight to Toast.setGravity.
     */
    public static class ToastGravity {
        private int gravity;
        private int xOffset;
        private int yOffset;

        /**
         * 创建一个ToastGravity对象对象
         *
         * @param gravity Toast显示位置， int
         * @param xOffset Toast位置X偏移
         * @param yOffset Toast位置Y偏移
         */
        public ToastGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        /**
         * 获取Toast的位置
         *
         * @return Toast的位置
         */
        public int getGravity() {
            return this.gravity;
        }

        /**
         * 获取Toast的X偏移
         *
         * @return Toast的X偏移
         */
        public int getXOffset() {
            return this.xOffset;
        }

        /**
         * 获取Toast的Y偏移
         *
         * @return Toast的Y偏移
         */
        public int getYOffset() {
            return this.yOffset;
        }
    }

    /**
     * Fields left at zero or null select defaults in build(): layoutRes 0 uses toastLayout,
     * backgroundRes 0 uses the info background, textColor 0 gives white, textSize 0 keeps the
     * layout's size, and duration 0 is Toast.LENGTH_SHORT.
     */
    public static class ToastBuilder {
        private String text;
        private int backgroundRes;
        private Context context;
        private ToastGravity gravity;
        private int textColor;
        private int textSize;
        private View customView;
        private int duration;
        private int layoutRes;

        public ToastBuilder(Context context) {
            this.context = context;
        }

        public ToastBuilder setBackgroundRes(@DrawableRes int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public ToastBuilder setGravity(ToastGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToastBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public CustomToast build() {
            View view;
            CustomToast toast = new CustomToast(this.context);
            // A supplied view short-circuits the rest, so text, gravity and background are never
            // applied to it.
            if (this.customView != null) {
                toast.customView = true;
                toast.setView(this.customView);
                // A negative duration becomes 1, Toast.LENGTH_LONG. For example, -1 gives a long
                // toast, while 0 stays LENGTH_SHORT.
                if (this.duration < 0) {
                    toast.setDuration(1);
                } else {
                    toast.setDuration(this.duration);
                }
                return toast;
            }
            // Only a positive resource id counts as set.
            if (this.layoutRes > 0) {
                view = LayoutInflater.from(this.context).inflate(this.layoutRes, null, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(toastLayout, null, false);
            }
            // The text view is changed only when text was given and the layout has that id.
            // Otherwise it keeps whatever visibility and text the layout declares.
            if (this.text != null) {
                TextView textView = (TextView) view.findViewById(R.id.text_view_toast_main);
                if (textView != null) {
                    if (this.textSize > 0) textView.setTextSize(this.textSize);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(this.text);
                    // textColor holds a color resource id, not a color value, so it is resolved
                    // through getResources().getColor.
                    if (this.textColor > 0) {
                        textView.setTextColor(this.context.getResources().getColor(this.textColor));
                    } else {
                        textView.setTextColor(this.context.getResources().getColor(R.color.white));
                    }
                }
            }
            // Without a gravity, the toast keeps the platform's default position.
            if (this.gravity != null) {
                toast.setGravity(this.gravity.getGravity(), this.gravity.getXOffset(), this.gravity.getYOffset());
            }
            if (this.backgroundRes > 0) {
                // The background goes on the root of the inflated view.
                view.setBackgroundResource(this.backgroundRes);
            } else {
                view.setBackgroundResource(R.drawable.background_toast_info);
            }
            toast.setView(view);
            if (this.duration < 0) {
                toast.setDuration(1);
            } else {
                toast.setDuration(this.duration);
            }
            return toast;
        }
    }

    /**
     * This is the default layout for build(). It needs a text_view_toast_main view for the message
     * to appear.
     */
    @LayoutRes
    private static final int toastLayout = R.layout.toast_base;

    /**
     * Set by build() for toasts made from a caller-supplied view.
     */
    private boolean customView = false;

    public CustomToast(Context context) {
        super(context);
    }

    /**
     * The string resource is resolved first, so resourceId must be a valid string id.
     */
    public static void showError(Context context, int resourceId) {
        showWithBackground(context, R.drawable.background_toast_error, context.getString(resourceId));
    }

    public static void showWithBackground(Context context, @DrawableRes int backgroudance, String message) {
        new ToastBuilder(context)
                .setBackgroundRes(backgroudance)
                .setText(message)
                .build()
                .show();
    }

    /**
     * duration is passed to the builder, which applies it to the toast.
     */
    public static void showWithGravity(Context context, @DrawableRes int backgroudance, String message, int duration) {

        ToastBuilder builder = new ToastBuilder(context)
                .setGravity(new ToastGravity(Gravity.CENTER, 0, 0))
                .setBackgroundRes(backgroudance)
                .setText(message);
        // ToastBuilder has no duration setter, so the field is written directly, which the nested
        // class's private access allows from the outer class.
        builder.duration = duration;
        builder.build()
                .show();
    }

    public static void showInfo(Context context, String message) {
        showWithBackground(context, R.drawable.background_toast_info, message);
    }

    public static void showInfoWithDuration(Context context, String message, int duration) {
        // The toast is centered on screen, unlike showInfo, which keeps the default position.
        showWithGravity(context, R.drawable.background_toast_info, message, duration);
    }

    public static void showError(Context context, String message) {
        showWithBackground(context, R.drawable.background_toast_error, message);
    }

    public static void showSuccess(Context context, String message) {
        showWithBackground(context, R.drawable.background_toast_success, message);
    }

}
