/*
 * Carries an order's number, price, payment method and products between Android components as a
 * Parcelable, and builds a comma-joined summary of the product titles. writeToParcel writes the
 * number, price, method and products in that order, and the Parcel constructor reads them back in
 * the same order, so the two must change together. CREATOR rebuilds instances through that
 * constructor and also exposes getters for the key, payment-method codes and payment-result codes.
 * The product list is final and filled in place, never replaced.
 */
package com.welmerel.smartclass.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public final class OrderInfo implements Parcelable {
    /**
     * Android finds this public static field by the name CREATOR when it rebuilds an OrderInfo
     * from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    public static final String KEY = "_order_info";
    public static int PAY_METHOD_ALI = 2;
    public static int PAY_METHOD_CASH = 10;
    /**
     * Value payMethod keeps until a setter or the Parcel constructor assigns a different one.
     */
    private static final int PAY_METHOD_UNKNOWN = 0;
    public static int PAY_METHOD_WX = 1;
    public static int PAY_METHOD_WX_SCAN = 8;
    private static int PAY_RESULT_FAILED = 2;
    private static int PAY_RESULT_SUCCESS = 1;
    /**
     * Maps the JSON key order_no to this field when Moshi reads or writes the object; without the
     * annotation the key would be orderNo.
     */
    @Json(name = "order_no")
    private String orderNo;
    private int payMethod = PAY_METHOD_UNKNOWN;
    private float price;
    /**
     * Final and created empty, so readTypedList in the Parcel constructor appends into it, and
     * getProducts hands callers the live list.
     */
    private final List<Product> products = new ArrayList();

    public OrderInfo() {
    }

    public OrderInfo(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // A null orderNo written by writeToParcel comes back as the empty string, so a round trip
        // turns null into "".
        String value = parcel.readString();
        this.orderNo = value == null ? "" : value;
        this.price = parcel.readFloat();
        this.payMethod = parcel.readInt();
        parcel.readTypedList(this.products, Product.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel holds no file descriptors, which matches the four
        // fields writeToParcel writes.
        return 0;
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    // Product titles joined with ","; a product without a title throws
    public final String getOrderSummary() {
        // Only the separator and transform differ from joinToString's defaults. Two products
        // titled A and B give "A,B"; no products give "".
        return CollectionsKt.joinToString((Iterable) this.products, (CharSequence) ",", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...",
                (Function1<Product, String>) product -> {
                    String title = product.getTitle();
                    if (title == null) {
                        Intrinsics.throwNpe();
                    }
                    return title;
                });
    }

    public final int getPayMethod() {
        return this.payMethod;
    }

    public final float getPrice() {
        return this.price;
    }

    public final List<Product> getProducts() {
        return this.products;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.orderNo);
        parcel.writeFloat(this.price);
        parcel.writeInt(this.payMethod);
        parcel.writeTypedList(this.products);
    }

    @Metadata
    public static final class CREATOR implements Parcelable.Creator<OrderInfo> {
        private CREATOR() {
        }

        public CREATOR(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public OrderInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new OrderInfo(parcel);
        }

        public final String getKEY() {
            return OrderInfo.KEY;
        }

        public final int getPAY_METHOD_ALI() {
            return OrderInfo.PAY_METHOD_ALI;
        }

        public final int getPAY_METHOD_CASH() {
            return OrderInfo.PAY_METHOD_CASH;
        }

        public final int getPAY_METHOD_UNKNOWN() {
            return OrderInfo.PAY_METHOD_UNKNOWN;
        }

        public final int getPAY_METHOD_WX() {
            return OrderInfo.PAY_METHOD_WX;
        }

        public final int getPAY_METHOD_WX_SCAN() {
            return OrderInfo.PAY_METHOD_WX_SCAN;
        }

        public final int getPAY_RESULT_FAILED() {
            return OrderInfo.PAY_RESULT_FAILED;
        }

        public final int getPAY_RESULT_SUCCESS() {
            return OrderInfo.PAY_RESULT_SUCCESS;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    }
}
