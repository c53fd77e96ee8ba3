/*
 * Shows a prompt with a title, a scrollable message, cancel and confirm buttons and an optional
 * extra layout, all configured through setters before it is shown. createView inflates a fixed
 * layout, then onDialogViewCreated, called from BaseDialogFragment.onCreateDialog, fills the views
 * from the fields; setters called after the dialog is created have no effect until it is created
 * again. Each button runs its action and then dismiss(). onDismiss runs dismissAction before the
 * superclass handling, so dismissAction follows either button's action and also runs on any other
 * dismissal.
 */
package com.welmerel.component.widget.prompt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.Unit;

import com.welmerel.component.R;
import com.welmerel.component.fragment.BaseDialogFragment;
import com.welmerel.component.util.DensityUtil;
import com.welmerel.component.util.ViewUtils;

/**
 * A dialog fragment that show a prompt
 */
public final class PromptDialog extends BaseDialogFragment {


    /**
     * A non-empty default, so the title row shows unless setTitle is given an empty text.
     */
    private CharSequence title = "注意事项";

    private CharSequence message = "";


    /**
     * An empty cancelText hides the cancel button; confirmText has no such check, and the confirm
     * button always shows.
     */
    private CharSequence cancelText = "取消";

    private CharSequence confirmText = "确定";


    /**
     * The defaults are do-nothing singletons, so invoke() never needs a null check.
     */
    @NonNull
    private Function0<Unit> cancelAction = (Function0<Unit>) NoOpCancelAction.INSTANCE;

    @NonNull
    private Function0<Unit> confirmAction = (Function0<Unit>) NoOpConfirmAction.INSTANCE;

    @NonNull
    private Function0<Unit> dismissAction = (Function0<Unit>) NoOpDismissAction.INSTANCE;

    @NonNull
    private Function1<? super View, Unit> extraInit = NoOpViewAction.INSTANCE;

    /**
     * 0 means no extra layout: the extra stub is removed instead of inflated.
     */
    private int layoutResId;

    public PromptDialog() {
    }

    @Override
    public View createView(LayoutInflater layoutInflater,
                           ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
        Intrinsics.checkParameterIsNotNull(container, "container");

        // Inflated against the dummy parent without attaching, so the root keeps its layout
        // params, which setupDialogView copies to the window.
        View view = layoutInflater.inflate(R.layout.app_prompt_dialog, container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "layoutInflater.inflate(R…dialog, container, false)");
        return view;
    }

    @Override
    public void onDialogViewCreated(Dialog d, final View root) {
        Intrinsics.checkParameterIsNotNull(d, "d");
        Intrinsics.checkParameterIsNotNull(root, "v");

        // Once laid out, limit the scroller to at most 480 (converted by DensityUtil)
        root.findViewById(R.id.scroller).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = root.findViewById(R.id.scroller).getHeight();
                Context context = getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                }
                int maxHeight = DensityUtil.dpToPx(context, 480);
                // The height is 0 until a real layout pass has run, so the listener stays until
                // then and removes itself after one resize. For example, if dpToPx gives 1440 px,
                // a 2000 px scroller is capped at 1440 px, while a 900 px one keeps 900 px.
                if (height != 0) {
                    //停止监听 Layout
                    root.findViewById(R.id.scroller).getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    //设置 scroller 的高度
                    View scroller = root.findViewById(R.id.scroller);
                    ViewGroup.LayoutParams layoutParams = scroller.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = (height > maxHeight ? maxHeight : height);
                        scroller.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        TextView mTitle = root.findViewById(R.id.title);
        mTitle.setText(title);
        mTitle.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);

        root.<TextView>findViewById(R.id.msg).setText(message);


        TextView mCancel = root.findViewById(R.id.cancel);
        mCancel.setText(cancelText);
        mCancel.setVisibility(cancelText.length() > 0 ? View.VISIBLE : View.GONE);
        // Cancel runs its action first and then dismiss(), so onDismiss and dismissAction follow
        // the cancel action.
        ViewUtils.setOnClick((View) mCancel, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                getCancelAction().invoke();
                dismiss();
                return Unit.INSTANCE;
            }
        });

        TextView mConfirm = root.findViewById(R.id.ok);
        mConfirm.setText(confirmText);
        ViewUtils.setOnClick((View) mConfirm, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                getConfirmAction().invoke();
                dismiss();
                return Unit.INSTANCE;
            }
        });

        // Without layoutResId the extra view is removed from the content group; with it, the extra
        // view must be a ViewStub, whose inflated layout is handed to extraInit.
        if (layoutResId == 0) {
            ViewGroup mContent = root.findViewById(R.id.content);
            View mExtra = root.findViewById(R.id.extra);
            //noinspection ConstantConditions
            mContent.removeView(mExtra);
        } else {
            ViewStub mExtra = root.findViewById(R.id.extra);
            mExtra.setLayoutResource(layoutResId);
            View extra = mExtra.inflate();
            extraInit.invoke(extra);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before super.onDismiss, which clears BaseDialogFragment's shown flag.
        dismissAction.invoke();
        super.onDismiss(dialog);
    }

    /**
     * Must be set before the dialog is created, since it is read only in onDialogViewCreated.
     */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public Function0<Unit> getCancelAction() {
        return cancelAction;
    }


    @NonNull
    public Function0<Unit> getConfirmAction() {
        return confirmAction;
    }


    public void setCancelAction(@NonNull Function0<Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setExtraInit(@NonNull Function1<? super View, Unit> extraInit) {
        this.extraInit = extraInit;
    }

    public void setTitle(@NonNull CharSequence title) {
        this.title = title;
    }

    public void setConfirmAction(@NonNull Function0<Unit> confirmAction) {
        this.confirmAction = confirmAction;
    }

    public void setMessage(@NonNull CharSequence message) {
        this.message = message;
    }

    public void setDismissAction(@NonNull Function0<Unit> dismissAction) {
        this.dismissAction = dismissAction;
    }

    public void setCancelText(@NonNull CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(@NonNull CharSequence confirmText) {
        this.confirmText = confirmText;
    }


}
