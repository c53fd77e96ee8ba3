package io.ea.question.view.reviewer;

import android.view.View;

import c.d.a.b_2;
import c.d.b.j;
import c.d.b.k;
import c.h_2;
import c.r;

import io.ea.question.view.base.ToggleView;
import io.engine.render.Renderer;

/**
 * A ToggleView that does not handle rendering events but holds a visibility callback.
 */
@h_2
public final class CheckedCallbackHolder<T> implements ToggleView<T> {
	/**
	 * Returns currentIndex, which is never assigned here, so this is always 0.
	 */
	@Override
	public int getLayoutId() {
		return currentIndex;
	}

	private int currentIndex;

	public CheckedCallbackHolder() {
		// Starts with a no-op so getVisibilityCallback never returns null before setCallback.
		this.callback = NoOpCallback.INSTANCE;
	}

	private b_2<? super Boolean, r> callback;

	@Override
	public void setCallback(b_2<? super Boolean, r> callback) {
		j.b(callback, "<set-?>");
		this.callback = callback;
	}

	@Override
	public void bindRender(Renderer<T> render) {
		j.b(render, "render");

	}

	@Override
	public void bindRenderView(Renderer<T> render, View rootView) {
		j.b(render, "render");
		j.b(rootView, "rootView");

	}

	@Override
	public b_2<Boolean, r> getVisibilityCallback() {
		return (b_2<Boolean, r>) callback;
	}

	/**
	 * The action is passed to Helpers.canHandle and not stored here; only setCallback replaces the
	 * held callback.
	 */
	@Override
	public void setVisibilityCallback(b_2<? super Boolean, r> action) {
		j.b(action, "action");

		Helpers.canHandle(this, action);
	}

	@h_2
	private static final class NoOpCallback extends k implements b_2<Object, r> {
		public static final NoOpCallback INSTANCE;

		NoOpCallback() {
			super(1);
		}

		/**
		 * Ignores the value; this callback exists only as a non-null default.
		 */
		public final void onChanged(boolean isShown) {
		}

		@Override
		public r invoke(Object p1) {
			this.onChanged(((java.lang.Boolean) p1));
			return r.a;
		}

		static {
			final NoOpCallback noOpCallback = new NoOpCallback();
			INSTANCE = noOpCallback;
		}
	}
}
