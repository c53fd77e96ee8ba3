/*
 * Chooses a decoration renderer from the renderer's data. QuestionGroup2 data collapse and
 * BaseQuestion data get a score title. Anything else, including data that is not a Question, gets
 * the empty decoration, and each call makes a new decorator.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.BaseQuestion;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionGroup2;
import io.ea.question.view.base.RendererFactory;
import io.ea.question.view.base.ViewRenderer;
import io.ea.question.view.collapse.CollapseDecor;
import io.ea.question.view.collapse.EmptyDecor;
import io.ea.question.view.collapse.ScoreTitleDecor;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public class DefaultRendererFactory implements RendererFactory {

    @Override
    public <T> ViewRenderer<T> createRenderer(Renderer<? extends T> render) {
        Intrinsics.checkParameterIsNotNull(render, "render");
        if (!(render.getData() instanceof Question)) {
            return (ViewRenderer) (new EmptyDecor<>());
        }
        T element = render.getData();
        // QuestionGroup2 is checked before BaseQuestion, so data matching both collapse rather
        // than show a score title.
        if (element instanceof QuestionGroup2) {
            return (ViewRenderer) (new CollapseDecor<>());
        } else {
            return  element instanceof BaseQuestion ? (ViewRenderer) (new ScoreTitleDecor<>())
                    : (ViewRenderer) (new EmptyDecor<>());
        }
    }

}
