/*
 * Fills an order screen for the presenter's live course and submits the order. refreshAddress
 * drives the delivery section from the course's paper-material flag and the DAO's default address.
 * initialize calls it first and showAddress calls it again, so the section is rebuilt each time
 * from the stored default, not from the address passed in. The submit button checks the same two
 * values before it hands the product id to the presenter.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.widget.TextView;

import kotlin.Pair;

import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.ui.contract.CourseAddressContract;
import com.welmerel.smartclass.ui.presenter.activity.AddressesActivity;
import com.welmerel.smartclass.util.FileTimeUtils;
import com.welmerel.smartclass.util.ViewUtilsKt;

import java.util.Arrays;

public final class OrderDetailPresenter extends DialogBaseView<CourseAddressContract.View> implements CourseAddressContract.Presenter {
    private final int layoutId = R.layout.activity_live_order;
    private final int toolbarId = R.id.toolbar;

    /**
     * There are three outcomes. Without paper material, the material, filled-address and
     * empty-address containers are all hidden. With paper material and a default address, the
     * filled container is shown and reselect is wired. With paper material and no default address,
     * the empty container is shown and pick_address is wired. Visibility 0 is View.VISIBLE and 8
     * is View.GONE.
     */
    private final void refreshAddress() {
        if (getPresenter().getLiveCourse().getHasPaperMaterial()) {
            View view = this.findView(R.id.material_container);
            view.setVisibility(0);
            view = this.findView(R.id.material_title);
            ((TextView) view).setText(this.getPresenter().getLiveCourse().getTitle());
            // Both branches assign listener and view, and the listener is attached once below.
            // Either button opens AddressesActivity with no extras.
            View.OnClickListener listener;
            if (LiveDaoHolder.getLiveDao().getDefaultAddress() != null) {
                view = this.findView(R.id.empty_address_container);
                view.setVisibility(8);
                view = this.findView(R.id.address_container);
                view.setVisibility(0);
                view = this.findView(R.id.contact);
                // The default address is fetched from the DAO again for each field instead of
                // being kept in a local.
                Object[] args = new Object[]{LiveDaoHolder.getLiveDao().getDefaultAddress().getContactName()};
                String text = String.format("", Arrays.copyOf(args, args.length));
                ((TextView) view).setText(text);
                view = this.findView(R.id.phone);
                ((TextView) view).setText(LiveDaoHolder.getLiveDao().getDefaultAddress().getPhone());
                view = this.findView(R.id.location);
                args = new Object[]{LiveDaoHolder.getLiveDao().getDefaultAddress().getDetailAddress()};
                text = String.format("", Arrays.copyOf(args, args.length));
                ((TextView) view).setText(text);
                view = this.findView(R.id.reselect);
                listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ActivityLauncher.start(OrderDetailPresenter.this.getContext(), AddressesActivity.class, new Pair[0]);
                    }
                };
            } else {
                view = this.findView(R.id.empty_address_container);
                view.setVisibility(0);
                view = this.findView(R.id.address_container);
                view.setVisibility(8);
                view = this.findView(R.id.pick_address);
                listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ActivityLauncher.start(OrderDetailPresenter.this.getContext(), AddressesActivity.class, new Pair[0]);
                    }
                };
            }

            view.setOnClickListener(listener);
        } else {
            View view = this.findView(R.id.empty_address_container);
            view.setVisibility(8);
            view = this.findView(R.id.address_container);
            view.setVisibility(8);
            view = this.findView(R.id.material_container);
            view.setVisibility(8);
        }

    }

    /**
     * The address argument is not read, and the section is rebuilt from the DAO's default address.
     */
    @Override
    public void showAddress(Address address) {
        refreshAddress();
    }

    @Override
    public void initialize() {
        // refreshAddress runs before the course fields are filled, and it is the only code in this
        // class that sets up the address section.
        this.refreshAddress();
        View view = this.findView(io.engine.R.id.title);
        ((TextView) view).setText(this.getPresenter().getLiveCourse().getTitle());
        view = this.findView(R.id.date);
        TextView textView = (TextView) view;
        Object[] args = new Object[]{ViewUtilsKt.toFormatDate(this.getPresenter().getLiveCourse().getStartDate()), ViewUtilsKt.toFormatDate(this.getPresenter().getLiveCourse().getEndDate())};
        String text = String.format("", Arrays.copyOf(args, args.length));
        textView.setText(text);
        view = this.findView(R.id.subject);
        textView = (TextView) view;
        // This view gets both the grade name and the subject's full name as format arguments.
        args = new Object[]{FileTimeUtils.INSTANCE.getGradeName(this.getPresenter().getLiveCourse().getGradeId()), FileTimeUtils.INSTANCE.getSubjectName(this.getPresenter().getLiveCourse().getSubjectId())};
        text = String.format("", Arrays.copyOf(args, args.length));
        textView.setText(text);
        view = this.findView(R.id.teacher_name);
        ((TextView) view).setText(this.getPresenter().getLiveCourse().getTeacherName());
        view = this.findView(R.id.price);
        textView = (TextView) view;
        args = new Object[]{this.getPresenter().getLiveCourse().getPrice()};
        text = String.format("", Arrays.copyOf(args, args.length));
        textView.setText(text);
        // The total is formatted from the same single course price as the unit price above.
        view = this.findView(R.id.total_price);
        textView = (TextView) view;
        args = new Object[]{this.getPresenter().getLiveCourse().getPrice()};
        text = String.format("", Arrays.copyOf(args, args.length));
        textView.setText(text);
        view = this.findView(R.id.submit);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Courses with paper material need a delivery address before ordering
                if (OrderDetailPresenter.this.getPresenter().getLiveCourse().getHasPaperMaterial() && LiveDaoHolder.getLiveDao().getDefaultAddress() == null) {
                    // A missing address stops the order with a toast, and nothing is sent to the
                    // presenter.
                    ViewDelegate.DefaultImpls.toast$default(OrderDetailPresenter.this, "", 0, 2, null);
                } else {
                    // Courses without paper material, or with a default address on file, go
                    // straight to selectAddress with the course's product id.
                    OrderDetailPresenter.this.getPresenter().selectAddress(OrderDetailPresenter.this.getPresenter().getLiveCourse().getProductId());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public int getToolbarId() {
        return this.toolbarId;
    }
}
