/*
 * Drives a slide-in panel that offers two clarity choices inside a PlayerControlView. The toggle
 * button shows or hides the container by animating its alpha and shifting it sideways by the
 * clarity_container_width dimension. panelVisible gates both directions, so each call animates
 * only on a real state change. Picking high (2) or low (1) moves the selection flag, notifies the
 * optional ClaritySwitchListener, relabels the toggle with the hd or sd string and hides the
 * panel. The animator listeners disable the toggle while an animation runs. refreshClarityState
 * sets the starting choice from the control's URIs.
 */
package com.pelmetor.wplayer;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public final class ClarityController {

    /**
     * Empty holder with a private constructor; no member of this class reads it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Callback told which clarity the user tapped; it is not called by setClarity or
     * refreshClarityState.
     */
    public interface ClaritySwitchListener {
        void selectHigh();

        void selectLow();
    }

    private TextView clarityButton;
    private View clarityContainer;
    private TextView highButton;
    private TextView lowButton;
    private ClaritySwitchListener claritySwitchListener;
    /**
     * Starts true, so the first tap on the toggle runs hidePanel rather than showPanel.
     */
    private boolean panelVisible;
    private PlayerControlView control;
    /**
     * 1 means low and 2 means high, as the high and low click handlers and setClarity use them.
     */
    private int currentClarity;

    public ClarityController(PlayerControlView control) {
        this.panelVisible = true;
        this.currentClarity = 1;

        this.control = control;

        View view = control.findViewById(R.id.clarity_btn);
        this.clarityButton = (TextView)view;
        view = control.findViewById(R.id.clarity_container);
        this.clarityContainer = view;
        view = control.findViewById(R.id.high);
        this.highButton = (TextView)view;
        view = control.findViewById(R.id.low);
        this.lowButton = (TextView)view;
        // The shared instance returns true from onTouch, so touches on the panel never fall
        // through to the player views underneath.
        OnTouchListener blockTouches = (OnTouchListener) ConsumeTouchListener.INSTANCE;
        this.clarityContainer.setOnTouchListener(blockTouches);
        this.clarityButton.setOnClickListener((OnClickListener) (new OnClickListener() {
            public final void onClick(View v) {
                if (ClarityController.this.isPanelVisible()) {
                    ClarityController.this.hidePanel();
                } else {
                    ClarityController.showPanelFor(ClarityController.this);
                }

            }
        }));
        this.highButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // Updates the flags before notifying the listener, so the listener already sees
                // currentClarity as 2.
                ClarityController.this.setClarity(2);
                ClaritySwitchListener listener = ClarityController.this.getClaritySwitchListener();
                if (listener != null) {
                    listener.selectHigh();
                }

                ClarityController.getClarityButton(ClarityController.this).setText((CharSequence)ClarityController.getControl(ClarityController.this).getResources().getString(R.string.hd));
                ClarityController.this.hidePanel();
            }
        });
        this.lowButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                ClarityController.this.setClarity(1);
                ClaritySwitchListener listener = ClarityController.this.getClaritySwitchListener();
                if (listener != null) {
                    listener.selectLow();
                }

                ClarityController.getClarityButton(ClarityController.this).setText((CharSequence)ClarityController.getControl(ClarityController.this).getResources().getString(R.string.sd));
                ClarityController.this.hidePanel();
            }
        });
        // Disables the toggle on start and re-enables it on end or cancel, so a second tap cannot
        // start an opposing animation mid-slide. Only the show listener makes the container
        // VISIBLE.
        this.showListener = (AnimatorListener)(new AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(true);
            }

            public void onAnimationEnd(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(true);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(false);
                ClarityController.getClarityContainer(ClarityController.this).setVisibility(View.VISIBLE);
            }
        });
        this.hideListener = (AnimatorListener)(new AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(true);
            }

            public void onAnimationEnd(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(true);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                ClarityController.getClarityButton(ClarityController.this).setEnabled(false);
            }
        });
    }

    public static final void showPanelFor(ClarityController controller) {
        controller.showPanel();
    }

    /**
     * Static accessors give the anonymous listeners direct access to private fields.
     */
    public static final TextView getClarityButton(ClarityController controller) {
        return controller.clarityButton;
    }

    public static final PlayerControlView getControl(ClarityController controller) {
        return controller.control;
    }

    public static final View getClarityContainer(ClarityController controller) {
        return controller.clarityContainer;
    }

    /**
     * Returns at once if already shown. Otherwise it fades to alpha 1 over 300 ms and shifts left
     * by the container width. hidePanel shifts right by the same amount, so one show and one hide
     * cancel out.
     */
    private final void showPanel() {
        if (panelVisible) {
            return;
        }

        this.panelVisible = true;
        ViewPropertyAnimator animator = this.clarityContainer.animate();
        animator.alpha(1f).setDuration(300L).translationXBy(-control.getResources().getDimensionPixelOffset(R.dimen.clarity_container_width)).setListener(
            showListener).start();
    }

    /**
     * Assigned once in the constructor; they must exist before the first show or hide call passes
     * them to setListener.
     */
    private final AnimatorListener showListener;
    private final AnimatorListener hideListener;

    /**
     * Any value other than 2 is treated as low and shows the low flag. Both flags are found
     * through the control view on every call.
     */
    public final void setClarity(int clarity) {
        this.currentClarity = clarity;
        View view;
        if (clarity == 2) {
            view = control.findViewById(R.id.low_select_flag);
            view.setVisibility(View.GONE);
            view = control.findViewById(R.id.high_select_flag);
            view.setVisibility(View.VISIBLE);
        } else {
            view = control.findViewById(R.id.high_select_flag);
            view.setVisibility(View.GONE);
            view = control.findViewById(R.id.low_select_flag);
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void setClaritySwitchListener(ClaritySwitchListener claritySwitchListener) {
        this.claritySwitchListener = claritySwitchListener;
    }

    public final boolean isPanelVisible() {
        return this.panelVisible;
    }

    public final ClaritySwitchListener getClaritySwitchListener() {
        return this.claritySwitchListener;
    }

    /**
     * Prefers low whenever the low URI is non-empty. Example: low null and high set gives clarity
     * 2 and the hd label, with the low row GONE. If both are empty, clarity becomes 2 and both
     * rows are GONE.
     */
    public final void refreshClarityState() {
        String lowUri = control.getLowUri();
        if (lowUri != null && lowUri.length() > 0) {
            setClarity(1);
            this.clarityButton.setText((CharSequence)this.control.getResources().getString(R.string.sd));
        } else {
            setClarity(2);
            this.clarityButton.setText((CharSequence)this.control.getResources().getString(R.string.hd));
        }

        View highContainer = this.control.findViewById(R.id.high_clarity_container);
        String highUri = this.control.getHighUri();
        // Each choice row is shown only if its URI is non-null and non-empty, independently of the
        // chosen clarity.
        highContainer.setVisibility(highUri != null && highUri.length() > 0 ? View.VISIBLE : View.GONE);
        View lowContainer = this.control.findViewById(R.id.low_clarity_container);
        String currentLowUri = this.control.getLowUri();
        lowContainer.setVisibility(currentLowUri != null && currentLowUri.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirror of showPanel: it fades to alpha 0 over 300 ms and shifts right by the container
     * width. The container stays in the layout at alpha 0.
     */
    public final void hidePanel() {
        if (!this.panelVisible) {
            return;
        }

        this.panelVisible = false;
        ViewPropertyAnimator animator = this.clarityContainer.animate();
        animator.alpha(0f).setDuration(300L).translationXBy(control.getResources().getDimensionPixelOffset(R.dimen.clarity_container_width)).setListener(
            hideListener).start();
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
