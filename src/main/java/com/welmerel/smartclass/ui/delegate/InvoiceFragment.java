/*
 * Fills an invoice detail screen from an Invoice: the trade number from the presenter's trade
 * info, the invoice type, and the company, taxpayer and contact fields. The company section shows
 * only for company-type invoices.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Invoice;
import com.welmerel.smartclass.ui.contract.InvoiceContract;

public final class InvoiceFragment extends DialogBaseView<InvoiceContract.View2> implements InvoiceContract.Presenter {
    
    private final int toolbarId = R.id.toolbar;
    
    private final int layoutId = R.layout.activity_invoice;
    
    @Override
    public int getToolbarId() {
        return toolbarId;
    }
    
    @Override
    public int getLayoutId() {
        return layoutId;
    }
    
    @Override
    public void showInvoice(Invoice invoice) {
        View company_container = findView(R.id.company_container);
        // 0 is View.VISIBLE and 8 is View.GONE, so a non-company invoice hides the company section
        // and leaves no blank space.
        company_container.setVisibility(invoice.getType() == Invoice.Companion.getTYPE_COMPANY() ? 0 : 8);
        
        View tradeNo = findView(R.id.trade_no);
        ((TextView) tradeNo).setText(getPresenter().getTradeInfo().getTradeNo());
        
        View invoiceType = findView(R.id.invoice_type);
        ((TextView) invoiceType).setText(invoice.getType() == Invoice.Companion.getTYPE_PERSONAL() ? "个人" : "公司");
        
        View company_name = findView(R.id.company_name);
        ((TextView) company_name).setText(invoice.getCompanyName());
        
        View texpayerNo = findView(R.id.texpayer_no);
        ((TextView) texpayerNo).setText(invoice.getTexpayerId());
        
        View contactName = findView(R.id.contact_name);
        ((TextView) contactName).setText(invoice.getContactName());
        
        View phone = findView(R.id.phone);
        ((TextView) phone).setText(invoice.getPhone());
        
        View address = findView(R.id.address);
        ((TextView) address).setText(invoice.getAddress());
    }
    
}
