/*
 * Builds image selector controllers through a factory interface whose default implementation is
 * reached as HOLDER.getDefaultFactory() and is created once when Holder loads. On each call the
 * default passes the renderer and the remaining-count supplier straight to a new ImageSelector.
 */
package io.ea.question.view.base;

import io.ea.question.view.popup.ImageSelector;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public interface ContainerControllerFactory {

    /**
     * getRemaining is handed over without being called here, so the controller reads the count
     * itself whenever it needs it rather than receiving a value fixed at creation.
     */
    ImageSelector createController(Renderer<?> render, Function0<Integer> getRemaining);

    ContainerControllerFactory.Holder HOLDER = ContainerControllerFactory.Holder.INSTANCE;

    @Metadata
    final class Holder {

        static final ContainerControllerFactory.Holder INSTANCE = new Holder();

        private static final ContainerControllerFactory DEFAULT_FACTORY;

        public final ContainerControllerFactory getDefaultFactory() {
            return DEFAULT_FACTORY;
        }

        private Holder() {
        }

        static {
            ContainerControllerFactory factory = new ContainerControllerFactory() {
                @Override
                public ImageSelector createController(Renderer<?> render, Function0<Integer> getRemaining) {
                    Intrinsics.checkParameterIsNotNull(render, "render");
                    Intrinsics.checkParameterIsNotNull(getRemaining, "getRemaining");
                    return new ImageSelector(render, getRemaining);
                }
            };
            DEFAULT_FACTORY = factory;
        }
    }

}
