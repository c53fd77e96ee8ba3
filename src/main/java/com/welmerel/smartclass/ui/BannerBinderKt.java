/*
 * Wires a cycling banner flipper to an image used as a dot indicator. It builds a dot drawable
 * with one dot per banner, moves the selected dot whenever the flipper swaps pages, and installs
 * an adapter built from the banner list and the click callback.
 */
package com.welmerel.smartclass.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.util.AnimationLoader;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.pelmetor.widget.CycleViewFlipper;
import com.pelmetor.widget.DotListDrawable;

import java.util.List;

public final class BannerBinderKt {
    
    public static final void bind(CycleViewFlipper flipper, List<Integer> banners, ImageView indicator,
            Function1<? super Integer, Unit> onBannerClick) {
        Context context = flipper.getContext();
        // Dots are 6 by 6 dp with a 4 dp gap, converted to pixels for this context. The count
        // equals banners.size(), so an empty list gives zero dots.
        final DotListDrawable dots = new DotListDrawable()
                .setDot(AnimationLoader.load(context, R.drawable.ic_dot))
                .setDotGap(ViewUtilsKt.dpToPx(context, 4))
                .setDotSize(ViewUtilsKt.dpToPx(context, 6), ViewUtilsKt.dpToPx(context, 6))
                .setCount(banners.size());
        indicator.setImageDrawable(dots);
        // keep the dot indicator in sync with the visible banner
        flipper.setOnPageSwapListener(new CycleViewFlipper.OnPageSwapListener() {
            @Override
            public final void onPageSelected(int position) {
                // setSelection returns the drawable itself, so the redraw request chains onto the
                // same instance.
                dots.setSelection(position).invalidateSelf();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        flipper.setAdapter(new BannerAdapter(context, inflater, banners, onBannerClick));
    }
}
