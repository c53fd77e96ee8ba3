/*
 * Covers the delivery-address screens reached from the "me" page, on a store reset by
 * Purchases.reset. An address is added through the form twice: first with the contact missing, so
 * the save is refused with a toast and the form stays open, then complete, so the form finishes
 * and the list shows the new address. Making it the default is checked both in the local DAO and
 * in the rows' radio buttons. The delete helper confirms each deletion in the prompt dialog and
 * waits for the row to go, and the test checks which deletions keep the default and which clear
 * it.
 */
package com.welmerel.smartclass.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.ui.presenter.activity.AddAddressActivity;
import com.welmerel.smartclass.ui.presenter.activity.AddressesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 6: the delivery addresses from "me": listed, one added (its fields checked), the default picked, deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressesTest {

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void anAddressIsAddedPickedAsTheDefaultAndDeleted() throws Exception {
        Purchases.reset();
        AddressesActivity addresses = Purchases.fromMe(Harness.logIn("lihua", "Spring2024"), R.id.address);
        Harness.waitFor("the addresses", () -> Harness.shows(addresses, "北京市朝阳区建国路2号"), Purchases.WAIT);

        Harness.click(addresses.findViewById(R.id.add_address));
        Activity add = Harness.next(addresses, Purchases.WAIT);
        assertTrue(add instanceof AddAddressActivity);
        // Phone and address are typed first, so the only field missing on the first save is the
        // contact.
        Purchases.type(add, R.id.phone, "13800000021");
        Purchases.type(add, R.id.address, "上海市徐汇区漕溪路3号");
        Purchases.save(add);
        assertEquals("请填写收货人", Harness.lastToast());
        assertFalse(add.isFinishing());
        Purchases.type(add, R.id.contact, "王芳");
        Purchases.save(add);
        Harness.waitFor("the address added", add::isFinishing, Purchases.WAIT);
        assertEquals("地址添加成功", Harness.lastToast());
        Harness.waitFor("the new address listed", () -> Harness.shows(addresses, "上海市徐汇区漕溪路3号"), Purchases.WAIT);

        // The default is read from the DAO right after the click with no wait, so the click itself
        // must update local storage.
        Harness.click(Harness.row(addresses, "上海市徐汇区漕溪路3号").findViewById(R.id.set_default));
        assertEquals("王芳", LiveDaoHolder.getLiveDao().getDefaultAddress().getContactName());
        assertTrue(((RadioButton) Harness.row(addresses, "上海市徐汇区漕溪路3号").findViewById(R.id.set_default)).isChecked());
        assertFalse(((RadioButton) Harness.row(addresses, "北京市朝阳区建国路2号").findViewById(R.id.set_default)).isChecked());

        // deleting another address keeps the default; deleting the default leaves none
        delete(addresses, "北京市朝阳区建国路2号");
        assertEquals("王芳", LiveDaoHolder.getLiveDao().getDefaultAddress().getContactName());
        delete(addresses, "上海市徐汇区漕溪路3号");
        assertNull(LiveDaoHolder.getLiveDao().getDefaultAddress());
        // After both deletions the third seeded address is still listed, yet it did not become the
        // default.
        assertTrue(Harness.shows(addresses, "北京市海淀区学院路1号"));
    }

    /**
     * Deletes one listed address: the row's delete button opens a dialog tagged "Prompt", its OK
     * button confirms, and the wait ends once no view shows that address text.
     */
    private static void delete(AddressesActivity addresses, String address) {
        Harness.click(Harness.row(addresses, address).findViewById(R.id.delete));
        View prompt = Harness.dialog(addresses, "Prompt");
        Harness.click(prompt.findViewById(R.id.ok));
        Harness.waitFor(address + " deleted", () -> !Harness.shows(addresses, address), Purchases.WAIT);
    }
}
