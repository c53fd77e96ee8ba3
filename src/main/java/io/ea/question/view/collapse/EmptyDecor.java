/*
 * Placeholder decor that asks for layout resource 0 and refuses to bind: bindView reports the call
 * as unsupported through ValueUtils instead of filling any view.
 */
package io.ea.question.view.collapse;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.extensions.ValueUtils;
import io.ea.question.view.base.ViewRenderer;
import io.engine.render.Renderer;

@Metadata
public final class EmptyDecor<T> implements ViewRenderer<T> {
   @Override
   public int getLayoutResource(Renderer<T> render) {
      Intrinsics.checkParameterIsNotNull(render, "render");
      return 0;
   }

   @Override
   public void bindView(Renderer<T> render, View decor) {
      Intrinsics.checkParameterIsNotNull(render, "render");
      Intrinsics.checkParameterIsNotNull(decor, "decor");
      ValueUtils.unsupported("EmptyDecor bindView is unsupported");
      // If unsupported ever returns instead of throwing, throw null raises a NullPointerException,
      // so bindView never finishes normally.
      throw null;
   }
}
