/*
 * Describes a purchasable product decoded from JSON, where Moshi's @Json annotations map the
 * snake_case keys, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must write and read the same eight fields in the same order. CREATOR is
 * the static factory Android looks up to rebuild instances.
 */
package com.welmerel.smartclass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public final class Product implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR();

    /**
     * A key string only; the class never reads it itself, and CREATOR also exposes it through a
     * getter.
     */
    public static final String KEY_NEED_REFRESH = "_prod_need_refresh";

    private int id;

    private String title;

    private String thumb;

    private String description;

    private float price;

    @Json(name = "purchase_state")
    private int purchaseState;

    @Json(name = "end_date")
    private String endDate;

    /**
     * Plays left for a product sold by count (product 3); -1 when the server sends none.
     */
    @Json(name = "remain_times")
    private int remainTimes = -1;

    public Product() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one side
     * must be mirrored in the other, or later values come from the wrong bytes. Null strings
     * become "", so a product written with a null title comes back with the title "".
     */
    public Product(Parcel parcel) {
        this();
        id = parcel.readInt();
        title = parcel.readString();
        if (title == null) {
            title = "";
        }

        thumb = parcel.readString();
        if (thumb == null) {
            thumb = "";
        }

        description = parcel.readString();
        if (description == null) {
            description = "";
        }

        price = parcel.readFloat();
        purchaseState = parcel.readInt();

        endDate = parcel.readString();
        if (endDate == null) {
            endDate = "";
        }
        // A -1 written for "none sent" comes back as -1 unchanged.
        remainTimes = parcel.readInt();
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getRemainTimes() {
        return remainTimes;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final float getPrice() {
        return price;
    }

    public final void setPrice(float price) {
        this.price = price;
    }

    public final int getPurchaseState() {
        return purchaseState;
    }

    public final void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public final String getThumb() {
        return thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(thumb);
        parcel.writeString(description);
        parcel.writeFloat(price);
        parcel.writeInt(purchaseState);
        parcel.writeString(endDate);
        parcel.writeInt(remainTimes);
    }

    /**
     * Android calls this when unparcelling; createFromParcel delegates to the Parcel constructor.
     */
    public static final class CREATOR implements Parcelable.Creator<Product> {

        private CREATOR() {
        }

        @Override
        public Product createFromParcel(Parcel parcel) {
            return new Product(parcel);
        }

        public final String getKEY_NEED_REFRESH() {
            return KEY_NEED_REFRESH;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }

    }

    /**
     * Only state 1 counts as owned; 0 or any other value returns false.
     */
    public final boolean isOwned() {
        return purchaseState == 1;
    }

}
