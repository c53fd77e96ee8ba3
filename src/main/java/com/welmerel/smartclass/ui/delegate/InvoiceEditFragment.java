/*
 * Dialog-style screen for entering invoice details for a trade. It shows the presenter's trade
 * number and uses a personal/company radio group to hide or show the company section. On the menu
 * action it checks the form and, if that passes, sends the type and the trimmed field values to
 * the presenter's submitTrade. The getters read every value from the views on demand, so
 * submission always reflects what is on screen at that moment.
 */
package com.welmerel.smartclass.ui.delegate;

import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Invoice;
import com.welmerel.smartclass.ui.contract.TradeContract2;

import kotlin.text.StringsKt;

public final class InvoiceEditFragment extends DialogBaseView<TradeContract2.View2> implements TradeContract2.Presenter {

	@Override
	public int getLayoutId() {
		return layoutId;
	}

	@Override
	public int getToolbarId() {
		return toolbarId;
	}

	private final int toolbarId = R.id.toolbar;
	private final int layoutId = R.layout.activity_invoice_edit;
	private int invoiceType = Invoice.Companion.getTYPE_PERSONAL();
	private String companyName = "";
	private String taxpayerId = "";
	private String contactName = "";
	private String phone = "";
	private String address = "";

	/**
	 * The listener is registered before the personal button is checked, so checking it can run the
	 * listener and hide the company section at start; the trade number is read from the
	 * presenter's trade info once, here.
	 */
	@Override
	public void initialize() {
		((TextView) findView(R.id.trade_no)).setText(getPresenter().getTradeInfo().getTradeNo());
		((RadioGroup) findView(R.id.type_container))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public final void onCheckedChanged(RadioGroup rg, int i) {
						if (i == R.id.type_personal) {
							onTypePersonal(InvoiceEditFragment.this);
						} else {
							onTypeCompany(InvoiceEditFragment.this);
						}
					}
				});
		((RadioButton) findView(R.id.type_personal))
				.setChecked(true);
	}

	/**
	 * Static helpers let the anonymous listener reach the private show and hide methods through
	 * the fragment instance it is given.
	 */
	public static final void onTypePersonal(InvoiceEditFragment fragment) {
		fragment.hideCompanyContainer();
	}

	public static final void onTypeCompany(InvoiceEditFragment fragment) {
		fragment.showCompanyContainer();
	}

	@Override
	public void inflateMenu(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.add_address, menu);
	}

	/**
	 * Returns true in every case so the menu event counts as handled, whether or not validation
	 * passed and submitTrade was called.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		if (validateForm()) {
			getPresenter().submitTrade(getInvoiceType(), getCompanyName(),
					getTaxpayerId(), getContactName(),
					getPhone(), getAddress());
		}
		return true;
	}

	/**
	 * Stops at the first empty field, shows a toast and returns false. Company name and taxpayer
	 * id are checked only for the company type; contact name, phone and address are checked for
	 * both. For example, a company invoice with a name but an empty taxpayer id fails at the
	 * taxpayer check and never reaches the contact checks. Values are trimmed by the getters, so a
	 * field holding only spaces counts as empty.
	 */
	private boolean validateForm() {
		String message;
		if (getInvoiceType() == Invoice.Companion.getTYPE_COMPANY()) {
			if (getCompanyName().length() == 0) {
				message = "";
				ViewDelegate.DefaultImpls.toast$default(this, message, 0, 2, null);
				return false;
			}
			if (getTaxpayerId().length() == 0) {
				message = "";
				ViewDelegate.DefaultImpls.toast$default(this, message, 0, 2, null);
				return false;
			}
		}
		if (getContactName().length() == 0) {
			message = "";
		} else if (getPhone().length() == 0) {
			message = "";
		} else {
			if (getAddress().length() != 0) {
				return true;
			}
			message = "";
		}
		ViewDelegate.DefaultImpls.toast$default(this, message, 0, 2, null);
		return false;
	}

	/**
	 * Derived from the personal button each time it is called, so it always matches the radio
	 * group's current state.
	 */
	private int getInvoiceType() {
		return ((RadioButton) findView(R.id.type_personal)).isChecked()
				? Invoice.Companion.getTYPE_PERSONAL()
				: Invoice.Companion.getTYPE_COMPANY();
	}

	/**
	 * Returns empty for personal invoices, so the hidden company field is not sent even if it
	 * still holds text.
	 */
	private String getCompanyName() {
		if (getInvoiceType() == Invoice.Companion.getTYPE_PERSONAL()) {
			return "";
		}
		Editable text = ((EditText) findView(R.id.edit_company_name)).getText();
		return StringsKt.trim(text).toString();
	}

	/**
	 * Like the company name, the taxpayer id is blanked for personal invoices; the view id is used
	 * as spelled.
	 */
	private String getTaxpayerId() {
		if (getInvoiceType() == Invoice.Companion.getTYPE_PERSONAL()) {
			return "";
		}
		Editable text = ((EditText) findView(R.id.edit_texpayer_id)).getText();
		return StringsKt.trim(text).toString();
	}

	private String getContactName() {
		Editable text = ((EditText) findView(R.id.edit_contact_name)).getText();
		return StringsKt.trim(text).toString();
	}

	private String getPhone() {
		Editable text = ((EditText) findView(R.id.edit_phone)).getText();
		return StringsKt.trim(text).toString();
	}

	private String getAddress() {
		Editable text = ((EditText) findView(R.id.edit_address)).getText();
		return StringsKt.trim(text).toString();
	}

	private void hideCompanyContainer() {
		ViewUtils.hide(findView(R.id.company_container));
	}

	/**
	 * Besides showing the section, moves focus to the company name field so entry can start there.
	 */
	private void showCompanyContainer() {
		findView(R.id.company_container).setVisibility(View.VISIBLE);
		findView(R.id.edit_company_name).requestFocus();
	}

}
