/*
 * Carries an activity id and five share strings between Android components as a Parcel. The
 * constructor that takes a Parcel reads the fields in exactly the order writeToParcel writes them.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EventBookResultEntity implements Parcelable {

    public int act_id;
    public String share_url;
    public String share_title;
    public String share_content;
    public String share_image;
    public String share_link;

    public EventBookResultEntity() {
    }

    /**
     * Reads the int first, then the five strings. Changing this order without the same change in
     * writeToParcel shifts every value into the wrong field.
     */
    protected EventBookResultEntity(Parcel in) {
        act_id = in.readInt();
        share_url = in.readString();
        share_title = in.readString();
        share_content = in.readString();
        share_image = in.readString();
        share_link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(act_id);
        dest.writeString(share_url);
        dest.writeString(share_title);
        dest.writeString(share_content);
        dest.writeString(share_image);
        dest.writeString(share_link);
    }

    /**
     * Unmarshalling finds this field by its name, so it must stay public static final and keep the
     * name CREATOR.
     */
    public static final Creator<EventBookResultEntity> CREATOR = new Creator<EventBookResultEntity>() {
        @Override
        public EventBookResultEntity createFromParcel(Parcel in) {
            return new EventBookResultEntity(in);
        }

        @Override
        public EventBookResultEntity[] newArray(int size) {
            return new EventBookResultEntity[size];
        }
    };
}
