/*
 * Builds and manages a drawing toolbar: createView inflates the bar and wires its background,
 * thickness, color, undo, clear, close and eraser buttons. Pen thickness, pen color and background
 * color are read from the pen DAO in the constructor and cached in fields. Picks made in the three
 * popups go through private setters that persist the new value and then fire the matching
 * callback, skipping both when the value is unchanged. The popups are built lazily on first tap
 * and choose values by index from arrays filled in the constructor. Callbacks can be replaced at
 * any time, but setBackgroundVisible and setEraserEnabled take effect only on the next createView,
 * and show and hide need createView to have run first.
 */
package com.welmerel.smartclass.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Metadata;
import kotlin.Unit;

import com.welmerel.component.util.DensityUtil;
import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.PenDaoHolder;
import com.welmerel.smartclass.ui.view.PanelPopupWindow;
import com.welmerel.smartclass.util.AnimationLoader;

/**
 * Keeps one toolbar view at a time: every createView inflates a new root and overwrites the stored
 * view, so show and hide act only on the latest one.
 */
public final class WritingToolsView {

    // Property references backing the lazily created popups
    static final kotlin.reflect.KProperty[] PROPERTIES = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WritingToolsView.class), "thicknessPop", "getThicknessPop()Lcom/welmerel/smartclass/ui/WritingTools$ThicknessPopup;")), (kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WritingToolsView.class), "colorPop", "getColorPop()Lcom/welmerel/smartclass/ui/WritingTools$ColorPopup;")), (kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WritingToolsView.class), "backgroundPop", "getBackgroundPop()Lcom/welmerel/smartclass/ui/WritingTools$BackgroundPopup;"))};
    /**
     * Bound to the constructor's context and shared by createView and all three popups.
     */
    private final LayoutInflater inflater;
    /**
     * Pixel widths for 1, 2, 3 and 6 dp, converted once at construction; the thickness popup's
     * thin, normal, mid and thick buttons pick indices 0 to 3.
     */
    private final int[] thicknessValues;
    /**
     * Pen color ints at indices 0 to 3, picked in that order by the color popup's black, red,
     * green and white buttons.
     */
    private final int[] colors;
    /**
     * Index 0 is the transparent color, and indices 1 and 2 reuse colors[0] and colors[3], so the
     * background popup offers the same black and white ints as the pen palette.
     */
    private final int[] backgroundColors;
    /**
     * Each popup is constructed on the first read through its getter, so no popup window or panel
     * layout exists until its toolbar button is first tapped; later reads return the same
     * instance.
     */
    private final kotlin.Lazy thicknessPopLazy;
    private final kotlin.Lazy colorPopLazy;
    private final kotlin.Lazy backgroundPopLazy;
    /**
     * Null until createView runs; show and hide fail on it before that.
     */
    private View view;
    /**
     * Never null: the constructor gives every callback a no-op singleton and each setter rejects
     * null.
     */
    private kotlin.jvm.functions.Function1<? super Float, Unit> onThicknessChanged;
    private kotlin.jvm.functions.Function1<? super Integer, Unit> onColorChanged;
    private kotlin.jvm.functions.Function1<? super Integer, Unit> onBackgroundChanged;
    private kotlin.jvm.functions.Function1<? super Boolean, Unit> onVisibilityChanged;
    private kotlin.jvm.functions.Function1<? super Boolean, Unit> onEraserToggled;
    private kotlin.jvm.functions.Function0<Unit> onUndo;
    private kotlin.jvm.functions.Function0<Unit> onClear;
    /**
     * Cached copies of the persisted pen settings; the private setters compare against them to
     * skip redundant DAO writes and callbacks.
     */
    private float penThickness;
    private int backgroundColor;
    private int penColor;
    /**
     * Starts false, so the first show fires onVisibilityChanged(true), while a hide before any
     * show makes the view invisible without a callback.
     */
    private boolean shown;
    /**
     * Set to true in the constructor, so the eraser button appears unless setEraserEnabled(false)
     * is called before createView.
     */
    private boolean eraserEnabled;
    /**
     * Shared by all three popups and fixed at construction by the large-screen check.
     */
    private final int popupWidth;
    private final int popupHeight;
    /**
     * Defaults to false, which leaves the background button GONE unless it is set to true before
     * createView.
     */
    private boolean backgroundVisible;
    private final Context context;

    public WritingToolsView(Context context) {
        // Fails fast on a null context before any field is assigned.
        Intrinsics.checkParameterIsNotNull(context, "cxt");
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Converted once here, so an existing instance does not pick up a later change of display
        // density.
        this.thicknessValues = new int[]{DensityUtil.dpToPx(this.context, 1), DensityUtil.dpToPx(this.context, 2), DensityUtil.dpToPx(this.context, 3), DensityUtil.dpToPx(this.context, 6)};
        this.colors = new int[]{DensityUtil.getColor(this.context, R.color.black), DensityUtil.getColor(this.context, R.color.wine_red), DensityUtil.getColor(this.context, R.color.grass_green), DensityUtil.getColor(this.context, R.color.white)};
        // Must come after the colors assignment because it reads entries from that array.
        this.backgroundColors = new int[]{DensityUtil.getColor(this.context, R.color.trans), this.colors[0], this.colors[3]};
        // Each supplier creates an inner-class popup bound to this object; the popup constructor
        // runs only when the lazy is first read.
        this.thicknessPopLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) (() -> {
            return new WritingToolsView.ThicknessPopup();
        }));
        this.colorPopLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) (() -> {
            return new ColorPopup();
        }));
        this.backgroundPopLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) (() -> {
            return new BackgroundPopup();
        }));
        this.eraserEnabled = true;
        // No-op defaults let every button and setter invoke its callback before the owner has
        // registered one.
        this.onThicknessChanged = (kotlin.jvm.functions.Function1) ThicknessNoOpConsumer.INSTANCE;
        this.onColorChanged = (kotlin.jvm.functions.Function1) ColorNoOpConsumerInt.INSTANCE;
        this.onBackgroundChanged = (kotlin.jvm.functions.Function1) ColorNoOpConsumer.INSTANCE;
        this.onVisibilityChanged = (kotlin.jvm.functions.Function1) VisibilityNoOpConsumer.INSTANCE;
        this.onEraserToggled = (kotlin.jvm.functions.Function1) EraserNoOpConsumer.INSTANCE;
        this.onUndo = (kotlin.jvm.functions.Function0) UndoNoOpAction.INSTANCE;
        this.onClear = (kotlin.jvm.functions.Function0) ClearNoOpAction.INSTANCE;
        // Settings are read from the DAO only here; DAO changes made elsewhere later are not
        // reflected in these fields.
        this.penThickness = PenDaoHolder.getPenDao().getPenThickness();
        this.backgroundColor = PenDaoHolder.getPenDao().getPenBackground();
        this.penColor = PenDaoHolder.getPenDao().getPenColor();
        // Popups get an extra 16dp in both directions on large screens
        this.popupWidth = DensityUtil.dpToPx(this.context, 128) + (AnimationLoader.isLargeScreen() ? DensityUtil.dpToPx(this.context, 16) : 0);
        this.popupHeight = DensityUtil.dpToPx(this.context, 96) + (AnimationLoader.isLargeScreen() ? DensityUtil.dpToPx(this.context, 16) : 0);
    }

    /**
     * Uses exact float comparison, so reselecting the current thickness neither writes the DAO nor
     * calls onThicknessChanged. The value is persisted before the callback runs, so a callback
     * that reads the DAO sees the new value.
     */
    private final void setThickness(float value) {
        if(this.penThickness != value) {
            this.penThickness = value;
            PenDaoHolder.getPenDao().setPenThickness(this.penThickness);
            this.onThicknessChanged.invoke(value);
        }
    }

    /**
     * Follows the same change-only rule as setThickness: the DAO is updated first, then
     * onBackgroundChanged receives the new int.
     */
    private final void setBackgroundColor(int value) {
        if(this.backgroundColor != value) {
            this.backgroundColor = value;
            PenDaoHolder.getPenDao().setPenBackground(this.backgroundColor);
            this.onBackgroundChanged.invoke(value);
        }
    }

    /**
     * Follows the same change-only rule; choosing the color already in use leaves the DAO and
     * onColorChanged untouched.
     */
    private final void setPenColor(int value) {
        if(this.penColor != value) {
            this.penColor = value;
            PenDaoHolder.getPenDao().setPenColor(this.penColor);
            this.onColorChanged.invoke(value);
        }
    }

    /**
     * Notifies only on a real change, so calling show twice fires onVisibilityChanged once.
     */
    private final void setShown(boolean value) {
        if(this.shown != value) {
            this.shown = value;
            this.onVisibilityChanged.invoke(value);
        }
    }

    /**
     * Returns the single ThicknessPopup and creates it on the first call.
     */
    private final WritingToolsView.ThicknessPopup getThicknessPopup() {
        kotlin.Lazy lazy = this.thicknessPopLazy;
        kotlin.reflect.KProperty property = PROPERTIES[0];
        return (WritingToolsView.ThicknessPopup) lazy.getValue();
    }

    /**
     * Returns the single ColorPopup and builds it on the first call.
     */
    private final WritingToolsView.ColorPopup getColorPopup() {
        kotlin.Lazy lazy = this.colorPopLazy;
        kotlin.reflect.KProperty property = PROPERTIES[1];
        return (WritingToolsView.ColorPopup) lazy.getValue();
    }

    /**
     * Returns the single BackgroundPopup and builds it on the first call.
     */
    private final WritingToolsView.BackgroundPopup getBackgroundPopup() {
        kotlin.Lazy lazy = this.backgroundPopLazy;
        kotlin.reflect.KProperty property = PROPERTIES[2];
        return (WritingToolsView.BackgroundPopup) lazy.getValue();
    }

    /**
     * Each call inflates a fresh toolbar, attaches new click handlers, stores it as the view used
     * by show and hide, and returns it. The caller must add it to a parent itself.
     */
    public final View createView(ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        // attachToRoot is false, so the container only supplies layout parameters and the returned
        // root is not yet in the view hierarchy.
        View root = this.inflater.inflate(R.layout.writing_tools, container, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "v");
        boolean invisible = false;
        // The writing_tools layout must contain this id; without it, the following setVisibility
        // throws a NullPointerException.
        View backgroundButton = root.findViewById(R.id.background);
        // Read only here, so setBackgroundVisible must be called before createView.
        backgroundButton.setVisibility(this.isBackgroundVisible()?View.VISIBLE:View.GONE);
        // Opens the background popup as a dropdown under the tapped button and builds the popup on
        // the first tap.
        ViewUtils.setOnClick(backgroundButton, (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.getBackgroundPopup().showAt(it);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(backgroundButton, "findViewById<V>(id).apply(init)");
        // Opens the thickness popup under the button; a pick there updates penThickness through
        // setThickness.
        ViewUtils.setOnClick(root.findViewById(R.id.pen_thickness), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.getThicknessPopup().showAt(it);
            }
        }));
        // Opens the color popup under the button; a pick there goes through setPenColor.
        ViewUtils.setOnClick(root.findViewById(R.id.pen_color), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.getColorPopup().showAt(it);
            }
        }));
        // The callback is looked up through getOnUndo at tap time, so one set after createView
        // still takes effect.
        ViewUtils.setOnClick(root.findViewById(R.id.undo_draw), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.getOnUndo().invoke();
            }
        }));
        // Like the undo handler, this reads the clear callback at tap time.
        ViewUtils.setOnClick(root.findViewById(R.id.clear_draw), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.getOnClear().invoke();
            }
        }));
        // This id comes from another package's R class, so the layout must use that id for its
        // close button; a tap hides the toolbar through hide.
        ViewUtils.setOnClick(root.findViewById(com.pelmetor.widget.R.id.close), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                WritingToolsView.this.hide();
            }
        }));
        // The layout must contain R.id.eraser, because the button's visibility is set without a
        // null check.
        View eraserButton = root.findViewById(R.id.eraser);
        // invisible stays false unless the eraser was disabled before this call.
        if(!this.isEraserEnabled()) {
            invisible = true;
        }

        // GONE removes the eraser button from the layout instead of leaving a blank space.
        eraserButton.setVisibility(invisible?View.GONE:View.VISIBLE);
        // Each tap flips the button's selected state and passes the new state to onEraserToggled.
        // That state is kept only on the button, not in eraserEnabled or the DAO.
        ViewUtils.setOnClick(eraserButton, (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            public Object invoke(Object value) {
                this.accept((View) value);
                return Unit.INSTANCE;
            }

            public final void accept(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                it.setSelected(!it.isSelected());
                WritingToolsView.this.getOnEraserToggled().invoke(Boolean.valueOf(it.isSelected()));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(eraserButton, "findViewById<V>(id).apply(init)");
        // Replaces any earlier view, so show and hide no longer touch a toolbar from a previous
        // call.
        this.view = root;
        return root;
    }

    /**
     * Replacing a callback takes effect from the next event on; null is rejected, which keeps the
     * field non-null.
     */
    public final void setOnUndo(kotlin.jvm.functions.Function0<Unit> onUndo) {
        Intrinsics.checkParameterIsNotNull(onUndo, "<set-?>");
        this.onUndo = onUndo;
    }

    public final void setOnThicknessChanged(kotlin.jvm.functions.Function1<? super Float, Unit> onThicknessChanged) {
        Intrinsics.checkParameterIsNotNull(onThicknessChanged, "<set-?>");
        this.onThicknessChanged = onThicknessChanged;
    }

    public final void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
    }

    public final boolean isBackgroundVisible() {
        return this.backgroundVisible;
    }

    public final void setOnClear(kotlin.jvm.functions.Function0<Unit> onClear) {
        Intrinsics.checkParameterIsNotNull(onClear, "<set-?>");
        this.onClear = onClear;
    }

    public final void setOnColorChanged(kotlin.jvm.functions.Function1<? super Integer, Unit> onColorChanged) {
        Intrinsics.checkParameterIsNotNull(onColorChanged, "<set-?>");
        this.onColorChanged = onColorChanged;
    }

    /**
     * Read only by createView, so it must be set before that call to remove the eraser button. It
     * does not change the eraser's selected state.
     */
    public final void setEraserEnabled(boolean eraserEnabled) {
        this.eraserEnabled = eraserEnabled;
    }

    public final boolean isEraserEnabled() {
        return this.eraserEnabled;
    }

    /**
     * The stored function accepts a supertype of Boolean, so it is sound to expose it as taking
     * Boolean.
     */
    public final kotlin.jvm.functions.Function1<Boolean, Unit> getOnEraserToggled() {
        return (kotlin.jvm.functions.Function1<Boolean, Unit>) this.onEraserToggled;
    }

    public final void setOnBackgroundChanged(kotlin.jvm.functions.Function1<? super Integer, Unit> onBackgroundChanged) {
        Intrinsics.checkParameterIsNotNull(onBackgroundChanged, "<set-?>");
        this.onBackgroundChanged = onBackgroundChanged;
    }

    public final kotlin.jvm.functions.Function0<Unit> getOnUndo() {
        return this.onUndo;
    }

    public final void setOnVisibilityChanged(kotlin.jvm.functions.Function1<? super Boolean, Unit> onVisibilityChanged) {
        Intrinsics.checkParameterIsNotNull(onVisibilityChanged, "<set-?>");
        this.onVisibilityChanged = onVisibilityChanged;
    }

    public final kotlin.jvm.functions.Function0<Unit> getOnClear() {
        return this.onClear;
    }

    public final void setOnEraserToggled(kotlin.jvm.functions.Function1<? super Boolean, Unit> onEraserToggled) {
        Intrinsics.checkParameterIsNotNull(onEraserToggled, "<set-?>");
        this.onEraserToggled = onEraserToggled;
    }

    public final float getThickness() {
        return this.penThickness;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPenColor() {
        return this.penColor;
    }

    /**
     * Reports the flag kept by show and hide, not the view's real visibility; it is false before
     * the first show.
     */
    public final boolean isVisible() {
        return this.shown;
    }

    /**
     * A null view reaches Intrinsics.throwUninitializedPropertyAccessException("view") first; the view must come from createView.
     */
    public final void show() {
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        // The view is made visible before the callback fires, so the listener sees the new state.
        view.setVisibility(View.VISIBLE);
        this.setShown(true);
    }

    /**
     * Has the same precondition as show: createView must have run first.
     */
    public final void hide() {
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        // Invisible rather than gone, so the toolbar still takes up its layout space while hidden.
        view.setVisibility(View.INVISIBLE);
        this.setShown(false);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * These static bridges let the inner popup classes reach the private setters and fields of the
     * outer instance passed in.
     */
    public static final void applyThickness(WritingToolsView $this, float value) {
        $this.setThickness(value);
    }

    public static final void applyPenColor(WritingToolsView $this, int value) {
        $this.setPenColor(value);
    }

    public static final void applyBackgroundColor(WritingToolsView $this, int value) {
        $this.setBackgroundColor(value);
    }

    public static final LayoutInflater getInflater(WritingToolsView $this) {
        return $this.inflater;
    }

    public static final int[] getThicknessValues(WritingToolsView $this) {
        return $this.thicknessValues;
    }

    public static final int[] getColors(WritingToolsView $this) {
        return $this.colors;
    }

    public static final int[] getBackgroundColors(WritingToolsView $this) {
        return $this.backgroundColors;
    }

    public static final int getPopupWidth(WritingToolsView $this) {
        return $this.popupWidth;
    }

    public static final int getPopupHeight(WritingToolsView $this) {
        return $this.popupHeight;
    }

    /**
     * Returns the lazily created popup and creates it if this is the first access.
     */
    public static final WritingToolsView.BackgroundPopup backgroundPopupOf(WritingToolsView $this) {
        return $this.getBackgroundPopup();
    }

    public static final WritingToolsView.ThicknessPopup thicknessPopupOf(WritingToolsView $this) {
        return $this.getThicknessPopup();
    }

    public static final WritingToolsView.ColorPopup colorPopupOf(WritingToolsView $this) {
        return $this.getColorPopup();
    }

    /**
     * Background picker: a popup with transparent, black and white buttons, each mapped to an
     * index of backgroundColors.
     */
    @Metadata
    private final class BackgroundPopup {
        private final PanelPopupWindow popup;

        /**
         * Shown as a dropdown under the anchor; because the window is focusable and
         * outside-touchable, a tap outside closes it.
         */
        public final void showAt(View anchor) {
            Intrinsics.checkParameterIsNotNull(anchor, "anchor");
            this.popup.showAsDropDown(anchor);
        }

        /**
         * The index must be 0 to 2 or the array read throws. The popup closes after every pick,
         * even when the color is unchanged and no callback fires.
         */
        private final void selectBackground(int index) {
            WritingToolsView.applyBackgroundColor(WritingToolsView.this, WritingToolsView.getBackgroundColors(WritingToolsView.this)[index]);
            this.popup.dismiss();
        }

        /**
         * Runs once, on the first getBackgroundPopup call, and uses the outer instance's context
         * and shared popup size.
         */
        public BackgroundPopup() {
            PanelPopupWindow popupWindow = new PanelPopupWindow(WritingToolsView.this.getContext(), null, R.attr.popupMenuStyle);
            popupWindow.setWidth(WritingToolsView.getPopupWidth(WritingToolsView.this));
            popupWindow.setHeight(WritingToolsView.getPopupHeight(WritingToolsView.this));
            // Inflated with no parent, so the popup's size comes from setWidth and setHeight
            // rather than from the layout root's parameters.
            View root = WritingToolsView.getInflater(WritingToolsView.this).inflate(R.layout.pen_background_color, (ViewGroup)null, false);
            ViewUtils.setOnClick(root.findViewById(R.id.transparent), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.BackgroundPopup.this.selectBackground(0);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.black), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.BackgroundPopup.this.selectBackground(1);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.white), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.BackgroundPopup.this.selectBackground(2);
                }
            }));
            popupWindow.setContentView(root);
            // Outside touches and focus let a tap elsewhere close the popup without a selection.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAutoDismiss(true);
            this.popup = popupWindow;
        }
    }

    @Metadata
    private final class ColorPopup {
        private final PanelPopupWindow popup;

        public final void showAt(View anchor) {
            Intrinsics.checkParameterIsNotNull(anchor, "anchor");
            this.popup.showAsDropDown(anchor);
        }

        /**
         * Example: the red button passes 1 and selects the wine_red entry. setPenColor persists it
         * and fires onColorChanged only if it differs from penColor, and then the popup closes.
         */
        private final void selectColor(int index) {
            WritingToolsView.applyPenColor(WritingToolsView.this, WritingToolsView.getColors(WritingToolsView.this)[index]);
            this.popup.dismiss();
        }

        /**
         * Built on the first tap of the pen color button, with the same size and window settings
         * as the other popups.
         */
        public ColorPopup() {
            PanelPopupWindow popupWindow = new PanelPopupWindow(WritingToolsView.this.getContext(), null, R.attr.popupMenuStyle);
            popupWindow.setWidth(WritingToolsView.getPopupWidth(WritingToolsView.this));
            popupWindow.setHeight(WritingToolsView.getPopupHeight(WritingToolsView.this));
            View root = WritingToolsView.getInflater(WritingToolsView.this).inflate(R.layout.correcting_pen_color_panel, (ViewGroup)null, false);
            ViewUtils.setOnClick(root.findViewById(R.id.black), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ColorPopup.this.selectColor(0);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.red), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ColorPopup.this.selectColor(1);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.green), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ColorPopup.this.selectColor(2);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.white), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ColorPopup.this.selectColor(3);
                }
            }));
            popupWindow.setContentView(root);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAutoDismiss(true);
            this.popup = popupWindow;
        }
    }

    @Metadata
    private final class ThicknessPopup {
        private final PanelPopupWindow popup;

        public final void showAt(View anchor) {
            Intrinsics.checkParameterIsNotNull(anchor, "anchor");
            this.popup.showAsDropDown(anchor);
        }

        /**
         * Example: the mid button passes 2, which reads the 3 dp width in pixels and converts it
         * to float for setThickness. Picking the current width only closes the popup.
         */
        private final void selectThickness(int index) {
            WritingToolsView.applyThickness(WritingToolsView.this, (float)WritingToolsView.getThicknessValues(WritingToolsView.this)[index]);
            this.popup.dismiss();
        }

        /**
         * Built on the first tap of the thickness button, using the same size and window settings
         * as the other two popups.
         */
        public ThicknessPopup() {
            PanelPopupWindow popupWindow = new PanelPopupWindow(WritingToolsView.this.getContext(), null, R.attr.popupMenuStyle);
            popupWindow.setWidth(WritingToolsView.getPopupWidth(WritingToolsView.this));
            popupWindow.setHeight(WritingToolsView.getPopupHeight(WritingToolsView.this));
            View root = WritingToolsView.getInflater(WritingToolsView.this).inflate(R.layout.correcting_pen_thickness_panel, (ViewGroup)null, false);
            ViewUtils.setOnClick(root.findViewById(R.id.thin), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ThicknessPopup.this.selectThickness(0);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.normal), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ThicknessPopup.this.selectThickness(1);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.mid), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ThicknessPopup.this.selectThickness(2);
                }
            }));
            ViewUtils.setOnClick(root.findViewById(R.id.thick), (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                public Object invoke(Object value) {
                    this.accept((View) value);
                    return Unit.INSTANCE;
                }

                public final void accept(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    WritingToolsView.ThicknessPopup.this.selectThickness(3);
                }
            }));
            popupWindow.setContentView(root);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAutoDismiss(true);
            this.popup = popupWindow;
        }
    }
}
