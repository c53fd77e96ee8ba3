/*
 * Picks the renderer for a node by testing the data against a fixed list of question classes in
 * order. The first match wins, so reordering the branches changes the renderer for data that
 * passes more than one check. Some branches split further on the data's rich-stem flag or on
 * whether the host engine is attached. Data matching no listed class gets a FallbackRender, and
 * every call creates a new renderer.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.AudioQuestion;
import io.ea.question.model.AudioQuestion2;
import io.ea.question.model.PickFillItem;
import io.ea.question.model.ChoiceQuestion;
import io.ea.question.model.EngPickFill;
import io.ea.question.model.DetailedQuestion;
import io.ea.question.model.ExerciseQuestion;
import io.ea.question.model.LinkedQuestion;
import io.ea.question.model.NestedSubjectiveQuestion;
import io.ea.question.model.QuestionFactory;
import io.ea.question.model.QuestionGroup;
import io.ea.question.model.QuestionSet;
import io.ea.question.model.SimpleQuestion;
import io.ea.question.model.EngCloze;
import io.ea.question.model.SubjectiveQuestion;
import io.ea.question.model.TextQuestion;
import io.ea.question.view.base.RenderFactory;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.render.BlankPopupRenderer;
import io.ea.question.view.render.SelectionBlankRenderer;
import io.ea.question.view.render.GroupStemRenderer;
import io.ea.question.view.render.ItemStemRenderer;
import io.ea.question.view.render.FallbackRender;
import io.ea.question.view.render.HostSimpleRender;
import io.ea.question.view.render.LongTalkView;
import io.ea.question.view.render.BlankRenderer;
import io.ea.question.view.render.PlainSimpleRender;
import io.ea.question.view.render.QuestionSetView;
import io.ea.question.view.render.ShortTalkView;
import io.ea.question.view.render.OptionWidthCalculator;
import io.ea.question.view.render.PlainStemRenderer;
import io.engine.base.NodeData;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public class DataRenderFactory implements RenderFactory {

    @Override
    public Renderer<?> createRender(FragmentHost engine, NodeData data) {
        Renderer view;
        // A null engine or null data throws before any type is tested.
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // LinkedQuestion is tested ahead of every other type, so data that also matches a later
        // class still gets SegmentRenderer.
        if (data instanceof LinkedQuestion) {
            view = new SegmentRenderer();
        } else if (data instanceof ExerciseQuestion) {
            view = new TextRenderer();
        } else if (data instanceof SubjectiveQuestion) {
            view = new ProgressRenderer();
        } else if (data instanceof AudioQuestion) {
            view = new ShortTalkView();
        } else if (data instanceof DetailedQuestion) {
            view = new ItemStemRenderer();
        } else if (data instanceof EngCloze) {
            // A rich-stem cloze gets OptionWidthCalculator, otherwise PlainStemRenderer; the same
            // flag chooses between two renderers for EngPickFill, ClozeAnswer and PickFillItem
            // below.
            view = ((EngCloze) data).isStemRich() ? new OptionWidthCalculator() : new PlainStemRenderer();
        } else if (data instanceof QuestionFactory) {
            view = new ToggleRenderer();
        } else if (data instanceof AudioQuestion2) {
            view = new LongTalkView();
        } else if (data instanceof EngPickFill) {
            view = ((EngPickFill) data).isStemRich() ? new SelectionBlankRenderer() : new GroupStemRenderer();
        } else if (data instanceof QuestionSet) {
            view = new QuestionSetView();
        } else if (data instanceof EngCloze.ClozeAnswer) {
            view = ((EngCloze.ClozeAnswer) data).isStemRich()
                    ? (ScrollableNodeAdapter) (new BlankRenderer())
                    : (ScrollableNodeAdapter) (new OptionRenderer());
        } else if (data instanceof TextQuestion) {
            // TextQuestion and ChoiceQuestion map to MultiSelectRenderer and RatingRenderer, both
            // of which expose a ReviewerAnalysis as their toggle view.
            view = new MultiSelectRenderer();
        } else if (data instanceof ChoiceQuestion) {
            view = new RatingRenderer();
        } else if (data instanceof NestedSubjectiveQuestion) {
            view = new SliderRenderer();
        } else if (data instanceof QuestionGroup) {
            view = new MatrixRenderer();
        } else if (data instanceof SimpleQuestion) {
            // Only this branch depends on the host: an attached engine gets HostSimpleRender, a
            // detached one PlainSimpleRender.
            view = engine.isAttached()
                    ? (ScrollableNodeAdapter) (new HostSimpleRender())
                    : (ScrollableNodeAdapter) (new PlainSimpleRender());
        } else if (data instanceof PickFillItem) {
            view = ((PickFillItem) data).isStemRich()
                    ? (ScrollableNodeAdapter) (new BlankPopupRenderer())
                    : (ScrollableNodeAdapter) (new ChoiceRenderer());
        } else {
            // Any other data ends here, so the method never returns null.
            view = new FallbackRender();
        }

        return (Renderer<?>) view;
    }
}
