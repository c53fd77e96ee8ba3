/*
 * Builds video selector controllers through a factory interface. Its default implementation is
 * reached as HOLDER.getDefaultFactory() and is created once in Holder's static block. That default
 * returns a new VideoSelector for each renderer and remaining-count supplier.
 */
package io.ea.question.view.base;

import io.ea.question.view.popup.VideoSelector;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public interface ControllerFactory {

    VideoSelector createController(Renderer<?> render, Function0<Integer> getRemaining);

    ControllerFactory.Holder HOLDER = ControllerFactory.Holder.INSTANCE;

    final class Holder {

        static final ControllerFactory.Holder INSTANCE = new Holder();

        private static final ControllerFactory DEFAULT_FACTORY;

        public final ControllerFactory getDefaultFactory() {
            return DEFAULT_FACTORY;
        }

        private Holder() {
        }

        static {
            ControllerFactory factory = new ControllerFactory() {
                @Override
                public VideoSelector createController(Renderer<?> render, Function0<Integer> getRemaining) {
                    // Both arguments are checked before the selector is built, so a null fails
                    // here with an exception rather than inside VideoSelector.
                    Intrinsics.checkParameterIsNotNull(render, "render");
                    Intrinsics.checkParameterIsNotNull(getRemaining, "getRemaining");
                    return new VideoSelector(render, getRemaining);
                }
            };
            DEFAULT_FACTORY = factory;
        }
    }

}
