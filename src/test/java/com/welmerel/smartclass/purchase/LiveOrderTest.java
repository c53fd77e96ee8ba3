/*
 * Buys a paid live course that ships paper material, going from the live tab through the course's
 * detail page, the order screen and the pay screen. The order screen first shows the material
 * section and the empty-address state, and submitting without an address must start nothing. An
 * address is made the default on the addresses screen opened from the order, and the order screen
 * shows it once that screen finishes. The payment is then made by the scanned code: the stub store
 * marks the order paid, the dialog's polling shows the success text, and dismissing the dialog
 * closes the order screen and updates the course page.
 */
package com.welmerel.smartclass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.ui.presenter.activity.AddressesActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveOrderActivity;
import com.welmerel.smartclass.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import stubserver.Store;

/** Job 4: a paid live course with paper material is ordered to the default address picked on the way, then paid; the course page then shows it bought. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveOrderTest {

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void aCourseIsOrderedToThePickedAddress() throws Exception {
        // The returned store is kept so the order can be marked paid later, since no real payment
        // happens.
        Store store = Purchases.reset();
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.live));
        Harness.waitFor("the course", () -> Harness.shows(home, "初中科学素养"), Purchases.WAIT);
        Harness.click(Harness.row(home, "初中科学素养"));
        Activity detail = Harness.next(home, Purchases.WAIT);
        Harness.waitFor("the buy button", () -> Harness.shows(detail, "立即购买"), Purchases.WAIT);
        Harness.click(detail.findViewById(R.id.buy));
        LiveOrderActivity order = Harness.next(detail, Purchases.WAIT);
        assertEquals(View.VISIBLE, order.findViewById(R.id.material_container).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.empty_address_container).getVisibility());

        // paper material needs an address: no order without one
        Harness.click(order.findViewById(R.id.submit));
        // Settling gives the click time to start a screen, and the next started activity must
        // still be null.
        Harness.settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Harness.click(order.findViewById(R.id.pick_address));
        AddressesActivity addresses = Harness.next(order, Purchases.WAIT);
        Harness.waitFor("the addresses", () -> Harness.shows(addresses, "北京市朝阳区建国路2号"), Purchases.WAIT);
        Harness.click(Harness.row(addresses, "北京市朝阳区建国路2号").findViewById(R.id.set_default));
        // Finishing the addresses screen returns to the order screen, which must already show the
        // picked default, since the checks read it without waiting.
        addresses.finish();
        assertEquals(View.VISIBLE, order.findViewById(R.id.address_container).getVisibility());
        assertEquals("13800000011", ((TextView) order.findViewById(R.id.phone)).getText().toString());

        Harness.click(order.findViewById(R.id.submit));
        WXPayEntryActivity pay = Harness.next(order, Purchases.WAIT);
        assertEquals("初中科学素养", ((TextView) pay.findViewById(R.id.order_detail)).getText().toString());
        // The pay screen formats the price with one decimal place.
        assertEquals("￥49.0", ((TextView) pay.findViewById(R.id.order_price)).getText().toString());
        assertTrue(pay.findViewById(R.id.pay_now).isEnabled());

        // paid by the scanned code: the order screen closes and the course page shows the student registered
        Harness.click(pay.findViewById(R.id.pay_weixin_scan));
        Harness.click(pay.findViewById(R.id.pay_now));
        Harness.waitFor("the pay code", () -> Harness.dialog(pay, "Payment Scan") != null, Purchases.WAIT);
        // The order number comes from the OrderInfo the pay screen was started with, so the store
        // marks exactly this order paid.
        store.markPaid(((OrderInfo) pay.getIntent().getParcelableExtra(OrderInfo.KEY)).getOrderNo());
        String paid = pay.getString(R.string.scan_qr_code_to_pay_success);
        // The dialog's status text changes only when its polling sees the paid order, so this wait
        // spans a poll with a 12_000 limit.
        Harness.waitFor("the paid state", () -> paid.equals(Harness.text(Harness.dialog(pay, "Payment Scan"), R.id.status)), 12_000);
        ((DialogFragment) Harness.fragment(pay.getSupportFragmentManager(), "Payment Scan")).dismiss();
        Harness.waitFor("the order screen closed", order::isFinishing, Purchases.WAIT);
        assertEquals("支付成功", Harness.lastToast());
        // startsWith is used because the sign-up text goes on after the count; one student
        // registered means this purchase was counted, and the buy button is gone.
        assertTrue(Harness.text(detail.getWindow().getDecorView(), R.id.sign_up_count).startsWith("1人已报名"));
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
    }
}
