/*
 * Delegate of the order list. showTradeInfos replaces the orders list that OrderAdapter reads
 * directly, and showPayment updates in place the rows matching one trade number. Each row sends
 * its invoice button to InvoiceActivity when the order has an invoice and to InvoiceEditActivity
 * otherwise, passing the order under TradeInfo's key.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.TradeInfo;
import com.welmerel.smartclass.model.TradeInfos;
import com.welmerel.smartclass.ui.contract.TradeContract;
import com.welmerel.smartclass.ui.presenter.activity.InvoiceActivity;
import com.welmerel.smartclass.ui.presenter.activity.InvoiceEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's paid orders. An order without an invoice offers to ask for one, an order with an
 * invoice opens it.
 */
public final class OrderListPage extends DialogBaseView<TradeContract.View> implements TradeContract.Presenter {
    /**
     * Owned by this delegate and read directly by the adapter, so every change to it must be
     * followed by a notify call.
     */
    private final List<TradeInfo> orders = new ArrayList<TradeInfo>();
    private OrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initialize() {
        adapter = new OrderAdapter();
        RecyclerView list = (RecyclerView) findView(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void showTradeInfos(TradeInfos tradeinfos) {
        orders.clear();
        orders.addAll(tradeinfos.getOrders());
        // Clears the adapter's loading flag before the full redraw.
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * An invoice was issued for the order with trade number url; its row now opens invoice
     * payType.
     */
    @Override
    public void showPayment(String url, int payType) {
        // Every order with that trade number is updated, not just the first. For example, orders
        // at positions 2 and 5 with the same number both get the new invoice id and are redrawn.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getTradeNo().equals(url)) {
                // The id is stored on the same order object the row binds, so notifyItemChanged
                // redraws from it.
                orders.get(i).setInvoiceId(payType);
                adapter.notifyItemChanged(i);
            }
        }
    }

    private final class OrderAdapter extends TipAdapter<TradeInfo> {
        OrderAdapter() {
            super(getLayoutInflater());
        }

        @Override
        protected String getTipText() {
            // Read from resources each time the tip is needed.
            return getContext().getString(R.string.empty_orders);
        }

        @Override
        public TipAdapter.ItemHolder<TradeInfo> createItemHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(getInflater().inflate(R.layout.item_order, parent, false));
        }

        @Override
        public TradeInfo getItem(int position) {
            // Positions are indices into orders, bounded by getDataCount.
            return orders.get(position);
        }

        @Override
        public int getDataCount() {
            return orders.size();
        }
    }

    private final class OrderHolder extends TipAdapter.ItemHolder<TradeInfo> {
        OrderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final TradeInfo order, int position) {
            // A null order returns early and leaves the row as it was last bound.
            if (order == null) {
                return;
            }
            ((TextView) itemView.findViewById(R.id.title)).setText(order.getTitle());
            ((TextView) itemView.findViewById(R.id.trade_no)).setText(order.getTradeNo());
            ((TextView) itemView.findViewById(R.id.time)).setText(order.getCreateTime());
            ((TextView) itemView.findViewById(R.id.total_price)).setText("￥" + order.getTotalPrice());
            ((TextView) itemView.findViewById(R.id.type)).setText(order.getPaymentMethodString());
            ((TextView) itemView.findViewById(R.id.status)).setText(order.getPaymentStatusString());
            TextView invoice = (TextView) itemView.findViewById(R.id.invoice_type);
            // The button label here and the click target below both depend on hasInvoice.
            invoice.setText(order.hasInvoice() ? R.string.invoice_show : R.string.invoice_apply);
            invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hasInvoice is checked again at click time, so an order changed after binding
                    // still opens the matching screen.
                    Intent intent = new Intent(getContext(), order.hasInvoice() ? InvoiceActivity.class : InvoiceEditActivity.class);
                    // The whole order goes into the intent under TradeInfo's KEY, where the target
                    // screen reads it.
                    intent.putExtra(TradeInfo.Companion.getKEY(), order);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
