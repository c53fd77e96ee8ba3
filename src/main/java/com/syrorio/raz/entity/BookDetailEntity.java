/*
 * Holds one book's detail, pages and quizzes, and implements Parcelable so it can be passed
 * between Android components. Fields are public; some also have getters and setters, while
 * integrity, pronounce, fluency, theme_info, is_new and is_show_dictionary are reached only as
 * fields. writeToParcel and the Parcel constructor define the wire format. They must read and
 * write the same fields in the same order with the same types, or every later field shifts.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookDetailEntity implements Parcelable {
    public int is_show;
    public int visited_nums;
    public int bid;
    public int cid;
    public int mession;
    public int words_num;
    public int updated_at;
    public String cat_name;
    public List<QuizEntity> quiz;
    public int read_score;
    public int read_stars;
    public String book_name;
    public String level;
    public String pic;
    public int quiz_score;
    public int quiz_stars;
    public String zipfile;
    public int status;
    public String stage;
    public String class_type;
    public String leap_stage;
    public int super_cid;
    public int quiz_duration;
    public int read_duration;
    public int look_duration;
    public int created_at;
    public int is_show_dictionary;
    public int orientation;
    /**
     * pid and id are longs and travel with writeLong/readLong; the other numbers use int calls, so
     * changing a type means changing both parcel methods.
     */
    public long pid;
    public List<BookPagesEntity> bookpages;
    public long id;


    public int integrity;
    public int pronounce;
    public int fluency;
    public List<String> theme_info;

    public int is_new;

    /**
     * Returns the same static CREATOR the Parcelable framework reads by name.
     */
    public static Creator<BookDetailEntity> getCREATOR() {
        return CREATOR;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public List<BookPagesEntity> getBookpages() {
        return bookpages;
    }

    public void setBookpages(List<BookPagesEntity> bookpages) {
        this.bookpages = bookpages;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getLeap_stage() {
        return leap_stage;
    }

    public void setLeap_stage(String leap_stage) {
        this.leap_stage = leap_stage;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLook_duration() {
        return look_duration;
    }

    public void setLook_duration(int look_duration) {
        this.look_duration = look_duration;
    }

    public int getMession() {
        return mession;
    }

    public void setMession(int mession) {
        this.mession = mession;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public List<QuizEntity> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<QuizEntity> quiz) {
        this.quiz = quiz;
    }

    public int getQuiz_duration() {
        return quiz_duration;
    }

    public void setQuiz_duration(int quiz_duration) {
        this.quiz_duration = quiz_duration;
    }

    public int getQuiz_score() {
        return quiz_score;
    }

    public void setQuiz_score(int quiz_score) {
        this.quiz_score = quiz_score;
    }

    public int getQuiz_stars() {
        return quiz_stars;
    }

    public void setQuiz_stars(int quiz_stars) {
        this.quiz_stars = quiz_stars;
    }

    public int getRead_duration() {
        return read_duration;
    }

    public void setRead_duration(int read_duration) {
        this.read_duration = read_duration;
    }

    public int getRead_score() {
        return read_score;
    }

    public void setRead_score(int read_score) {
        this.read_score = read_score;
    }

    public int getRead_stars() {
        return read_stars;
    }

    public void setRead_stars(int read_stars) {
        this.read_stars = read_stars;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSuper_cid() {
        return super_cid;
    }

    public void setSuper_cid(int super_cid) {
        this.super_cid = super_cid;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getVisited_nums() {
        return visited_nums;
    }

    public void setVisited_nums(int visited_nums) {
        this.visited_nums = visited_nums;
    }

    public int getWords_num() {
        return words_num;
    }

    public void setWords_num(int words_num) {
        this.words_num = words_num;
    }

    public String getZipfile() {
        return zipfile;
    }

    public void setZipfile(String zipfile) {
        this.zipfile = zipfile;
    }

    /**
     * Leaves every number at 0 and every string and list at null.
     */
    public BookDetailEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id as a long first, then bid,
     * cid and the other ints, then the strings, then is_show_dictionary, pid and the lists. A
     * field added to one method must be added at the same position in the other.
     */
    protected BookDetailEntity(Parcel in) {
        id = in.readLong();
        bid = in.readInt();
        cid = in.readInt();
        mession = in.readInt();
        words_num = in.readInt();
        orientation = in.readInt();
        created_at = in.readInt();
        updated_at = in.readInt();
        is_show = in.readInt();
        visited_nums = in.readInt();
        look_duration = in.readInt();
        read_score = in.readInt();
        read_stars = in.readInt();
        read_duration = in.readInt();
        quiz_score = in.readInt();
        quiz_stars = in.readInt();
        quiz_duration = in.readInt();
        super_cid = in.readInt();
        status = in.readInt();
        book_name = in.readString();
        level = in.readString();
        pic = in.readString();
        zipfile = in.readString();
        stage = in.readString();
        class_type = in.readString();
        leap_stage = in.readString();
        cat_name = in.readString();
        is_show_dictionary = in.readInt();
        pid = in.readLong();
        // Each page and quiz is rebuilt by its own class's CREATOR, so their field order is set in
        // those classes. A list written as null is read back as null, not empty.
        bookpages = in.createTypedArrayList(BookPagesEntity.CREATOR);
        quiz = in.createTypedArrayList(QuizEntity.CREATOR);
        integrity = in.readInt();
        pronounce = in.readInt();
        fluency = in.readInt();
        theme_info = in.createStringArrayList();
        is_new = in.readInt();
    }

    /**
     * The Parcelable framework looks up this public static field to recreate instances and arrays.
     */
    public static final Creator<BookDetailEntity> CREATOR = new Creator<BookDetailEntity>() {
        @Override
        public BookDetailEntity createFromParcel(Parcel in) {
            return new BookDetailEntity(in);
        }

        @Override
        public BookDetailEntity[] newArray(int size) {
            return new BookDetailEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(bid);
        dest.writeInt(cid);
        dest.writeInt(mession);
        dest.writeInt(words_num);
        dest.writeInt(orientation);
        dest.writeInt(created_at);
        dest.writeInt(updated_at);
        dest.writeInt(is_show);
        dest.writeInt(visited_nums);
        dest.writeInt(look_duration);
        dest.writeInt(read_score);
        dest.writeInt(read_stars);
        dest.writeInt(read_duration);
        dest.writeInt(quiz_score);
        dest.writeInt(quiz_stars);
        dest.writeInt(quiz_duration);
        dest.writeInt(super_cid);
        dest.writeInt(status);
        dest.writeString(book_name);
        dest.writeString(level);
        dest.writeString(pic);
        dest.writeString(zipfile);
        dest.writeString(stage);
        dest.writeString(class_type);
        dest.writeString(leap_stage);
        dest.writeString(cat_name);
        dest.writeInt(is_show_dictionary);
        dest.writeLong(pid);
        // writeTypedList calls each element's writeToParcel, with a length prefix that marks a
        // null list.
        dest.writeTypedList(bookpages);
        dest.writeTypedList(quiz);
        dest.writeInt(integrity);
        dest.writeInt(pronounce);
        dest.writeInt(fluency);
        dest.writeStringList(theme_info);
        dest.writeInt(is_new);
    }
}
