/*
 * Describes a view section that is bound to a renderer and reports its visibility through a
 * callback. The default methods delegate to Helpers. setVisibilityCallback forwards to
 * setCallback, setSectionVisible passes the new visibility to getVisibilityCallback, and canHandle
 * defers to the host bridge's canReview check.
 */
package io.ea.question.view.base;

import android.support.annotation.CallSuper;
import android.view.View;

import io.ea.question.view.bridge.HostAccessKt;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public interface ToggleView<T> {

    int getLayoutId();

    void bindRender(Renderer<T> render);

    void bindRenderView(Renderer<T> render, View rootView);

    void setCallback(Function1<? super Boolean, Unit> action);

    Function1<Boolean, Unit> getVisibilityCallback();

    default void setVisibilityCallback(Function1<? super Boolean, Unit> callback) { Helpers.setCallback(this, callback); }

    default void setSectionVisible(View rootView, boolean visible) { Helpers.onVisibilityChanged(this, rootView, visible); }

    default boolean canHandle(Renderer<T> render) { return Helpers.canHandle(this, render); }

    @Metadata
    final class Helpers {

        @CallSuper
        public static <T> void onVisibilityChanged(ToggleView<T> toggle, View rootView, boolean visibility) {
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");

            toggle.getVisibilityCallback().invoke(visibility);
        }

        public static <T> void setCallback(ToggleView<T> toggle, Function1<? super Boolean, Unit> action) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            toggle.setCallback(action);
        }

        /**
         * The answer depends only on the bridge and the renderer, never on this view's own state.
         */
        public static <T> boolean canHandle(ToggleView<T> toggle, Renderer<T> render) {
            Intrinsics.checkParameterIsNotNull(render, "render");
            boolean should = HostAccessKt.getBridge().canReview(render);
            return should;
        }
    }
}
