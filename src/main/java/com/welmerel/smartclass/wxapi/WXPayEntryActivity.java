/*
 * A payment screen for one OrderInfo, which is read from the intent or from saved state. It shows
 * the order's summary and price and lets the user choose WeChat, Alipay or WeChat-scan payment.
 * The pay button starts the chosen flow. The WeChat and Alipay flows fetch payment parameters
 * through PayApi behind a single, lazily built progress dialog and pass them to the matching SDK.
 * WeChat replies come back to onResp through handleIntent. Every completed flow ends in
 * onPaySuccess, onPayCancel or onPayError, which show a toast and finish the activity; success
 * first sets refresh flags, posts events and may open a product.
 */
package com.welmerel.smartclass.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Metadata;
import kotlin.Unit;

import com.alipay.sdk.app.PayTask;
import com.welmerel.component.EventBus;
import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.exception.ApiException;
import com.welmerel.component.observer.BaseObserver;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.PayApi;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.event.EventCourseRegistered;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.model.PayParameter;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.dialog.PaymentScanDialog;
import com.syrorio.raz.interfacer.ApiListener;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Iterator;
import java.util.Map;

import retrofit2.adapter.rxjava.Result;

import rx.Observer;

public final class WXPayEntryActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IWXAPIEventHandler {
    private static final String TAG = "OrderInfoActivity";

    private TextView orderDetail;

    private TextView orderPrice;

    private TextView payNow;

    private RadioGroup paymentChoice;

    /**
     * Assigned in onCreate. Every read checks for null and throws
     * UninitializedPropertyAccessException, so nothing may use it before onCreate runs.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    /**
     * The order being paid. onCreate fills it from OrderInfo.KEY, onCheckedChanged rewrites its
     * payMethod, onClick reads that payMethod, and onSaveInstanceState stores the order back.
     */
    private OrderInfo orderInfo;

    /**
     * Holds the ProgressDialog built on the first getProgressDialog call, so showProgress and
     * dismissProgress always work on the same dialog.
     */
    private final Lazy progressDialogLazy;
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WXPayEntryActivity.class), "progressDialog", "getProgressDialog()Landroid/app/ProgressDialog;"))};

    public static final WXPayEntryActivity.Companion Companion = new WXPayEntryActivity.Companion(null);

    public WXPayEntryActivity() {
        // Creates the progress dialog lazily on first use
        @Metadata
        final class ProgressDialogFactory extends Lambda implements kotlin.jvm.functions.Function0 {
            ProgressDialogFactory() {
                super(0);
            }

            public final ProgressDialog create() {
                return new ProgressDialog((Context) WXPayEntryActivity.this);
            }

            @Override
            public Object invoke() {
                return create();
            }
        }
        // Kotlin's lazy without a mode argument is synchronized, so the factory runs at most once,
        // on first access after construction, when the activity can serve as a Context.
        progressDialogLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new ProgressDialogFactory());
    }

    // Returns the WeChat API, failing if it has not been initialised yet
    public static final com.tencent.mm.opensdk.openapi.IWXAPI access$getWxApi$p(WXPayEntryActivity activity) {
        com.tencent.mm.opensdk.openapi.IWXAPI api = activity.wxApi;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }
        return api;
    }

    /**
     * Each mask bit replaces one argument with its default: bit 1 the message, bit 2 the
     * cancelable flag (false), bit 4 the onDismiss callback (EmptyAction). For example, mask 7
     * replaces all three, and mask 6 keeps the given message and defaults the other two.
     */
    public static void showProgress$default(WXPayEntryActivity activity, CharSequence sequence, boolean z, kotlin.jvm.functions.Function0 onDismiss, int mask, Object marker) {
        activity.showProgress((mask & 1) != 0 ? (CharSequence) "正在处理，请稍候" : sequence, (mask & 2) != 0 ? false : z, (mask & 4) != 0 ? (kotlin.jvm.functions.Function0) EmptyAction.INSTANCE : onDismiss);
    }

    private final ProgressDialog getProgressDialog() {
        return (ProgressDialog) this.progressDialogLazy.getValue();
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // Only responses of type 5 are handled. An errCode of 0 leads to success, -1 to error and
        // -2 to cancel.
        if (resp != null && resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    onPaySuccess();
                    return;
                case -1:
                    onPayError();
                    return;
                case -2:
                    onPayCancel();
                    return;
                // Any other error code, and any response of another type, is ignored and leaves
                // the screen open.
                default:
            }
        }
    }

    public final void showProgress(CharSequence msg, boolean z, kotlin.jvm.functions.Function0<Unit> onDismiss) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");

        ProgressDialog dialog = getProgressDialog();
        dialog.setMessage(msg);
        dialog.setCancelable(z);
        // The listener is replaced on every call, so only the onDismiss from the latest
        // showProgress runs when the dialog closes.
        dialog.setOnDismissListener(new ProgressDismissListener(msg, z, onDismiss));

        // Keeps the dialog reference only when the dialog is not already showing. A repeated call
        // therefore updates the message, cancelable flag and listener on the visible dialog
        // without calling show again.
        if (!((Boolean) (!dialog.isShowing())).booleanValue()) {
            dialog = null;
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public final void dismissProgress() {
        // Dismissing fires ProgressDismissListener, so the onDismiss from the most recent
        // showProgress runs here.
        if (getProgressDialog().isShowing()) {
            getProgressDialog().dismiss();
        }
    }

    public final void payWithWeixin() {
        com.tencent.mm.opensdk.openapi.IWXAPI wX = this.wxApi;
        if (wX == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }

        // Without the WeChat app installed, the flow stops with a toast before any progress dialog
        // is shown or any server call is made.
        if (!wX.isWXAppInstalled()) {
            Toast.makeText((Context) this, (CharSequence) "请安装最新版本微信", 0).show();
            return;
        }

        // Mask 7 uses every default: the standard message, a dialog that is not cancelable, and
        // the no-op EmptyAction on dismiss.
        showProgress$default(this, null, false, null, 7, null);

        PayApi payApi = PayApiProvider.getPayApi();
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // A null order number throws NullPointerException here, while the progress dialog is
        // already showing and before createPayment is called.
        String orderNo = orderInfo.getOrderNo();
        if (orderNo == null) {
            Intrinsics.throwNpe();
        }
        OrderInfo orderInfo2 = this.orderInfo;
        if (orderInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // The request runs on the io scheduler and its result arrives on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so these
        // callbacks do not touch a destroyed screen.
        payApi.createPayment(orderNo, orderInfo2.getPayMethod()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose((rx.Observable.Transformer) bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).subscribe((Observer) new ResultObserver<PayParameter>((Context) this) {
            @Override
            public void onResult(PayParameter parameter) {
                WXPayEntryActivity.this.dismissProgress();
                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                if (parameter == null) {
                    Intrinsics.throwNpe();
                }
                // Copies the server's parameters into the WeChat PayReq by their lowercase keys; a
                // missing key leaves that field null.
                request.appId = (String) parameter.getParameters().get("appid");
                request.partnerId = (String) parameter.getParameters().get("partnerid");
                request.prepayId = (String) parameter.getParameters().get("prepayid");
                request.packageValue = (String) parameter.getParameters().get("package");
                request.nonceStr = (String) parameter.getParameters().get("noncestr");
                request.timeStamp = (String) parameter.getParameters().get("timestamp");
                request.sign = (String) parameter.getParameters().get("sign");
                // sendReq hands off to the WeChat app and does not finish the activity. The
                // payment outcome arrives later through onResp.
                WXPayEntryActivity.access$getWxApi$p(WXPayEntryActivity.this).sendReq((com.tencent.mm.opensdk.modelbase.BaseReq) request);
            }

            @Override
            public void onError(Throwable error) {
                WXPayEntryActivity.this.dismissProgress();
                // Any failure of the server call ends in the generic error toast and finishes the
                // activity.
                WXPayEntryActivity.this.onPayError();
            }
        });
    }

    public final void payWithAlipay() {
        showProgress$default(this, null, false, null, 7, null);

        PayApi payApi = PayApiProvider.getPayApi();
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        String orderNo = orderInfo.getOrderNo();
        if (orderNo == null) {
            Intrinsics.throwNpe();
        }
        OrderInfo orderInfo2 = this.orderInfo;
        if (orderInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // This map step runs on the io scheduler set below, because subscribeOn affects everything
        // upstream of observeOn. That matters here, since PayTask.payV2 blocks until Alipay
        // returns.
        payApi.createPayment(orderNo, orderInfo2.getPayMethod()).map((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return runAlipay((Result) o);
            }

            public final Map runAlipay(Result it) {
                try {
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // PayMessageExtractor supplies the "message" entry of the server's
                    // PayParameter as the Alipay order string. A null string becomes ApiException
                    // 1001, which the catch below rethrows, so it reaches onError.
                    String message = (String) ResultHandlerKt.handleResult(it, null, (kotlin.jvm.functions.Function1) PayMessageExtractor.INSTANCE, 1, null);
                    if (message == null) {
                        throw new ApiException("支付失败，请重试", 1001);
                    } else {
                        // This code runs on the io thread, so the dismissal is posted to the UI
                        // thread. It is posted before payV2 starts blocking.
                        WXPayEntryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                WXPayEntryActivity.this.dismissProgress();
                            }
                        });

                        // Returns Alipay's result map, whose resultStatus entry handleResult below
                        // reads.
                        return new PayTask((Activity) WXPayEntryActivity.this).payV2(message, true);
                    }
                } catch (Throwable thrown) {
                    // Catching Throwable and rethrowing it unchecked lets checked exceptions leave
                    // Func1.call, which declares none, so RxJava delivers them to onError.
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable without declaring it
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased at runtime, so the original throwable is
                // thrown unchanged. The RuntimeException return type only lets the caller write
                // "throw".
                throw (T) thrown;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose((rx.Observable.Transformer) bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).subscribe((Observer) new BaseObserver((Context) this) {
            public void handleResult(Map<String, String> map) {
                Intrinsics.checkParameterIsNotNull(map, "t");
                WXPayEntryActivity.this.dismissProgress();
                // Map the Alipay result status to an outcome
                String status = map.get("resultStatus");
                if (status != null) {
                    // Statuses 9000, 8000 and 6004 are handled as success and 6001 as cancel. A
                    // null status or any other value falls through to onPayError.
                    switch (status) {
                        case "9000":
                        case "8000":
                        case "6004":
                            WXPayEntryActivity.this.onPaySuccess();
                            return;
                        case "6001":
                            WXPayEntryActivity.this.onPayCancel();
                            return;
                        default:
                    }
                }
                WXPayEntryActivity.this.onPayError();
            }

            @Override
            public void onError(Throwable error) {
                WXPayEntryActivity.this.dismissProgress();
                WXPayEntryActivity.this.onPayError();
            }

            @Override
            public void onNext(Object o) {
                // Each emission from the map step is Alipay's result map, which is passed on to
                // handleResult.
                handleResult((Map) o);
            }
        });
    }

    public final void payWithScan() {
        PaymentScanDialog.Factory factory = PaymentScanDialog.Companion;
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        float price = orderInfo.getPrice();
        OrderInfo orderInfo2 = this.orderInfo;
        if (orderInfo2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }
        String orderNo = orderInfo2.getOrderNo();
        if (orderNo == null) {
            Intrinsics.throwNpe();
        }

        // The scan dialog receives the price and order number. A null order number throws before
        // the dialog is built.
        PaymentScanDialog dialog2 = factory.newInstance(price, orderNo);

        @Metadata
        final class PaymentResultHandler extends Lambda implements kotlin.jvm.functions.Function1 {
            PaymentResultHandler() {
                super(1);
            }

            /**
             * Only a true result leads to onPaySuccess. False does nothing, and the activity stays
             * open.
             */
            public final void handle(boolean paid) {
                if (paid) {
                    WXPayEntryActivity.this.onPaySuccess();
                }
            }

            @Override
            public Object invoke(Object o) {
                handle((Boolean) o);
                return Unit.INSTANCE;
            }
        }
        dialog2.setOnPaid((kotlin.jvm.functions.Function1) new PaymentResultHandler());
        // The dialog is shown through the support fragment manager under the tag "Payment Scan".
        // This flow shows no progress dialog of its own.
        dialog2.show(this.getSupportFragmentManager(), "Payment Scan");
    }

    public final void onPaySuccess() {
        // Marks product and video data for refresh and posts EventPaySuccess before choosing
        // between opening a product and finishing at once.
        AppServices.getPreferences().putBoolean(Product.CREATOR.getKEY_NEED_REFRESH(), true);
        AppServices.getPreferences().putBoolean(Video.Companion.getKEY_NEED_REFRESH(), true);
        EventBus.instance.post(EventPaySuccess.INSTANCE);

        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // A product with id 2 has to be activated after payment
        Iterator iterator = ((Iterable) orderInfo.getProducts()).iterator();

        // A linear search for the first product whose id is 2. found stays null when there is
        // none, including when the product list is empty.
        Object found = null;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((Product) element).getId() == 2) {
                found = element;
                break;
            }
        }

        Product productToOpen = (Product) found;
        if (productToOpen != null) {
            // Mask 6 keeps the given message and takes the defaults for the rest: not cancelable,
            // with the no-op dismiss callback.
            showProgress$default(this, (CharSequence) "正在开通，请稍后...", false, null, 6, null);
            SnowlandManager manager = SnowlandManager.INSTANCE;
            OrderInfo currentOrder = this.orderInfo;
            if (currentOrder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
            }

            String orderNo = currentOrder.getOrderNo();
            if (orderNo == null) {
                Intrinsics.throwNpe();
            }

            // Both ApiListener outcomes dismiss the progress dialog and then finish through
            // onOpenSuccess or onOpenError, so the activity stays open until SnowlandManager
            // replies.
            manager.payOrder(orderNo, this, new ApiListener<String>() {
                @Override
                public void onError(String s) {
                    dismissProgress();
                    onOpenError();
                }

                public void handleSuccess(String s) {
                    dismissProgress();
                    onOpenSuccess();
                }

                @Override
                public void onSuccess(String s) {
                    handleSuccess(s);
                }
            });
        } else {
            // The same search for id 1. This branch runs only when the order has no id-2 product.
            Iterator productIterator = ((Iterable) orderInfo.getProducts()).iterator();

            Object matchingProduct = null;
            while (productIterator.hasNext()) {
                Object element = productIterator.next();
                if (((Product) element).getId() == 1) {
                    matchingProduct = element;
                    break;
                }
            }

            if (matchingProduct != null) {
                EventBus.instance.post(EventPaySuccess.INSTANCE);
            } else {
                // Neither the reading product nor the VIP: a live course's order, whose pages mark it registered
                EventBus.instance.post(EventCourseRegistered.INSTANCE);
            }

            // Outside the id-2 case, the activity shows the success toast and finishes at once.
            Toast.makeText((Context) this, (CharSequence) "支付成功", 0).show();
            this.finish();
        }
    }

    /**
     * Each outcome handler shows a toast and then finishes, so every completed payment flow closes
     * this screen.
     */
    public final void onPayCancel() {
        Toast.makeText((Context) this, (CharSequence) "支付被取消", 0).show();
        this.finish();
    }

    public final void onPayError() {
        Toast.makeText((Context) this, (CharSequence) "支付发生错误，请重试", 0).show();
        this.finish();
    }

    public final void onOpenSuccess() {
        Toast.makeText((Context) this, (CharSequence) "开通成功", 0).show();
        // Sets SnowlandManager's refresh flag only after the product has been opened, in addition
        // to the flags set in onPaySuccess.
        AppServices.getPreferences().putBoolean(SnowlandManager.INSTANCE.getRefreshKey(), true);
        this.finish();
    }

    public final void onOpenError() {
        Toast.makeText((Context) this, (CharSequence) "开通失败，请联系客服", 0).show();
        this.finish();
    }

    /**
     * Requests that WeChat sends to this activity are ignored; only responses are handled, in
     * onResp.
     */
    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        int payMethod;
        // Maps the checked radio id to a pay method. Any other id, including -1 when the group is
        // cleared, stores PAY_METHOD_UNKNOWN, which onClick ignores.
        switch (checkedId) {
            case R.id.pay_alipay:
                payMethod = OrderInfo.CREATOR.getPAY_METHOD_ALI();
                break;
            case R.id.pay_weixin:
                payMethod = OrderInfo.CREATOR.getPAY_METHOD_WX();
                break;
            case R.id.pay_weixin_scan:
                payMethod = OrderInfo.CREATOR.getPAY_METHOD_WX_SCAN();
                break;
            default:
                payMethod = OrderInfo.CREATOR.getPAY_METHOD_UNKNOWN();
        }

        orderInfo.setPayMethod(payMethod);
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Only the pay button starts a payment. The scan radio also has this click listener, but
        // its click is ignored here, and its selection reaches the order through onCheckedChanged
        // instead.
        if (v.getId() == R.id.pay_now) {
            OrderInfo orderInfo = this.orderInfo;
            if (orderInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
            }

            int payMethod = orderInfo.getPayMethod();
            // An unknown pay method matches no branch, so pressing pay does nothing.
            if (payMethod == OrderInfo.CREATOR.getPAY_METHOD_WX()) {
                this.payWithWeixin();
            } else if (payMethod == OrderInfo.CREATOR.getPAY_METHOD_ALI()) {
                this.payWithAlipay();
            } else if (payMethod == OrderInfo.CREATOR.getPAY_METHOD_WX_SCAN()) {
                this.payWithScan();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the order from the intent extra; a recreation reads it from the
        // bundle written in onSaveInstanceState. A null value throws immediately.
        Parcelable param = (Parcelable) (savedInstanceState == null ? this.getIntent().getParcelableExtra(OrderInfo.CREATOR.getKEY()) : savedInstanceState.getParcelable(OrderInfo.CREATOR.getKEY()));
        Intrinsics.checkExpressionValueIsNotNull(param, savedInstanceState == null ? "intent.getParcelableExtra(OrderInfo.KEY)" : "savedInstanceState.getParcelable(OrderInfo.KEY)");
        this.orderInfo = (OrderInfo) param;

        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // Any pay method at or below PAY_METHOD_UNKNOWN defaults to WeChat, so an order without a
        // choice still has one to pay with.
        if (orderInfo.getPayMethod() <= OrderInfo.CREATOR.getPAY_METHOD_UNKNOWN()) {
            OrderInfo currentOrder = this.orderInfo;
            if (currentOrder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
            }

            currentOrder.setPayMethod(OrderInfo.CREATOR.getPAY_METHOD_WX());
        }

        this.setContentView(R.layout.payment_order_info);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar == null) {
            Intrinsics.throwNpe();
        }

        supportActionBar.setDisplayHomeAsUpEnabled(true);

        View view = this.findViewById(R.id.order_detail);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.order_detail)");
        this.orderDetail = (TextView) view;
        TextView textView = this.orderDetail;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderDetail");
        }

        OrderInfo order = this.orderInfo;
        if (order == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        textView.setText((CharSequence) order.getOrderSummary());

        view = this.findViewById(R.id.order_price);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.order_price)");
        this.orderPrice = (TextView) view;
        textView = this.orderPrice;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderPrice");
        }

        // The price text starts with the fullwidth yen sign U+FFE5, followed by the float price as
        // Java prints it.
        StringBuilder priceText = new StringBuilder().append('\uffe5');
        order = this.orderInfo;
        if (order == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        textView.setText((CharSequence) priceText.append(order.getPrice()).toString());

        view = this.findViewById(R.id.pay_type_choice);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.pay_type_choice)");
        this.paymentChoice = (RadioGroup) view;
        order = this.orderInfo;
        if (order == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        RadioGroup choice;
        // Only WeChat and Alipay preselect a radio; a scan pay method leaves none checked. These
        // check calls happen before the change listener is attached below, so they do not reach
        // onCheckedChanged.
        if (order.getPayMethod() == OrderInfo.CREATOR.getPAY_METHOD_WX()) {
            choice = this.paymentChoice;
            if (choice == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentChoice");
            }

            choice.check(R.id.pay_weixin);
        } else if (order.getPayMethod() == OrderInfo.CREATOR.getPAY_METHOD_ALI()) {
            choice = this.paymentChoice;
            if (choice == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paymentChoice");
            }

            choice.check(R.id.pay_alipay);
        }

        RadioGroup group = this.paymentChoice;
        if (group == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentChoice");
        }

        View.OnClickListener listener = (View.OnClickListener) this;
        group.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) this);
        view = this.findViewById(R.id.pay_now);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.pay_now)");
        this.payNow = (TextView) view;
        TextView payButton = this.payNow;
        if (payButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("payNow");
        }

        payButton.setOnClickListener(listener);
        this.findViewById(R.id.pay_weixin_scan).setOnClickListener(listener);

        // The WeChat API is created and registered before handleIntent, because that call can
        // dispatch straight to onResp, which reads no other unset fields.
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI((Context) this, null);
        Intrinsics.checkExpressionValueIsNotNull(api, "WXAPIFactory.createWXAPI(this, null)");
        this.wxApi = api;
        api = this.wxApi;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }

        api.registerApp("YOUR_WECHAT_APP_ID");
        api = this.wxApi;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }

        // When WeChat starts this activity with its payment reply, handleIntent passes it to
        // onResp, which may finish the activity straight away.
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.tencent.mm.opensdk.openapi.IWXAPI api = this.wxApi;
        if (api == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }

        // A WeChat reply delivered to an instance that is already open arrives here and reaches
        // onResp the same way.
        api.handleIntent(intent, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled;
        // Only the toolbar's up button is handled here, by finishing the activity; every other
        // item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            this.finish();
            handled = true;
        }

        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        String key = OrderInfo.CREATOR.getKEY();
        OrderInfo orderInfo = this.orderInfo;
        if (orderInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfo");
        }

        // Saves the order, including the pay method chosen so far, under the same key that
        // onCreate reads on recreation.
        outState.putParcelable(key, (Parcelable) orderInfo);
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
