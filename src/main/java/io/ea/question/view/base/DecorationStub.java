/*
 * Lets a question view fill an optional decoration slot. The default bindRenderer finds the stub
 * view and asks the decoration's ViewRenderer for a layout, then either inflates and binds that
 * layout or removes the stub. Implementors supply only getRenderer, and the stub id defaults to
 * R.id.decoration_stub.
 */
package io.ea.question.view.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import io.ea.question.R;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

public interface DecorationStub<T> {

    ViewRenderer<T> getRenderer();

    default int getStubId() { return Helpers.getDefaultStubId(this); }

    default void bindRenderer(View rootView, Renderer<T> render) { Helpers.inflateDecoration(this, rootView, render); }

    @Metadata
    final class Helpers {

        public static <T> int getDefaultStubId(DecorationStub<T> decoration) {
            return R.id.decoration_stub;
        }

        public static <T> void inflateDecoration(DecorationStub<T> decoration, View rootView, Renderer<T> render) {
            Intrinsics.checkParameterIsNotNull(rootView, "rootView");
            Intrinsics.checkParameterIsNotNull(render, "render");
            View view = rootView.findViewById(decoration.getStubId());
            // Anything other than a ViewStub under that id, including no view at all, leaves the
            // layout unchanged.
            ViewStub stub = view instanceof ViewStub ? (ViewStub) view : null;
            if (stub != null) {
                int layoutId = decoration.getRenderer().getLayoutResource(render);
                // A layout id of 0 means no decoration, so the stub is removed; rootView must be a
                // ViewGroup or this cast throws.
                if (layoutId == 0) {
                    ((ViewGroup) rootView).removeView(stub);
                } else {
                    stub.setLayoutResource(layoutId);
                    View decorView = stub.inflate();
                    decoration.getRenderer().bindView(render, decorView);
                }
            }
        }
    }

}
