/*
 * Runs a phone-number step that collects a phone number and a verification code, validates them
 * and signals completion. initialize must run first: it binds the two inputs and the code button
 * and wires the clicks, and checkInput and the getters read those bindings. The code button passes
 * the trimmed phone number to the view through showTitle. The next button posts EventPhoneVerified
 * once both fields are non-blank. The resend countdown runs on the shared UI handler:
 * onPreviousClick starts it and onNextClick cancels it.
 */
package com.welmerel.smartclass.ui.delegate;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Metadata;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.EventBus;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.event.EventPhoneVerified;
import com.welmerel.smartclass.ui.contract.PagerContract;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

@Metadata
public final class PhoneRegisterFragment extends DialogBaseView<PagerContract.View> implements
        PagerContract.Presenter {
    public PhoneRegisterFragment() {
        super();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private final int layoutId = R.layout.fragment_register_phone;
    private String phoneNumber = "";
    private String code = "";
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView verifyButton;
    /**
     * Seconds left before the code button is enabled again; it counts down from 60 and is set back
     * to 60 when it reaches zero, so the next start runs a full minute.
     */
    private int countdown = 60;
    // Ticks once per second on the resend button until the countdown runs out
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is shown. From 60 the first run shows 59, and the
            // run that drops 1 to 0 still shows 0 with the button disabled. Only the run one
            // second after that takes the reset branch, so a full cycle is 61 runs.
            if (countdown > 0) {
                countdown--;
                TextView verifyButton = PhoneRegisterFragment.this.verifyButton;
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Locale locale = Locale.getDefault();
                Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.getDefault()");
                Object[] args = {countdown};
                String format = String.format(locale, "%1$d秒后重新获取", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
                verifyButton.setText(format);
                verifyButton.setEnabled(false);
                // The task reposts itself, and that is what keeps the countdown going; each tick
                // schedules one more tick a second later on the UI thread.
                ComponentLocator.getUiHandler().postDelayed(this, 1000L);
            } else {
                countdown = 60;
                verifyButton.setText("重新获取");
                verifyButton.setEnabled(true);
                // Drops any still-queued run of this task, so ticking stops until the task is
                // posted again.
                ComponentLocator.getUiHandler().removeCallbacks(this);
            }
        }
    };

    @Override
    public void initialize() {
        View phoneView = findView(R.id.phone);
        if (phoneView == null) {
            Intrinsics.throwNpe();
        }
        this.phoneEditText = (EditText) phoneView;
        View codeView = findView(R.id.verification_code);
        if (codeView == null) {
            Intrinsics.throwNpe();
        }
        this.codeEditText = (EditText) codeView;
        View verifyView = findView(R.id.get_verification_code);
        if (verifyView == null) {
            Intrinsics.throwNpe();
        }
        this.verifyButton = (TextView) verifyView;
        TextView textView = this.verifyButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("getVerifyCodeBtn");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Editable phoneText = PhoneRegisterFragment.this.phoneEditText.getText();
                Intrinsics.checkExpressionValueIsNotNull((Object) phoneText, "phoneNumberET.text");
                // Whitespace-only input counts as empty because the text is trimmed before the
                // length check; in that case only a toast is shown and the view is not told
                // anything.
                if (StringsKt.trim((CharSequence) phoneText).toString().length() == 0) {
                    BasePresenter.DefaultImpls.toast$default(PhoneRegisterFragment.this, (CharSequence) "请填写手机号码", 0, 2, (Object) null);
                } else {
                    PagerContract.View contractView = PhoneRegisterFragment.this.getPresenter();
                    Editable text = PhoneRegisterFragment.this.phoneEditText.getText();
                    Intrinsics.checkExpressionValueIsNotNull((Object) text, "phoneNumberET.text");
                    // The view receives the trimmed number, so an input of "  123  " arrives as
                    // "123".
                    contractView.showTitle(StringsKt.trim((CharSequence) text).toString());
                }
            }
        });
        View nextView = findView(R.id.next);
        if (nextView == null) {
            Intrinsics.throwNpe();
        }
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Nothing is posted when validation fails, because checkInput has already shown
                // the reason.
                if (checkInput()) {
                    EventBus.instance.post(EventPhoneVerified.INSTANCE);
                }
            }
        });
    }

    /**
     * Returns true only when both fields are non-blank after trimming. The phone is checked first,
     * so with both fields empty the user sees only the phone message, and the code field is read
     * only after the phone passes. The chosen message is toasted before returning false.
     */
    private final boolean checkInput() {
        EditText editText = this.phoneEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberET");
        }
        Editable phoneText = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull((Object) phoneText, "phoneNumberET.text");
        CharSequence charSequence = null;
        if (StringsKt.trim((CharSequence) phoneText).toString().length() != 0) {
            charSequence = null;
        } else {
            charSequence = "请填写手机号码";
        }
        if (charSequence == null) {
            EditText editText2 = this.codeEditText;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("codeET");
            }
            Editable codeText = editText2.getText();
            Intrinsics.checkExpressionValueIsNotNull((Object) codeText, "codeET.text");
            if (StringsKt.trim((CharSequence) codeText).toString().length() != 0) {
                charSequence = null;
            } else {
                charSequence = "请填写验证码";
            }
        }
        if (charSequence == null) {
            return true;
        }
        BasePresenter.DefaultImpls.toast$default(this, charSequence, 0, 2, (Object) null);
        return false;
    }

    @Override
    public String getTitle() {
        // Reads the phone field live and trimmed on each call, so the value always reflects the
        // current input; throws an uninitialized-property exception if initialize has not bound
        // the field yet.
        EditText editText = this.phoneEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberET");
        }
        Editable text = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull((Object) text, "phoneNumberET.text");
        return StringsKt.trim((CharSequence) text).toString();
    }

    @Override
    public String getSubtitle() {
        // Works like getTitle but reads the verification code field.
        EditText editText = this.codeEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codeET");
        }
        Editable text = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull((Object) text, "codeET.text");
        return StringsKt.trim((CharSequence) text).toString();
    }

    @Override
    public void onPreviousClick() {
        // Starts the countdown: the task runs at once on the UI handler and then reschedules
        // itself each second.
        ComponentLocator.getUiHandler().post((Runnable)countdownTask);
    }

    @Override
    public void onNextClick() {
        // Cancels any queued tick, which leaves the button disabled with its current label.
        // countdown keeps its value, so a later start continues from that value rather than from
        // 60.
        ComponentLocator.getUiHandler().removeCallbacks((Runnable)countdownTask);
    }
}
