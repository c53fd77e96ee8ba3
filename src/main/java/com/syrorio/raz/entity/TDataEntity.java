/*
 * One entry of QuizEntity's tdata list: id, title, index and an answer flag. They are parcelled in
 * that order so QuizEntity can rebuild its list through this CREATOR.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TDataEntity implements Parcelable {
    public long id;
    public String title;

    public int index;
    public boolean is_answer;

    public TDataEntity() {
    }

    /**
     * Reads a long, a string, an int, then one byte for is_answer, where any non-zero byte means
     * true. This must match writeToParcel exactly.
     */
    protected TDataEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        index = in.readInt();
        is_answer = in.readByte() != 0;
    }

    /**
     * QuizEntity passes this to createTypedArrayList, which calls createFromParcel once per list
     * entry.
     */
    public static final Creator<TDataEntity> CREATOR = new Creator<TDataEntity>() {
        @Override
        public TDataEntity createFromParcel(Parcel in) {
            return new TDataEntity(in);
        }

        @Override
        public TDataEntity[] newArray(int size) {
            return new TDataEntity[size];
        }
    };

    public static Creator<TDataEntity> getCREATOR() {
        return CREATOR;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean is_answer() {
        return is_answer;
    }

    public void setIs_answer(boolean is_answer) {
        this.is_answer = is_answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(index);
        // Writes 1 or 0 so that the constructor's non-zero test restores the same flag.
        dest.writeByte((byte) (is_answer ? 1 : 0));
    }
}
