package io.ea.question.view.popup;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.view.widget.SelectionView;

/**
 * Popup with the options of a blank, anchored at the blank. Picking an option closes it; outside
 * review mode its analysis part is hidden.
 */
public class ChoicePanel extends AnchorPopup {
    private final SelectionView selectionView;

    public ChoicePanel(Context context, boolean reviewMode, int layoutRes, boolean limitWidth, boolean fullWidth) {
        super(context, layoutRes, limitWidth, fullWidth);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The layout must hold a SelectionView with id selection.
        this.selectionView = (SelectionView) getRoot().findViewById(R.id.selection);
        // Outside review mode the layout must hold analysis and show_analysis, or this throws.
        if (!reviewMode) {
            getRoot().findViewById(R.id.analysis).setVisibility(View.GONE);
            getRoot().findViewById(R.id.show_analysis).setVisibility(View.GONE);
        }
    }

    /**
     * Default arguments: bit 4 gives the default panel layout, bit 8 no width limit, bit 16 full
     * width on screens that are not wide.
     */
    public ChoicePanel(Context context, boolean reviewMode, int layoutRes, boolean limitWidth, boolean fullWidth, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 are not read: context and reviewMode are always taken as passed.
        this(context, reviewMode,
                (defaultsMask & 4) != 0 ? R.layout.libq_popup_choice_panel : layoutRes,
                (defaultsMask & 8) != 0 ? false : limitWidth,
                (defaultsMask & 16) != 0 ? !ViewExtensionsKt.isTablet(context) : fullWidth);
    }

    public final SelectionView getSelectionView() {
        return selectionView;
    }

    @Override
    public View getContentView() {
        // The whole inflated root is the content.
        return getRoot();
    }

    /**
     * An option was picked: the panel has done its work.
     */
    public void onSelectionChanged() {
        dismiss();
    }
}
