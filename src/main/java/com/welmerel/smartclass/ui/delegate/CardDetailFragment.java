/*
 * Shows one card's title and rich-text content and lets the user flip the card between a read mode
 * and a hide mode. A tap on the left or right third of the card runs a 3D rotation in two halves
 * and switches mode at the halfway point. The mode field is shared by switchMode and the Touch
 * listener. Switching to hide sets the suppressed flag on every UnderlineSpan in the content, and
 * in hide mode pressing the text flips those flags until the touch ends. initialize wires the
 * views and listeners first and only then asks the presenter for the card.
 */
package com.welmerel.smartclass.ui.delegate;

import android.annotation.SuppressLint;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Card;
import com.welmerel.smartclass.ui.contract.CardContract;
import com.pelmetor.animation.Rotate3dAnimation;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span2.UnderlineSpan;

public final class CardDetailFragment extends DialogBaseView<CardContract.View2> implements CardContract.Presenter {
    
    public static final Companion Companion = new Companion();
    
    /**
     * Read mode is the starting value of mode, and Touch ignores all touches while in it.
     */
    private static final int modeRead = 0;
    
    private static int modeHide = 1;
    
    /**
     * Depth passed to both rotation halves; each half lasts flipDuration milliseconds, so a full
     * flip takes 600 ms.
     */
    private static float cameraDepth = 500f;
    private static long flipDuration = 300L;
    
    private final int layoutId = R.layout.fragment_inventory_detail;
    
    private RichTextRenderer parser;
    
    private ImageView eyeView;
    private TextView contentView;
    
    /**
     * Changed only by switchMode, midway through a flip.
     */
    private int mode = modeRead;
    
    private View leftView;
    private View rightView;
    
    // Flips the card halfway, switches the mode, then flips it back into view.
    private void onSideClick(View view) {
        // Both tap areas stay disabled until the second half ends, so a second tap can't start a
        // flip while one is running.
        leftView.setEnabled(false);
        rightView.setEnabled(false);
        
        View card = getRootView();
        // The left area rotates to -90 degrees and the right to +90, so the two sides spin in
        // opposite directions.
        final float degrees = view == leftView ? -90f : 90f;
        
        Rotate3dAnimation animation = new Rotate3dAnimation(0f, degrees, getCenterX(), getCenterY(), cameraDepth, true);
        animation.setDuration(flipDuration);
        // Fill-after holds the card at plus or minus 90 degrees until the second half replaces the
        // animation.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation1) {
            
            }
            
            @Override
            public void onAnimationEnd(Animation animation1) {
                // The mode switch and the second half are posted to the root view, so they run
                // after this end callback returns rather than inside it.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The text and icon change while the card stands at 90 degrees, between
                        // the two halves.
                        switchMode();
                        // Starts from the opposite angle of where the first half stopped. For the
                        // left side the first half goes 0 to -90 and this half goes 90 to 0, so
                        // the turn keeps one direction and ends face-on.
                        Rotate3dAnimation animation2 = new Rotate3dAnimation(view == leftView ? 90f : -90f,
                                                                               0f,
                                                                               getCenterX(),
                                                                               getCenterY(),
                                                                               cameraDepth,
                                                                               false);
                        animation2.setDuration(flipDuration);
                        animation2.setFillAfter(true);
                        animation2.setInterpolator(new DecelerateInterpolator());
                        animation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            
                            }
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // These are re-enabled only here, at the end of the second half.
                                leftView.setEnabled(true);
                                rightView.setEnabled(true);
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            
                            }
                        });
                        getRootView().startAnimation(animation2);
                    }
                });
            }
            
            @Override
            public void onAnimationRepeat(Animation animation1) {
            
            }
        });
        card.startAnimation(animation);
    }
    
    private float getCenterX() {
        // The integer division happens before widening to float, so a width of 301 gives 150, not
        // 150.5.
        return getRootView().getWidth()/2;
    }
    
    private float getCenterY() {
        return getRootView().getHeight()/2;
    }
    
    /**
     * Toggles mode and the eye icon. It then sets every UnderlineSpan's suppressed flag to true in
     * hide mode and false in read mode, so all spans match the mode even after touches flipped
     * them.
     */
    private void switchMode() {
        if (mode == modeRead) {
            mode = modeHide;
            eyeView.setImageResource(R.mipmap.ic_inventory_mode_hide);
        } else {
            mode = modeRead;
            eyeView.setImageResource(R.mipmap.ic_inventory_mode_read);
        }
        
        CharSequence cs = contentView.getText();
        // For plain text, only the mode and the icon change.
        if (!(cs instanceof Spanned)) {
            return;
        }
        
        Spanned spanned = (Spanned) cs;
        
        UnderlineSpan[] spans = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spans[i].setSuppressed(mode == modeHide);
        }
        // Redraws the text so the changed flags show.
        contentView.invalidate();
    }
    
    @Override
    public void showCard(Card card) {
        // Title and content both go through the shared renderer; switchMode and Touch later read
        // spans from the content view's text.
        parser.show((TextView) findView(io.engine.R.id.title), card.getCard_title());
        parser.show((TextView) findView(R.id.content), card.getContent());
        
        // The eye icon is made visible only once a card has been shown.
        eyeView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void initialize() {
        // parser and eyeView are set before submitCard is called at the end, so a showCard that
        // follows right away finds them ready.
        parser = RichTextRenderer.getInstance();
        
        eyeView = (ImageView) findView(R.id.eye);
        
        contentView = (TextView) findView(R.id.content);
        contentView.setOnTouchListener(new Touch());
        
        leftView = findView(R.id.left);
        leftView.setOnClickListener(new Left());
        
        rightView = findView(R.id.right);
        rightView.setOnClickListener(new Right());
        
        View card = findView(R.id.card);
        // The card's width is known only after layout, so the tap areas are sized in a global
        // layout listener.
        card.getViewTreeObserver().addOnGlobalLayoutListener(new Content(card));
    
        getPresenter().submitCard();
    }
    
    @Override
    public int getLayoutId() {
        return layoutId;
    }
    
    private final class Left implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            onSideClick(leftView);
        }
    }
    
    private final class Right implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            onSideClick(rightView);
        }
    }
    
    // Sizes the left and right tap areas to a third of the card's width each.
    private final class Content implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View card;
        
        Content(View card) {
            this.card = card;
        }
        
        @Override
        public void onGlobalLayout() {
            // The listener removes itself on its first call, so the sizing runs once even though
            // global layout fires again.
            card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            
            // Each area gets a third of the card's width and the full height (-1 is MATCH_PARENT).
            // A card 900 px wide gives two 300 px areas at the left and right edges, and the
            // middle third is left without a tap area.
            int w = findView(R.id.card).getWidth()/3;
            leftView.setLayoutParams(new FrameLayout.LayoutParams(w, -1, Gravity.LEFT));
            rightView.setLayoutParams(new FrameLayout.LayoutParams(w, -1, Gravity.RIGHT));
        }
    }
    
    // In hide mode, pressing the text toggles the hidden spans while the touch lasts.
    @SuppressLint("ClickableViewAccessibility")
    private final class Touch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false in read mode, so the touch is not consumed.
            if (mode == Companion.getModeRead()) {
                return false;
            }
            
            CharSequence cs = contentView.getText();
            if (!(cs instanceof Spanned)) {
                return false;
            }
            
            Spanned spanned = (Spanned) cs;
            UnderlineSpan[] spans = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
            int action = event != null ? event.getAction() : -1;
            // DOWN flips each span's flag and UP or CANCEL flips it back, so in hide mode the
            // spans are unsuppressed only while the finger is down. Other actions change nothing
            // but are still consumed. A null event gives -1 and changes nothing.
            if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
                for (int i = 0; i < spans.length; i++) {
                    UnderlineSpan cs2 = spans[i];
                    cs2.setSuppressed(!cs2.isSuppressed());
                }
            }
            contentView.invalidate();
            return true;
        }
    }
    
    /**
     * Gives other classes the read-mode value, the camera depth and the flip duration; Touch uses
     * it to check for read mode.
     */
    public static final class Companion {
        private Companion() {
        }
        
        public final int getModeRead() {
            return modeRead;
        }
        
        public final float getCameraDepth() {
            return cameraDepth;
        }
        
        public final long getFlipDuration() {
            return flipDuration;
        }
    }
}
