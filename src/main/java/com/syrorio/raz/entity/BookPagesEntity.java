/*
 * Holds one book page's content and translation, written to and read from a Parcel as id,
 * orientation, page_content and translation in that fixed order.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BookPagesEntity implements Parcelable {
    public long id;
    public String orientation;
    public String page_content;
    public String translation;

    public BookPagesEntity() {
    }

    /**
     * Must read in writeToParcel's order. Here orientation is a String, read with readString,
     * unlike the int orientation in BookDetailEntity.
     */
    protected BookPagesEntity(Parcel in) {
        id = in.readLong();
        orientation = in.readString();
        page_content = in.readString();
        translation = in.readString();
    }

    /**
     * BookDetailEntity uses this creator to rebuild its bookpages list.
     */
    public static final Creator<BookPagesEntity> CREATOR = new Creator<BookPagesEntity>() {
        @Override
        public BookPagesEntity createFromParcel(Parcel in) {
            return new BookPagesEntity(in);
        }

        @Override
        public BookPagesEntity[] newArray(int size) {
            return new BookPagesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(orientation);
        dest.writeString(page_content);
        dest.writeString(translation);
    }
}
