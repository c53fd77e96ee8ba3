/*
 * Adds an optional menu section to a question view. attachRenderer inflates the ToggleView's
 * layout into rootView and binds it, but only when the host bridge says the menu should show and
 * that layout id is non-zero.
 */
package io.ea.question.view.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.ea.question.view.bridge.HostAccessKt;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

public interface InflatableView<T> {

    ToggleView<T> getView();

    default void attachRenderer(LayoutInflater inflater, View rootView, Renderer<T> render) { Helpers.inflateIfNeeded(this, inflater, rootView, render); }

    @Metadata
    final class Helpers {

        public static <T> void inflateIfNeeded(InflatableView<T> inflatable, LayoutInflater inflater,
                                               View rootView, Renderer<T> render) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
            Intrinsics.checkParameterIsNotNull(render, "render");
            boolean shouldInflate;
            // The bridge is asked first, so when it returns false the layout id is never read.
            if (HostAccessKt.getBridge().shouldShowMenu(render)) {
                shouldInflate = inflatable.getView().getLayoutId() != 0;
            } else {
                shouldInflate = false;
            }
            if (shouldInflate) {
                // Passing true attaches the inflated views to rootView, which is why rootView, not
                // the inflated root, is then given to bindRenderView; rootView must be a
                // ViewGroup.
                inflater.inflate(inflatable.getView().getLayoutId(), (ViewGroup) rootView, true);
                inflatable.getView().bindRenderView(render, rootView);
            }
        }

    }

}
