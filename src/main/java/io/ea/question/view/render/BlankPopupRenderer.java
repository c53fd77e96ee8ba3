/*
 * Renders one numbered blank inside a pick-fill question. A tap opens the option popup owned by
 * the enclosing SelectionBlankRenderer, not a popup of this renderer's own. That parent renderer
 * is found through the render node's parent ScreenNode. The popup, the question's option list and
 * the restoring of sibling selections all come from the parent. initView must run before
 * getStemView, because the blank TextView is only stored there. The parent's popup must already
 * exist before a tap reaches getChoicePanel.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.R;
import io.ea.question.model.EngPickFill;
import io.ea.question.model.Option;
import io.ea.question.model.PickFillItem;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.view.popup.ChoicePanel;
import io.engine.node.Node;
import io.engine.node.ScreenNode;
import io.engine.render.Renderer;

/**
 * Handles a blank whose popup
 * belongs to the parent renderer
 */
@Metadata
public class BlankPopupRenderer extends ChoiceQuestionView<PickFillItem> {
    /**
     * Assigned once in initView; reading it through getStemView before then throws.
     */
    public TextView blankView;
    private final int layoutId = R.layout.libq_render_sub_blank;

    /**
     * Tap handler on the blank: it calls refresh() and then opens the shared popup through
     * openPopup.
     */
    @Metadata
    final class BlankTapListener extends Lambda implements Function1 {
        BlankTapListener() {
            super(1);
        }

        public final void onTap(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            refresh();
            BlankPopupRenderer.openPopup(BlankPopupRenderer.this);
        }

        @Override
        public Object invoke(Object obj1) {
            onTap((View) obj1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Yields a renderer only when the parent node is a ScreenNode whose renderer is a
     * SelectionBlankRenderer. With no parent, another node type or another renderer type it
     * returns null, so every caller must check.
     */
    private SelectionBlankRenderer getSelectionRenderer() {
        Node parentNode = getRenderNode().getParent();
        if (!(parentNode instanceof ScreenNode)) {
            parentNode = null;
        }
        ScreenNode screenNode = (ScreenNode) parentNode;
        Renderer renderer = null;
        if (screenNode != null) {
            renderer = screenNode.getRender();
        }
        if (!(renderer instanceof SelectionBlankRenderer)) {
            renderer = null;
        }
        return (SelectionBlankRenderer) renderer;
    }

    /**
     * The parent resets the shared panel to the choices of all sibling blanks first. Only then
     * does restoreSelection apply this blank's own choice, so the reset does not wipe it. The
     * analysis toggle is deselected so the popup opens without it. If no parent renderer is found,
     * nothing is shown.
     */
    private void showPopup() {
        SelectionBlankRenderer selectionBlankRenderer = getSelectionRenderer();

        if (selectionBlankRenderer != null) {
            selectionBlankRenderer.restoreSelections();
            restoreSelection();
            View analysisView = getChoicePanel().getContentView().findViewById(R.id.show_analysis);
            if (!(analysisView instanceof View)) {
                analysisView = null;
            }
            // A layout without that id gives null here, and the toggle step is then skipped.
            if (analysisView != null) {
                analysisView.setSelected(false);
            }
            // The popup is anchored to this blank's TextView.
            getChoicePanel().show((View) getStemView());
        }
    }

    /**
     * Static entry point that lets the tap listener reach the private showPopup.
     */
    public static final void openPopup(BlankPopupRenderer blankRenderV2) {
        blankRenderV2.showPopup();
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView textView = (TextView) view.findViewById(R.id.txt);
        ViewExtensionsKt.setDebouncedClickListener(textView, new BlankTapListener());
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.view(R.id.txt) {\n  …; showPopup() }\n        }");
        // Must be stored before bindStemView below, which reads it through getStemView.
        setBlankView(textView);
        bindStemView(getStemView());
    }

    /**
     * The hint is the one-based position, so index 0 shows "1". When the blank is answered, the
     * stored answer is an index into the parent question's options, and that option's text
     * replaces the hint; an answer of 2 shows the third option. In review mode the text is
     * coloured correct only when accuracy is exactly 1.0, and wrong otherwise. Without a parent
     * renderer or its data, only the hint is set.
     */
    @Override
    protected void bindStemView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "blank");
        textView.setHint(String.valueOf(getData().getIndexInParent() + 1));
        if (!getData().getAnswer().isUserAnswerEmpty()) {
            SelectionBlankRenderer selectionRenderer = getSelectionRenderer();
            if (selectionRenderer != null) {
                EngPickFill question = selectionRenderer.getData();
                if (question != null) {
                    textView.setText(RichTextUtils.toDisplayText(((Option) question.getDetail().getOptions().get(getData().getAnswer().getUserAnswer().intValue())).getText()));
                    if (isReviewMode()) {
                        textView.setTextColor(ViewExtensionsKt.getColorCompat(getContext(), getData().getAnswer().getUserAnswerAccuracy() == 1.0f ? R.color.libq_correct : R.color.libq_wrong));
                    }
                }
            }
        }
    }

    public void setBlankView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.blankView = textView;
    }

    @Override
    protected TextView getStemView() {
        TextView textView = this.blankView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blankView");
        }
        return textView;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    /**
     * The panel is fetched from the parent on every call; a missing parent or popup throws a
     * NullPointerException.
     */
    @Override
    protected ChoicePanel getChoicePanel() {
        SelectionBlankRenderer selectionRenderer = getSelectionRenderer();
        ChoicePanel choicePanel = selectionRenderer != null ? selectionRenderer.getPopup() : null;
        if (choicePanel == null) {
            Intrinsics.throwNpe();
        }
        return choicePanel;
    }
}
