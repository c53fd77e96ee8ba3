/*
 * Static shortcuts that fetch the bridge installed in QuestionHost and return one of its helpers,
 * so callers need not go through the singleton each time. Every accessor goes through getBridge,
 * so each one throws the same uninitialized-property error if setBridge has not yet been called.
 */
package io.ea.question.view.bridge;

import kotlin.Metadata;

import io.ea.question.db.QuestionDbHelper;
import io.ea.question.view.base.BindingFactory;
import io.ea.question.view.base.ContainerControllerFactory;
import io.ea.question.view.base.ControllerFactory;
import io.ea.question.view.base.RenderFactory;
import io.ea.question.view.base.RendererFactory;

public final class HostAccessKt {
    public static final QuestionHost.HostBridge getBridge(){
        return QuestionHost.instance.getBridge();
    }

    public static final RenderFactory getPreviewHelper(){
        return getBridge().getPreviewHelper();
    }

    public static final RendererFactory getPopupHelper(){
        return getBridge().getPopupHelper();
    }

    public static final ContainerControllerFactory getMediaHelper(){
        return getBridge().getMediaHelper();
    }

    public static final ControllerFactory getGestureHelper(){
        return getBridge().getGestureHelper();
    }

    /**
     * Returns the bridge's lazily created database helper; the first call anywhere builds it from
     * the bridge's context.
     */
    public static final QuestionDbHelper getCache(){
        return getBridge().getCache();
    }

    public static final BindingFactory getAudioHelper(){
        return getBridge().getAudioHelper();
    }
}
