/*
 * Checks the products screen reached from the video home through Purchases.products, with the open
 * helper waiting for a known row first. One test grants the account a product in the stub store,
 * then expects the prices, the owned product disabled with its end date, the other product shown
 * without a purchase status, and the pay button enabled only once a product that can be bought is
 * chosen. The other test uses an account that is asked to bind a phone: choosing the reading
 * product and paying brings up an alert, and its OK button opens the bind-phone screen.
 */
package com.welmerel.smartclass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.BindPhoneActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 1: the VIP products from the video home, with price; an owned one is disabled with its end date. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProductsTest {

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    /**
     * Waiting for a fixed product row means the list has loaded before any row is read.
     */
    private static ProductsActivity open(String username, String password) {
        ProductsActivity products = Purchases.products(username, password);
        Harness.waitFor("the products", () -> Harness.shows(products, "学科视频"), Purchases.WAIT);
        return products;
    }

    @Test
    public void productsShowTheirPriceAndAnOwnedOneItsEndDateAndCannotBeChosen() throws Exception {
        Store store = Purchases.reset();
        // The grant is set in the store before logging in, so the list arrives with that product
        // already owned.
        store.grantProduct(1, 1);
        ProductsActivity products = open("lihua", "Spring2024");
        assertTrue(Harness.shows(products, "￥298.0"));
        View vip = Harness.row(products, "视频VIP会员");
        View owned = vip.findViewById(R.id.product_item);
        assertFalse(owned.isEnabled());
        String until = ((TextView) vip.findViewById(R.id.end_date)).getText().toString();
        // The end date must be the prefix followed by a date and time laid out as yyyy-MM-dd
        // HH:mm:ss with a year 20xx, and the text itself serves as the failure message.
        assertTrue(until, until.matches("截止到20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A product that is not owned hides its purchase status group.
        assertEquals(View.GONE, Harness.row(products, "学科视频").findViewById(R.id.purchase_status_group).getVisibility());

        // an owned product can't be chosen, so not bought again
        Harness.click(owned);
        // Clicking the disabled item chooses nothing, so the pay button stays off.
        assertFalse(products.findViewById(R.id.pay).isEnabled());
        Harness.click(Harness.row(products, "学科视频").findViewById(R.id.product_item));
        assertTrue(products.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void theReadingProductAsksForABoundPhoneFirst() throws Exception {
        Purchases.reset();
        ProductsActivity products = open("zhaolei", "Autumn2023");
        Harness.click(Harness.row(products, "英语听说会员").findViewById(R.id.product_item));
        Harness.click(products.findViewById(R.id.pay));
        // The alert is looked up right after the pay click, with no wait in between.
        View prompt = Harness.dialog(products, "Alert");
        assertNotNull(prompt);
        assertEquals("购买英语听说会员需要绑定手机号", ((TextView) prompt.findViewById(R.id.msg)).getText().toString());
        // Confirming the alert leads to the bind-phone screen, not to the pay screen.
        Harness.click(prompt.findViewById(R.id.ok));
        Activity bind = Harness.next(products, Purchases.WAIT);
        assertTrue(bind instanceof BindPhoneActivity);
    }
}
