/*
 * Checks the order list and the invoice flow reached from the "me" page. Two orders are placed
 * straight through the pay API instead of the UI, and only one is marked paid in the stub store.
 * The list must show just the paid order, with its title, total, pay method and status. From that
 * row an invoice is asked for: the edit screen shows the order number, refuses to submit while a
 * field is empty, and finishes once every field is filled. The row then offers the invoice view,
 * which loads a personal invoice with the entered contact, phone and address and hides the company
 * section.
 */
package com.welmerel.smartclass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.model.OrderInfo;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.InvoiceActivity;
import com.welmerel.smartclass.ui.presenter.activity.InvoiceEditActivity;
import com.welmerel.smartclass.ui.presenter.activity.OrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 5: "my orders" lists the paid orders; an invoice is asked for (its fields checked), then shows as asked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrdersTest {

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    /** An order of the products placed through the app's API and asked to be paid by the scanned code. */
    private static String order(String products) {
        // toBlocking().first() waits for the API's first emission, so the order exists before the
        // next call, and response().body() is the OrderInfo the server returned.
        OrderInfo order = PayApiProvider.getPayApi().createPurchase(products, null).toBlocking().first().response().body();
        // The pay link is requested with the scanned-code method, which the list later reports as
        // the order's pay type; the call's result itself is not used.
        PayApiProvider.getPayApi().createPayLink(order.getOrderNo(), OrderInfo.PAY_METHOD_WX_SCAN).toBlocking().first();
        return order.getOrderNo();
    }

    @Test
    public void thePaidOrdersAreListedAndAnInvoiceIsAskedForThenShown() throws Exception {
        Store store = Purchases.reset();
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        String paid = order("3");
        order("1");
        // Only the first order is marked paid, and the second stays unpaid.
        store.markPaid(paid);

        OrderListActivity orders = Purchases.fromMe(home, R.id.orders);
        Harness.waitFor("the paid order", () -> Harness.shows(orders, paid), Purchases.WAIT);
        // The unpaid order's product title must be absent, so the list holds paid orders only.
        assertFalse(Harness.shows(orders, "视频VIP会员"));
        View row = Harness.row(orders, paid);
        assertEquals("学科视频", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The list prints totals with two decimals, where the pay screen uses one.
        assertEquals("￥30.00", ((TextView) row.findViewById(R.id.total_price)).getText().toString());
        assertEquals("扫码支付", ((TextView) row.findViewById(R.id.type)).getText().toString());
        assertEquals("支付成功", ((TextView) row.findViewById(R.id.status)).getText().toString());

        TextView invoice = row.findViewById(R.id.invoice_type);
        assertEquals("申请发票", invoice.getText().toString());
        Harness.click(invoice);
        Activity edit = Harness.next(orders, Purchases.WAIT);
        assertTrue(edit instanceof InvoiceEditActivity);
        assertEquals(paid, ((TextView) edit.findViewById(R.id.trade_no)).getText().toString());
        Purchases.type(edit, R.id.edit_contact_name, "李华");
        Purchases.type(edit, R.id.edit_phone, "13800000001");
        // an empty field: nothing is asked for
        Purchases.save(edit);
        // Settling gives a refused submit time to take effect, and the edit screen must still be
        // open afterwards.
        Harness.settle(500);
        assertFalse(edit.isFinishing());
        Purchases.type(edit, R.id.edit_address, "北京市海淀区学院路1号");
        Purchases.save(edit);
        Harness.waitFor("the invoice asked for", edit::isFinishing, Purchases.WAIT);

        // Once the invoice is asked for, the row's invoice label turns into a link to the invoice
        // view.
        Harness.waitFor("the order's invoice", () -> Harness.shows(orders, "查看发票"), Purchases.WAIT);
        Harness.click(Harness.textView(orders.getWindow().getDecorView(), "查看发票"));
        Activity shown = Harness.next(orders, Purchases.WAIT);
        assertTrue(shown instanceof InvoiceActivity);
        // The invoice screen fills its fields after it opens, so the test waits for the contact
        // name before reading the rest.
        Harness.waitFor("the invoice", () -> "李华".equals(((TextView) shown.findViewById(R.id.contact_name)).getText().toString()), Purchases.WAIT);
        assertEquals("个人", ((TextView) shown.findViewById(R.id.invoice_type)).getText().toString());
        assertEquals("13800000001", ((TextView) shown.findViewById(R.id.phone)).getText().toString());
        assertEquals("北京市海淀区学院路1号", ((TextView) shown.findViewById(R.id.address)).getText().toString());
        // A personal invoice has no company details, so that section is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.company_container).getVisibility());
    }
}
