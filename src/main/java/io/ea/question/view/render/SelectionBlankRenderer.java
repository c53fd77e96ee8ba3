/*
 * Renders a pick-fill question whose blanks all share one option popup. initView builds that popup
 * once and loads the question's options into its selection view. Child BlankPopupRenderer
 * instances reach the popup through getPopup and call restoreSelections before showing it, so the
 * panel checks every option already chosen by any blank. Blank widths come from the widest
 * rendered option and are cached after the first non-zero result.
 */
package io.ea.question.view.render;

import android.text.TextPaint;
import android.view.View;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

import io.ea.question.model.EngPickFill;
import io.ea.question.model.Option;
import io.ea.question.model.PickFillItem;
import io.ea.question.model.SingleChoiceQuestion;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.popup.ChoicePanel;
import io.ea.question.view.reviewer.ReviewerBaseRender;
import io.ea.question.view.widget.OptionView;
import io.ea.question.view.widget.SelectionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata
public class SelectionBlankRenderer extends BlankQuestionView<EngPickFill> {

    /**
     * Set in initView; getPopup and restoreSelections throw while it is unset.
     */
    public ChoicePanel popup;
    /**
     * Zero means not yet measured, so a measured width of 0 is computed again on every call.
     */
    private int cachedWidth;
    private final ReviewerBaseRender<EngPickFill> optionHolder = new ReviewerBaseRender<>();

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initView(view);
        // Built once here and reused by every child blank.
        this.popup = createPopup();
    }

    /** The width is measured once from the widest option and then reused. */
    @Override
    public int computeBlankWidth(int i) {
        // An out-of-range index returns 0 without touching the cache.
        if (i >= getChildCount()) {
            return 0;
        }
        int i2 = this.cachedWidth;
        if (i2 != 0) {
            return i2;
        }
        TextPaint paint = getStemTextView().getPaint();
        Iterable<Option> options = (Iterable) getData().getDetail().getOptions();
        Collection<Float> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        for (Option option : options) {
            CharSequence text = RichTextUtils.getParser().render(option.getText());
            arrayList.add(Float.valueOf(paint.measureText(text, 0, text.length())));
        }
        // Rendered widths of 52.9, 120.4 and 97.0 cache 120. Every in-range blank then gets 120,
        // because all blanks share the question's single option list.
        Float max = CollectionsKt.maxOrNull((List<Float>) arrayList);
        this.cachedWidth = max != null ? (int) max.floatValue() : 0;
        return this.cachedWidth;
    }

    @Override
    public ToggleView getView() {
        return (ToggleView) getOptionHolder();
    }

    public ReviewerBaseRender<EngPickFill> getOptionHolder() {
        return this.optionHolder;
    }

    public final ChoicePanel getPopup() {
        ChoicePanel choicePanel = this.popup;
        if (choicePanel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        return choicePanel;
    }

    /**
     * Resets the shared panel. It clears the selection and any shown result and unchecks each
     * option. Then, outside review mode, it checks the option chosen by each answered blank.
     * Blanks answered 0 and 3, plus one unanswered blank, leave options 0 and 3 checked. Two
     * blanks with the same answer just check that option twice.
     */
    public final void restoreSelections() {
        ChoicePanel choicePanel = this.popup;
        if (choicePanel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        SelectionView selectionView = choicePanel.getSelectionView();
        selectionView.clearSelection();
        selectionView.resetResult();
        selectionView.forEachOption((Function1) OptionUncheckAction.INSTANCE);
        if (!isReviewMode()) {
            // Collects every child's answer and keeps only the answered ones, so an empty answer
            // never reaches getUserAnswer.
            Iterable<PickFillItem> children = (Iterable) getData().getChildren();
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
            for (PickFillItem pickFillItem : children) {
                arrayList.add(pickFillItem.getAnswer());
            }
            Iterable iterable = (List) arrayList;
            Collection arrayList2 = new ArrayList();
            for (Object item : iterable) {
                if (!((SingleChoiceQuestion) item).isUserAnswerEmpty()) {
                    arrayList2.add(item);
                }
            }
            for (SingleChoiceQuestion singleChoiceQuestion2 : (List<SingleChoiceQuestion>) arrayList2) {
                ChoicePanel choicePanel2 = this.popup;
                if (choicePanel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("popup");
                }
                // The user answer is an option index; an index with no option view is skipped.
                OptionView optionView = choicePanel2.getSelectionView().getOptionView(((Number) singleChoiceQuestion2.getUserAnswer()).intValue());
                if (optionView != null) {
                    optionView.setChecked(true);
                }
            }
        }
    }

    /**
     * Builds the shared panel in the current review mode, with one flag set only when the device
     * is not a tablet. It then loads the options as (index, sequence text) pairs, so option 0 gets
     * id 0. That matches the index each blank stores as its answer.
     */
    protected ChoicePanel createPopup() {
        ChoicePanel choicePanel = new ChoicePanel(getContext(), isReviewMode(), 0, false, !ViewExtensionsKt.isTablet(getContext()), 12, null);
        List options = getData().getDetail().getOptions();
        SelectionView selectionView = choicePanel.getSelectionView();
        Iterable<Object> iterable = options;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object next : iterable) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            arrayList.add(TuplesKt.to(Integer.valueOf(i), ((Option) next).getSeqText()));
            i = i2;
        }
        // ChoiceOptionBinder draws each option's text by that same index.
        selectionView.setOptions((List) arrayList, (Function2) new ChoiceOptionBinder(options));
        return choicePanel;
    }
}
