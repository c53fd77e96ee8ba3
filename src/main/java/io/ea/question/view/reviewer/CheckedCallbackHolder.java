/*
 * Serves as a ToggleView placeholder that ignores render binding and only keeps a Boolean
 * visibility callback. The callback starts as a shared no-op, and both the setter and the
 * render-binding methods reject null arguments. Registering a visibility callback goes through
 * Helpers rather than assigning the field directly.
 */
package io.ea.question.view.reviewer;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

import io.ea.question.view.base.ToggleView;
import io.engine.render.Renderer;

/**
 * A ToggleView that does not handle rendering events but holds a visibility callback.
 */
public final class CheckedCallbackHolder<T> implements ToggleView<T> {
	@Override
	public int getLayoutId() {
		return currentIndex;
	}

	private int currentIndex;

	public CheckedCallbackHolder() {
		// The no-op default means a caller can invoke getVisibilityCallback() before anything is
		// registered without a null check.
		this.callback = NoOpCallback.INSTANCE;
	}

	private Function1<? super Boolean, Unit> callback;

	@Override
	public void setCallback(Function1<? super Boolean, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
		this.callback = callback;
	}

	@Override
	public void bindRender(Renderer<T> render) {
		Intrinsics.checkParameterIsNotNull(render, "render");

	}

	@Override
	public void bindRenderView(Renderer<T> render, View rootView) {
		Intrinsics.checkParameterIsNotNull(render, "render");
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");

	}

	@Override
	public Function1<Boolean, Unit> getVisibilityCallback() {
		// A callback that accepts any supertype of Boolean also accepts a Boolean, so this cast
		// only narrows the declared parameter type.
		return (Function1<Boolean, Unit>) callback;
	}

	/**
	 * The action is passed to Helpers.setCallback, which stores it through setCallback.
	 */
	@Override
	public void setVisibilityCallback(Function1<? super Boolean, Unit> action) {
		Intrinsics.checkParameterIsNotNull(action, "action");

		Helpers.setCallback(this, action);
	}

	@Metadata
	private static final class NoOpCallback extends Lambda<Unit> implements Function1<Object, Unit> {
		public static final NoOpCallback INSTANCE;

		NoOpCallback() {
			super(1);
		}

		public final void onChanged(boolean isShown) {
		}

		@Override
		public Unit invoke(Object p1) {
			// The argument is cast to Boolean and unboxed, so a non-Boolean value throws
			// ClassCastException and a null throws NullPointerException.
			this.onChanged(((java.lang.Boolean) p1));
			return Unit.INSTANCE;
		}

		static {
			final NoOpCallback noOpCallback = new NoOpCallback();
			INSTANCE = noOpCallback;
		}
	}
}
