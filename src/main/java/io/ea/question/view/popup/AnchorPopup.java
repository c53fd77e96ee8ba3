/*
 * Base for popups attached to an anchor view, below it or flipped above it. The constructor
 * inflates the layout into root, reads size dimensions from resources and builds a
 * StyledPopupWindow whose width follows the fullWidth and limitWidth flags. show keeps the anchor
 * weakly, attaches a global-layout listener to root, and calls computePosition for offsets and a
 * clamped size before showing the window as a drop-down. Whenever the content view's size later
 * changes, the listener recomputes the position and updates the window in place. Subclasses supply
 * getContentView, whose height drives vertical placement.
 */
package io.ea.question.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.transition.Transition;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;

import java.lang.ref.WeakReference;

public abstract class AnchorPopup {
    /**
     * Assigned in inflatePopup during construction; every read checks for null and raises Kotlin's
     * uninitialized-property error if reached earlier.
     */
    private StyledPopupWindow popup;
    private View root;
    /**
     * Pixel sizes loaded in inflatePopup: maxWidth caps the width, overlapGap and verticalOffset
     * eat into vertical space, and horizontalOffset is kept off each screen edge.
     */
    private int maxWidth;
    private int overlapGap;
    private int verticalOffset;
    private int horizontalOffset;
    /**
     * Last content size seen by the layout listener; starting at zero means the first nonzero
     * layout always triggers a reposition.
     */
    private int width;
    private int height;
    private final Context context;
    private final boolean limitWidth;
    private final boolean fullWidth;
    /**
     * Two-element buffer reused by computePosition for getLocationInWindow, holding x then y.
     */
    private final int[] location ;
    /**
     * Held weakly so an open popup does not keep a discarded anchor alive; the listener does
     * nothing once the reference is cleared.
     */
    private WeakReference<View> anchor;
    /**
     * One mutable result shared by every computePosition call, so each call overwrites the
     * previous values.
     */
    private final PopupPosition position;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Flips above the anchor when the popup would pass the screen bottom, choosing whichever side
     * has more room and clamping the height to it. Example: screen 2000, anchor at y 1700 with
     * height 100, content 400, offset 10, gap 10. That gives 2220 > 2000, above = 1700-10-20 =
     * 1670 and below = 2000-1820 = 180. It goes above with height 400 and offsetY -(100+400+10) =
     * -510.
     */
    private final PopupPosition computePosition(View anchor) {
        anchor.getLocationInWindow(this.location);
        int winX=this.location[0];
        int y=this.location[1];
        int height =this.getContentView().getHeight();
        this.position.setHeight(height);
        this.position.setOffsetY(this.verticalOffset);
        if(anchor.getHeight()+y+height+this.verticalOffset+this.overlapGap>ViewExtensionsKt.getScreenHeight(this.context)){
            int spaceAbove=y-this.verticalOffset-this.overlapGap*2;
            int spaceBelow=ViewExtensionsKt.getScreenHeight(this.context)-(y+anchor.getHeight()+this.verticalOffset+this.overlapGap);
            int newHeight;
            if(spaceAbove>spaceBelow){
                if(height>spaceAbove){
                    newHeight=spaceAbove;
                } else{
                    newHeight=height;

                }
                this.position.setHeight(newHeight);
                this.position.setOffsetY(-(anchor.getHeight()+this.position.getHeight2()+this.verticalOffset));
            }else{
                if(height>spaceBelow){
                    newHeight=spaceBelow;
                }else{
                    newHeight=height;
                }
                this.position.setHeight(newHeight);

            }
        }
        // Width starts at screen width minus both side offsets. Unless fullWidth is set, a root no
        // wider than that drops to maxWidth, and then to the root's own width if it fits within
        // maxWidth. Example: screen 1080, offset 24, max 800, root 600 gives 1032, then 800, then
        // 600.
        int popupWidth= ViewExtensionsKt.getScreenWidth(this.context)-this.horizontalOffset*2;
        if(!fullWidth) {
            View rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
            }
            if (rootView.getWidth()<=popupWidth){
                rootView=this.root;
                if(rootView==null){
                    Intrinsics.throwUninitializedPropertyAccessException("root");

                }
                int rootWidth=rootView.getWidth();
                popupWidth=this.maxWidth;
                if(rootWidth<=popupWidth) {
                    rootView = this.root;
                    if (rootView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                    }
                    popupWidth=rootView.getWidth();
                }
            }
        }
        this.position.setWidth(popupWidth);
        this.position.setOffsetX(0);
        // If the right edge plus horizontalOffset passes the screen, the popup is shifted left by
        // the overflow. Example: x 700, width 600, offset 24 gives 1324 on a 1080 screen, so
        // offsetX becomes -244.
        int maxRight= winX+this.position.getWidth2()+this.horizontalOffset;
        if(maxRight>ViewExtensionsKt.getScreenWidth(this.context)) {
            this.position.setOffsetX(ViewExtensionsKt.getScreenWidth(this.context) - maxRight);
        }
        // Before Lollipop, width and height grow by 16dp and the origin moves 8dp left and up,
        // half the added size.
        if(ViewExtensionsKt.getPreLollipop()){
            int extra=ViewExtensionsKt.dpToPx(this.context,16);
            int padding=extra/2;
            this.position.setHeight(this.position.getHeight2()+extra);
            this.position.setWidth(this.position.getWidth2()+extra);
            this.position.setOffsetX(this.position.getOffsetX()-padding);
            this.position.setOffsetY(this.position.getOffsetY()-padding);
        }
        return this.position;
    }

    /**
     * Runs once from the constructor. Inflating against a throwaway FrameLayout with attachToRoot
     * false gives root its XML layout params without adding it to any parent.
     */
    private final void inflatePopup(int layoutRes) {
        this.maxWidth = this.context.getResources().getDimensionPixelSize(R.dimen.popupWidthLimit);
        this.overlapGap = this.context.getResources().getDimensionPixelSize(R.dimen.libq_popup_overlap_gap);
        this.verticalOffset = this.context.getResources().getDimensionPixelSize(R.dimen.libq_popup_vertical_offset);

        this.horizontalOffset = this.context.getResources().getDimensionPixelSize(R.dimen.libq_popup_horizontal_offset);
        FrameLayout tmp = new FrameLayout(this.context);
        View view= LayoutInflater.from(this.context).inflate(layoutRes, (ViewGroup) tmp, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026flate(layout, tmp, false)");
        this.root = view;
        StyledPopupWindow popupWindow = new StyledPopupWindow(this.context, (AttributeSet) null, R.attr.popupMenuStyle);
        popupWindow.setBackgroundColor(Color.WHITE);
        // On API 23 and up the enter and exit transitions are cleared and the dialog animation
        // style is used instead.
        if(Build.VERSION.SDK_INT>=23){
            Transition noTransition=(Transition)null;
            popupWindow.setEnterTransition(noTransition);
            popupWindow.setExitTransition(noTransition);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        this.popup = popupWindow;
        View rootView=this.root;
        if(rootView==null){
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams)rootView.getLayoutParams();

        // fullWidth takes screen width minus both offsets, and limitWidth takes maxWidth.
        // Otherwise a positive XML width is kept, and anything else becomes WRAP_CONTENT: zero, or
        // the negative match_parent and wrap_content constants.
        int newWidth;
        if(this.fullWidth) {
            newWidth = ViewExtensionsKt.getScreenWidth(this.context) - this.horizontalOffset * 2;
        } else{
            if(this.limitWidth){
                newWidth=this.maxWidth;
            }else{
                if(layoutParams.width>0){
                    newWidth=layoutParams.width;
                }else{
                    newWidth=ViewGroup.LayoutParams.WRAP_CONTENT;

                }
            }
        }
        popupWindow=this.popup;
        if(popupWindow==null) {
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.setWidth(newWidth);
        popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        rootView=this.root;
        if(rootView==null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        popupWindow.setContentView(rootView);
        popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.setFocusable(true);
        popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.setOutsideTouchable(true);
    }

    public final View getRoot(){
        View rootView=this.root;
        if(rootView==null){
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        return rootView;
    }

    /**
     * Removing the listener before adding it keeps repeated show calls from registering it twice
     * on root's observer.
     */
    public final void show(View anchor) {
        Intrinsics.checkParameterIsNotNull(anchor,"anchor");
        this.anchor=new WeakReference<>(anchor);
        View rootView=this.root;
        if(rootView==null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");

        }
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        rootView=this.root;
        if(rootView==null){
            Intrinsics.throwUninitializedPropertyAccessException("root");
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        PopupPosition newPosition=this.computePosition(anchor);
        // A computed height of zero is not applied, so the window keeps WRAP_CONTENT or whatever
        // height an earlier show set.
        if(newPosition.getHeight2()>0){
          StyledPopupWindow popupWindow=this.popup;
          if(popupWindow==null){
              Intrinsics.throwUninitializedPropertyAccessException("popup");
          }
          popupWindow.setHeight(newPosition.getHeight2());
        }
        StyledPopupWindow popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.showAsDropDown(anchor,newPosition.getOffsetX(),newPosition.getOffsetY());
    }

    protected abstract View getContentView();

    /**
     * Hides the window only; the layout listener stays on root and the anchor reference is kept.
     */
    public final void dismiss(){
        StyledPopupWindow popupWindow=this.popup;
        if(popupWindow==null){
            Intrinsics.throwUninitializedPropertyAccessException("popup");
        }
        popupWindow.dismiss();
    }

    /**
     * Builds the reposition listener, then inflates and configures the window, so root and popup
     * are both set once construction returns.
     */
    public AnchorPopup(Context context, int layoutRes, boolean limitWidth, boolean fullWidth) {
        Intrinsics.checkParameterIsNotNull(context,"context");
        this.context = context;
        this.limitWidth = limitWidth;
        this.fullWidth = fullWidth;
        this.location = new int[2];
        this.position = new PopupPosition();
        this.layoutListener = (ViewTreeObserver.OnGlobalLayoutListener) (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                WeakReference<View> currentAnchor = AnchorPopup.this.anchor;
                if (currentAnchor != null) {
                    View anchorView;
                    if ((anchorView = currentAnchor.get()) != null) {
                        Intrinsics.checkExpressionValueIsNotNull(anchorView, "currentAnchor?.get() ?: \u2026rn@OnGlobalLayoutListener");
                        int currentWidth = AnchorPopup.this.getContentView().getWidth();
                        int currentHeight = AnchorPopup.this.getContentView().getHeight();
                        // Reposition only when the content size changed
                        if (currentWidth != AnchorPopup.this.width || currentHeight != AnchorPopup.this.height) {
                            // The new size is stored before updating, so a layout pass caused by
                            // the update reports the same size and does not reposition again.
                            AnchorPopup.this.width = currentWidth;
                            AnchorPopup.this.height = currentHeight;
                            PopupPosition newPosition = AnchorPopup.this.computePosition(anchorView);
                            StyledPopupWindow popupWindow = AnchorPopup.this.popup;
                            if (popupWindow == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("popup");
                            }
                            popupWindow.update(anchorView, newPosition.getOffsetX(), newPosition.getOffsetY(), newPosition.getWidth2(), newPosition.getHeight2());
                        }
                    }


                }
            }
        });
        this.inflatePopup(layoutRes);
    }

    // Kotlin default-arguments constructor: bit 4 defaults limitWidth, bit 8 defaults fullWidth
    public AnchorPopup(Context context, int layoutRes, boolean limitWidth, boolean fullWidth, int defaultsMask, DefaultConstructorMarker marker) {
        // A defaulted fullWidth becomes true on phones and false on tablets; a defaulted
        // limitWidth is false.
        this(context, layoutRes, (defaultsMask & 4) != 0 ? false : limitWidth, (defaultsMask & 8) != 0 ? !ViewExtensionsKt.isTablet(context) : fullWidth);
    }

    /**
     * Pixel offsets and size passed from computePosition to showAsDropDown and update; toString
     * prints them as [offsetX, offsetY, width, height].
     */
    @Metadata
    private static final class PopupPosition {
        private int offsetX;
        private int offsetY;
        private int width;
        private int height;

        public final int getOffsetX() {
            return this.offsetX;
        }

        public final void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public final int getOffsetY() {
            return this.offsetY;
        }

        public final void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }

        public final int getWidth2() {
            return this.width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final int getHeight2() {
            return this.height;

        }

        public final void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "[" + this.offsetX + ", " + this.offsetY + ", " + this.width + ", " + this.height + "]";
        }
    }
}
