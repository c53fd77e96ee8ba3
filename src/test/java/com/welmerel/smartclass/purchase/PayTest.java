package com.welmerel.smartclass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.ui.dialog.PaymentScanDialog;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandActivity;
import com.welmerel.smartclass.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import rx.Subscription;
import stubserver.Store;

/**
 * Job 2 (and 3): an order of the chosen products, paid by the scanned code; it stays unpaid until the test marks it
 * paid, then the dialog stops asking, the payment's follow-through runs and the video home shows the VIP.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayTest {

    /**
     * Tag of the scan-payment dialog fragment.
     */
    private static final String SCAN = "Payment Scan";

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    /** From the products: the one of that title chosen, "pay"; the pay screen, its order placed. */
    private static WXPayEntryActivity order(ProductsActivity products, String title) {
        Harness.waitFor("the products", () -> Harness.shows(products, title), Purchases.WAIT);
        Harness.click(Harness.row(products, title).findViewById(R.id.product_item));
        Harness.click(products.findViewById(R.id.pay));
        return Harness.next(products, Purchases.WAIT);
    }

    /** Pays by the scanned code: the dialog shows the code and polls; answers its view. */
    private static View scan(WXPayEntryActivity pay) {
        Harness.click(pay.findViewById(R.id.pay_weixin_scan));
        Harness.click(pay.findViewById(R.id.pay_now));
        // The dialog must be shown and its loading indicator gone before its status and price are
        // read.
        Harness.waitFor("the pay code", () -> Harness.dialog(pay, SCAN) != null
                && Harness.dialog(pay, SCAN).findViewById(com.pelmetor.widget.R.id.loading).getVisibility() == View.GONE, Purchases.WAIT);
        return Harness.dialog(pay, SCAN);
    }

    /**
     * The number of the order this pay screen was opened for.
     */
    private static String orderNo(WXPayEntryActivity pay) {
        return ((OrderInfo) pay.getIntent().getParcelableExtra(OrderInfo.KEY)).getOrderNo();
    }

    @Test
    public void aScannedPaymentOfTheVipRunsItsFollowThroughOnceTheOrderIsPaid() throws Exception {
        Store store = Purchases.reset();
        // The dialog's polling subscription is read by reflection, from a private field named
        // "subscription". Renaming that field breaks this test.
        Field polling = PaymentScanDialog.class.getDeclaredField("subscription");
        polling.setAccessible(true);
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.video));
        // Selected only once the account holds the VIP.
        View vipTitle = home.findViewById(io.engine.R.id.title);
        Harness.click(vipTitle);
        ProductsActivity products = Harness.next(home, Purchases.WAIT);
        WXPayEntryActivity pay = order(products, "视频VIP会员");
        assertEquals("视频VIP会员", ((TextView) pay.findViewById(R.id.order_detail)).getText().toString());
        assertEquals("￥198.0", ((TextView) pay.findViewById(R.id.order_price)).getText().toString());

        // WeChat's app is not on this device: the code says so and asks nothing
        Harness.click(pay.findViewById(R.id.pay_now));
        assertEquals("请安装最新版本微信", Harness.lastToast());

        View dialog = scan(pay);
        String waiting = ((TextView) dialog.findViewById(R.id.status)).getText().toString();
        // Time for polling to run while the order is still unpaid.
        Harness.settle(6_000);
        // unpaid: after a poll everything stays as it is
        assertEquals(waiting, ((TextView) dialog.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.price).getVisibility());
        assertFalse(vipTitle.isSelected());

        store.markPaid(orderNo(pay));
        String paid = pay.getString(R.string.scan_qr_code_to_pay_success);
        // The dialog only learns of the payment on its next poll, so the wait allows up to 12
        // seconds.
        Harness.waitFor("the paid state", () -> paid.equals(((TextView) dialog.findViewById(R.id.status)).getText().toString()), 12_000);
        assertEquals(View.GONE, dialog.findViewById(R.id.price).getVisibility());
        // the dialog asks no more
        assertTrue(((Subscription) polling.get(Harness.fragment(pay.getSupportFragmentManager(), SCAN))).isUnsubscribed());

        ((DialogFragment) Harness.fragment(pay.getSupportFragmentManager(), SCAN)).dismiss();
        // Dismissing the dialog starts the follow-through, which needs a moment to run.
        Harness.settle(100);
        assertEquals("支付成功", Harness.lastToast());
        assertTrue(pay.isFinishing());
        // The payment leaves a flag that tells the product screens to refresh.
        assertTrue(AppServices.getPreferences().getBoolean(Product.KEY_NEED_REFRESH, false));
        // the video home and the products heard of the payment
        Harness.waitFor("the VIP on the video home", vipTitle::isSelected, Purchases.WAIT);
        Harness.waitFor("the VIP owned", () -> !Harness.row(products, "视频VIP会员").findViewById(R.id.product_item).isEnabled(), Purchases.WAIT);
    }

    /** The reading module as Android opens it (SnowlandActivity, by its manifest entry), once it shows My Cat. */
    private static SnowlandActivity readingHome() {
        // Every start recorded so far is read and thrown away. A later Harness.started() then
        // answers only what this test starts.
        while (Harness.started() != null) {
            // what was started before is not what this test follows
        }
        // The reading module's home is built directly by Robolectric, as Android would launch it
        // from its manifest entry.
        SnowlandActivity reading = Robolectric.buildActivity(SnowlandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnowlandActivity.class)).setup().get();
        Harness.waitFor("the reading home's books", () -> Harness.shows(reading, "My Cat"), Purchases.WAIT);
        return reading;
    }

    /** Job 2: wangfang, whose reading membership has ended, buys it from a members-only book; then the book opens. */
    @Test
    public void aPaidReadingProductIsActivatedOnTheReadingServer() throws Exception {
        Store store = Purchases.reset();
        // The refresh flag is cleared first, so the check after payment proves this payment set
        // it.
        AppServices.getPreferences().remove(SnowlandManager.INSTANCE.getRefreshKey());
        // the reading home's level as on a new device (the app's preferences outlive a test)
        AppServices.getPreferences().remove(SnowlandManager.INSTANCE.getLevelSelectedKey());
        // A different account, whose reading membership has ended.
        Harness.logIn("wangfang", "123456");
        SnowlandActivity reading = readingHome();
        Harness.click(Harness.row(reading, "My Cat"));
        ProductsActivity products = Harness.next(reading, Purchases.WAIT);
        WXPayEntryActivity pay = order(products, "英语听说会员");
        View dialog = scan(pay);
        store.markPaid(orderNo(pay));
        String paid = pay.getString(R.string.scan_qr_code_to_pay_success);
        Harness.waitFor("the paid state", () -> paid.equals(((TextView) dialog.findViewById(R.id.status)).getText().toString()), 12_000);
        ((DialogFragment) Harness.fragment(pay.getSupportFragmentManager(), SCAN)).dismiss();
        Harness.waitFor("the activation", pay::isFinishing, Purchases.WAIT);
        assertEquals("开通成功", Harness.lastToast());
        // Activation leaves the reading module's refresh flag set.
        assertTrue(AppServices.getPreferences().getBoolean(SnowlandManager.INSTANCE.getRefreshKey(), false));

        // the reading module opened again: a member's, whose members-only book opens its room
        SnowlandActivity again = readingHome();
        // The membership mark is selected only once the refreshed account shows the membership as
        // active.
        Harness.waitFor("the membership", () -> again.findViewById(R.id.account_status).isSelected(), Purchases.WAIT);
        Harness.click(Harness.row(again, "My Cat"));
        // For a member, the members-only book opens the book's detail screen instead of the
        // products.
        assertEquals(BookDetailActivity.class.getName(), Harness.started().getComponent().getClassName());
    }

    @Test
    public void alipayWithoutItsAppEndsInThePaymentError() throws Exception {
        Purchases.reset();
        ProductsActivity products = Purchases.products("lihua", "Spring2024");
        WXPayEntryActivity pay = order(products, "学科视频");
        Harness.click(pay.findViewById(R.id.pay_alipay));
        Harness.click(pay.findViewById(R.id.pay_now));
        Harness.waitFor("Alipay's answer", pay::isFinishing, Purchases.WAIT);
        assertEquals("支付发生错误，请重试", Harness.lastToast());
    }
}
