/*
 * Holds a category's name, school phase, id and access flag, and implements Parcelable. The parcel
 * order is cid, cat_name, school_phase, has_right, which differs from the declaration order; both
 * parcel methods follow it.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CatEntity implements Parcelable {
    public String cat_name;
    public String school_phase;
    public int cid;
    public int has_right;

    public CatEntity() {
    }

    protected CatEntity(Parcel in) {
        cid = in.readInt();
        cat_name = in.readString();
        school_phase = in.readString();
        has_right = in.readInt();
    }

    public static final Creator<CatEntity> CREATOR = new Creator<CatEntity>() {
        @Override
        public CatEntity createFromParcel(Parcel in) {
            return new CatEntity(in);
        }

        @Override
        public CatEntity[] newArray(int size) {
            return new CatEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(cat_name);
        dest.writeString(school_phase);
        dest.writeInt(has_right);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CatEntity) {
            CatEntity tmp = (CatEntity) obj;
            if (cid == tmp.cid) {
                return true;
            }
        }

        return false;
    }
}
