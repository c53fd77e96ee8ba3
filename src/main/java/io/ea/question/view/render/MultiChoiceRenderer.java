/*
 * Renders a multiple-choice question. It shows the stem, then a multi-selection widget loaded with
 * the options as index and label pairs and preselected with the stored answers. Every selection
 * change is written back into the question's answer by passing a SelectionApplier to update.
 * Review and read-only modes lock the options. Review mode also checks each saved answer's option
 * and attaches an AnswerToggleListener, so the correct and wrong marking follows the view's
 * visibility callback.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer.RenderOptions;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.R;
import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.model.MultipleChoiceQuestion2;
import io.ea.question.model.Option;
import io.ea.question.model.Question;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.widget.MultiSelectionView;
import io.ea.question.view.widget.OptionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Renderer for multi-choice questions
 */
@Metadata
public class MultiChoiceRenderer<T extends Question<?, ? extends MultipleChoiceQuestion2, ? extends MultipleChoiceQuestion>> extends ScrollableNodeAdapter<T> {
    private final int layoutId = R.layout.libq_render_multi_choice;

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // One style object serves both the stem and, through MultiChoiceOptionBinder, every
        // option.
        RenderOptions styleFor = RichTextUtils.styleFor((Question) getData());
        RichTextUtils.show$default((TextView) view.findViewById(R.id.stem), (CharSequence) ((MultipleChoiceQuestion2) ((Question) getData()).getDetail()).getStem(), styleFor, null, 4, null);
        final MultiSelectionView multiSelectionView = (MultiSelectionView) view.findViewById(R.id.selection);
        List options = ((MultipleChoiceQuestion2) ((Question) getData()).getDetail()).getOptions();

        List<Option> list = options;
        Iterable<Option> iterable = list;
        // Builds (index, sequence text) pairs, so the third option gets id 2. These ids are what
        // setSelectedOptionIds, getOptionView and the saved answer set all refer to.
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Option option : iterable) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            collection.add(TuplesKt.to(Integer.valueOf(i), option.getSeqText()));
            i = i2;
        }
        multiSelectionView.setOptions((List) collection, (Function2) new MultiChoiceOptionBinder(options, this, styleFor));
        multiSelectionView.setSelectedOptionIds(((MultipleChoiceQuestion) ((Question) getData()).getAnswer()).getAnswers());
        multiSelectionView.setSelectionListener((Function2) new SelectionListener());
        // Locking stops the user from changing choices while reviewing or in read-only mode.
        if (isReviewMode() || isReadOnly()) {
            multiSelectionView.lockOptions();
        }
        if (isReviewMode()) {
            final MultipleChoiceQuestion multipleChoiceQuestion = (MultipleChoiceQuestion) ((Question) getData()).getAnswer();
            // Each saved answer id checks its option view; an id with no matching view is skipped.
            for (Number number : multipleChoiceQuestion.getAnswers()) {
                OptionView optionView = multiSelectionView.getOptionView(number.intValue());
                if (optionView != null) {
                    optionView.setChecked(true);
                }
            }
            // The listener holds the same answer object, so whenever it fires it compares the
            // saved answers against the correct answer.
            getView().setVisibilityCallback((Function1) new AnswerToggleListener(multiSelectionView, multipleChoiceQuestion));
        }
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    @Metadata
    final class SelectionListener extends Lambda implements Function2 {
        SelectionListener() {
            super(2);
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            onSelectionChanged((Set) obj, ((Boolean) obj2).booleanValue());
            return Unit.INSTANCE;
        }

        public final void onSelectionChanged(Set<Integer> set, boolean z) {
            Intrinsics.checkParameterIsNotNull(set, "selections");
            MultiChoiceRenderer.this.update((Function1) new SelectionApplier(set));
        }
    }
}
