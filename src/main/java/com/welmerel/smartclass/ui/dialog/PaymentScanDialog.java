/*
 * Shows a payment QR code for one order and watches for that order to be paid. onCreateDialog
 * reads the price and order number from the arguments or the saved state, requests a pay link and
 * loads its QR image, then starts polling the order's trade info. When a poll reports the order
 * purchased, polling stops, the view switches to a success state, purchased is set and a
 * pay-success event is posted. Dismissal stops polling and passes purchased to onPaid, so callers
 * get false when the dialog closes before payment. Create instances with Companion.newInstance so
 * the arguments are present.
 */
package com.welmerel.smartclass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.model.PayLink;
import com.welmerel.smartclass.model.SimpleTradeInfo;
import com.welmerel.smartclass.util.ImageLoader;
import com.welmerel.smartclass.util.ViewUtilsKt;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.functions.Func1;

@Metadata
public final class PaymentScanDialog extends RxDialogFragment {
    /**
     * Use newInstance rather than the constructor, so the price and order number travel in the
     * arguments bundle.
     */
    public static final Factory Companion = new Factory();
    private static final String ARG_ORDER_NO = "arg_order_no";
    private static final String ARG_PRICE = "arg_price";
    /**
     * Set in onCreateDialog; 0 when there are no arguments.
     */
    private float price;
    private ImageView qrImageView;
    private TextView statusView;
    private TextView priceView;
    /**
     * Polling subscription, assigned at the end of onCreateDialog; both onDismiss and a successful
     * poll unsubscribe it.
     */
    private Subscription subscription;
    /**
     * Set only by a poll that reports the order purchased; onDismiss passes it to onPaid.
     */
    private boolean purchased;
    private HashMap viewCache;
    private String orderNo = "";
    private Function1<? super Boolean, Unit> onPaid = (Function1) NoopBooleanCallback.INSTANCE;

    @Metadata
    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the price under ARG_PRICE and the order number under ARG_ORDER_NO, the same keys
         * onCreateDialog reads back.
         */
        public final PaymentScanDialog newInstance(float f, String str) {
            Intrinsics.checkParameterIsNotNull(str, "orderNo");
            PaymentScanDialog qrCodeDialog2 = new PaymentScanDialog();
            Bundle bundle = new Bundle();
            bundle.putFloat(PaymentScanDialog.ARG_PRICE, f);
            bundle.putString(PaymentScanDialog.ARG_ORDER_NO, str);
            qrCodeDialog2.setArguments(bundle);
            return qrCodeDialog2;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final void setOnPaid(Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "<set-?>");
        this.onPaid = function1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * onCreateDialog must have run before this, because it assigns subscription; otherwise the
     * access check throws. Unsubscribing stops further polls before onPaid receives the final
     * purchased flag.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Subscription lVar = this.subscription;
        if (lVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscription");
        }
        lVar.unsubscribe();
        this.onPaid.invoke(Boolean.valueOf(this.purchased));
    }

    /**
     * Without saved state, values come from the arguments, falling back to 0 and an empty order
     * number; with saved state both come from the bundle, and a missing order number there fails
     * the not-null check.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        String string;
        if (bundle == null) {
            Bundle arguments = getArguments();
            this.price = arguments != null ? arguments.getFloat(ARG_PRICE) : 0.0f;
            Bundle arguments2 = getArguments();
            if (arguments2 != null) {
                string = arguments2.getString(ARG_ORDER_NO);
                if (string == null) {
                    string = "";
                }
            } else {
                string = "";
            }
        } else {
            this.price = bundle.getFloat(ARG_PRICE);
            string = bundle.getString(ARG_ORDER_NO);
            Intrinsics.checkExpressionValueIsNotNull(string, "savedInstanceState.getString(ARG_ORDER_NO)");
        }
        this.orderNo = string;
        AppCompatDialog appCompatDialog = new AppCompatDialog(getContext(), getTheme());
        appCompatDialog.setContentView(R.layout.dialog_payment_scan);
        final Dialog dialog = appCompatDialog;
        final View loadingView = dialog.findViewById(com.pelmetor.widget.R.id.loading);
        Intrinsics.checkExpressionValueIsNotNull(loadingView, "findViewById<View>(id).apply(init)");
        // 0 is VISIBLE, so the spinner shows until the pay link request returns or fails.
        loadingView.setVisibility(0);
        // Each lookup throws right away if the layout lacks that id.
        View findViewById = appCompatDialog.findViewById(R.id.course_qr_code);
        if (findViewById == null) {
            Intrinsics.throwNpe();
        }
        this.qrImageView = (ImageView) findViewById;
        findViewById = appCompatDialog.findViewById(R.id.status);
        if (findViewById == null) {
            Intrinsics.throwNpe();
        }
        this.statusView = (TextView) findViewById;
        findViewById = appCompatDialog.findViewById(R.id.price);
        if (findViewById == null) {
            Intrinsics.throwNpe();
        }
        this.priceView = (TextView) findViewById;
        // Requests a pay link for this order with the scan payment method, bound to this fragment
        // through RxHelper.bindLifecycle.
        RxHelper.bindLifecycle(PayApiProvider.getPayApi()
                .createPayLink(this.orderNo, OrderInfo.CREATOR.getPAY_METHOD_WX_SCAN()), (RxDialogFragment) this)
                .subscribe((Observer) new ResultObserver<PayLink>(getContext()) {
            @Override
            public void onResult(PayLink link) {
                // A null link changes nothing, so the spinner keeps showing.
                if (link != null) {
                    loadingView.setVisibility(8);
                    // An empty QR string closes the dialog, which runs onDismiss; otherwise the
                    // code is loaded into the image view at 128 dp square.
                    if (link.getQrcode().length() > 0) {
                        ImageLoader.loadQrCode(PaymentScanDialog.this.getContext(), link.getQrcode(),
                                ViewUtilsKt.dpToPx(128), ViewUtilsKt.dpToPx(128),
                                PaymentScanDialog.this.qrImageView, null);
                    } else {
                        PaymentScanDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e1) {
                super.onError(e1);
                // On failure the base observer's handling runs first, then the spinner hides and
                // the dialog closes.
                loadingView.setVisibility(8);
                PaymentScanDialog.this.dismiss();
            }
        });
        // A price of 9.9f gives "¥ 9.9", and 12f gives "¥ 12.0", because the float is converted to
        // a string before formatting.
        String textString = String.format("¥ %s", Arrays.copyOf(new Object[]{String.valueOf(this.price)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(textString, "java.lang.String.format(this, *args)");
        this.priceView.setText((CharSequence) textString);
        // Poll the trade state every 5 seconds until the order is paid
        Subscription intervalSubscription = Observable.interval(5L, 5L, TimeUnit.SECONDS).flatMap((Func1) new Func1<Long, Observable>() {
            @Override
            public Observable call(Long tick) {
                return PayApiProvider.getPayApi().fetchOrder(PaymentScanDialog.this.orderNo);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Observer) new ResultObserver<SimpleTradeInfo>(getContext()) {
            @Override
            public void onResult(SimpleTradeInfo info) {
                if (info != null && info.isPurchased()) {
                    // Stops polling first, so no later tick repeats the success handling or the
                    // event post.
                    PaymentScanDialog.this.subscription.unsubscribe();
                    PaymentScanDialog.this.qrImageView.setImageResource(R.drawable.ic_check_circle_black_72dp);
                    TextView view = PaymentScanDialog.this.statusView;
                    Context context = PaymentScanDialog.this.getContext();
                    Resources resources;
                    String successText;
                    // With no context the status text is set to null.
                    if (context != null && (resources = context.getResources()) != null) {
                        successText = resources.getString(R.string.scan_qr_code_to_pay_success);
                    } else {
                        successText = null;
                    }
                    view.setText((CharSequence) successText);
                    PaymentScanDialog.this.priceView.setVisibility(8);
                    // The flag is reported only when the dialog is dismissed, through onPaid.
                    PaymentScanDialog.this.purchased = true;
                    EventBus.instance.post(EventPaySuccess.INSTANCE);
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(intervalSubscription, "Observable.interval(5, 5\u2026        }\n\n            })");
        // Kept for onDismiss and for the success branch above.
        this.subscription = intervalSubscription;
        return dialog;
    }
}
