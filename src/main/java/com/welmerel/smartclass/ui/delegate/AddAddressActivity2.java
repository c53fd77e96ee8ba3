/*
 * Collects a contact name, phone number and address from three text fields and validates them when
 * the save menu item is tapped. The menu comes from the add_address resource, and selecting its
 * save item runs submit. Valid input goes to the presenter's submit call, and invalid input gets a
 * toast. Each getter re-reads and trims its EditText on every call, so the values are never
 * cached.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.SubmitContract;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata
public final class AddAddressActivity2 extends DialogBaseView<SubmitContract.View>
    implements SubmitContract.Presenter {

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    private final int layoutId;
    private final int toolbarId;

    /**
     * Layout and toolbar ids are fixed here and returned by getLayoutId and getToolbarId for the
     * base class to use.
     */
    public AddAddressActivity2() {
        this.layoutId = R.layout.activity_add_address;
        this.toolbarId = R.id.toolbar;
        this.contactName = "";
        this.phoneNumber = "";
        this.addressText = "";
    }

    /**
     * Surrounding whitespace is trimmed, so input of only spaces counts as empty: for example, "
     * Li  " becomes "Li", with length 2.
     */
    private final String getContact() {
        return StringsKt.trim((CharSequence) ((EditText) findView(R.id.contact)).getText()).toString();
    }

    private final String getPhone() {
        return StringsKt.trim((CharSequence) ((EditText) findView(R.id.phone)).getText()).toString();
    }

    private final String getAddress() {
        return StringsKt.trim((CharSequence) ((EditText) findView(R.id.address)).getText()).toString();
    }



    /**
     * All three empty checks run before any length check, so an empty phone is reported as missing
     * rather than as the wrong length. Only the first failing rule shows a toast, and the
     * presenter is called only when every rule passes.
     */
    private void submit() {
        if (getContact().length() == 0) {
            BasePresenter.DefaultImpls.toast$default(this, "请填写收货人", 0, 2, null);
            return;
        }
        if ((getPhone().length() == 0)) {
            BasePresenter.DefaultImpls.toast$default(this, "请填写手机号", 0, 2, null);
            return;
        }
        if (getAddress().length() == 0) {
            BasePresenter.DefaultImpls.toast$default(this, "请填写收货地址", 0, 2, null);
            return;
        }
        if (getContact().length() > 20) {
            BasePresenter.DefaultImpls.toast$default(this, "收货人姓名不应超过20个字符", 0, 2, null);
            return;
        }
        // Only the character count is checked, so any 11 characters pass, whether digits or not:
        // "13800000000" passes and "1380000" is rejected.
        if (getPhone().length() != 11) {
            BasePresenter.DefaultImpls.toast$default(this, "请填写正确的手机号", 0, 2, null);
            return;
        }
        if (getAddress().length() > 100) {
            BasePresenter.DefaultImpls.toast$default(this, "收货地址不应超过100个字符", 0, 2, null);
            return;
        }
        getPresenter().submit(getContact(), getPhone(), this.getAddress());
    }


    @Override
    public void inflateMenu(MenuInflater inflater, Menu menu) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        inflater.inflate(R.menu.add_address, menu);
    }

    /**
     * Returning false for other items leaves them to be handled elsewhere. Returning true marks
     * the save item as consumed, whether or not validation passed.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() != R.id.save) {
            return false;
        }
        submit();
        return true;
    }

    private String contactName;
    private String phoneNumber;
    private String addressText;
}
