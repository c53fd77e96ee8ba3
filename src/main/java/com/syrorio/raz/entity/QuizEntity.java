/*
 * Models one quiz question with its id, state flags, title, translation and a list of TDataEntity
 * entries. It passes as a Parcel whose nested entries are written and rebuilt with TDataEntity's
 * own CREATOR.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuizEntity implements Parcelable {
    public long id;
    public int is_yes;

    public boolean is_Choose;
    public String import_title;
    public boolean isTitleTranslate;
    public String import_translation;

    public List<TDataEntity> tdata;

    public QuizEntity() {
    }

    /**
     * Reads in the exact write order of writeToParcel: id, is_yes, is_Choose, import_title,
     * isTitleTranslate, tdata, import_translation. Note that import_translation comes last here,
     * although it is declared before tdata.
     */
    protected QuizEntity(Parcel in) {
        id = in.readLong();
        is_yes = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, so any non-zero byte reads back
        // as true.
        is_Choose = in.readByte() != 0;
        import_title = in.readString();
        isTitleTranslate = in.readByte() != 0;
        // createTypedArrayList rebuilds each entry through TDataEntity.CREATOR without storing
        // per-item class names. A list written as null comes back as null.
        tdata = in.createTypedArrayList(TDataEntity.CREATOR);
        import_translation = in.readString();
    }

    public static final Creator<QuizEntity> CREATOR = new Creator<QuizEntity>() {
        @Override
        public QuizEntity createFromParcel(Parcel in) {
            return new QuizEntity(in);
        }

        @Override
        public QuizEntity[] newArray(int size) {
            return new QuizEntity[size];
        }
    };

    public static Creator<QuizEntity> getCREATOR() {
        return CREATOR;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_yes() {
        return is_yes;
    }

    public void setIs_yes(int is_yes) {
        this.is_yes = is_yes;
    }

    public List<TDataEntity> getTdata() {
        return tdata;
    }

    public void setTdata(List<TDataEntity> tdata) {
        this.tdata = tdata;
    }

    public String getImport_title() {
        return import_title;
    }

    public void setImport_title(String import_title) {
        this.import_title = import_title;
    }

    public boolean is_Choose() {
        return is_Choose;
    }

    public void setIs_Choose(boolean is_Choose) {
        this.is_Choose = is_Choose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(is_yes);
        dest.writeByte((byte) (is_Choose ? 1 : 0));
        dest.writeString(import_title);
        dest.writeByte((byte) (isTitleTranslate ? 1 : 0));
        dest.writeTypedList(tdata);
        dest.writeString(import_translation);
    }
}
