/*
 * Subject item with id, name, alias, type and icon, parcelled as the id first and then the four
 * strings. Equality looks only at id and name.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectEntity implements Parcelable {

    public String alias;
    public String name;
    public String type;
    public int id;

    public String icon;

    protected SubjectEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        alias = in.readString();
        type = in.readString();
        icon = in.readString();
    }

    /**
     * Leaves id at 0, so equals matches this object only with a subject of the same name whose id
     * is also 0.
     */
    public SubjectEntity(String name) {
        this.name = name;
    }

    public SubjectEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public static final Creator<SubjectEntity> CREATOR = new Creator<SubjectEntity>() {
        @Override
        public SubjectEntity createFromParcel(Parcel in) {
            return new SubjectEntity(in);
        }

        @Override
        public SubjectEntity[] newArray(int size) {
            return new SubjectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for another SubjectEntity with the same id and an equal name. For example,
     * ("Math", 3) equals ("Math", 3) but not ("Math", 0), and alias, type and icon are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubjectEntity) {
            SubjectEntity subjectEntity = (SubjectEntity) obj;

            if (subjectEntity.id == this.id && subjectEntity.name.equals(this.name))
                return true;
            else
                return false;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(type);
        dest.writeString(icon);
    }
}
