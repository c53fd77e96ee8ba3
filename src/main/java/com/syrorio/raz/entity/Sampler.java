/*
 * Describes a book as pages, each page as sections, and each section as words with cue and
 * bounding-box values. It nests four Parcelable classes so the whole tree can be sent in one
 * Parcel. Each level writes its own strings first and then its child list, and its Parcel
 * constructor reads them back in that same order. Every word value, including the numeric-looking
 * ones, is kept as a string.
 */
package com.syrorio.raz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Sampler implements Parcelable {

    public String book_id;
    public List<PagesBean> pages;

    public Sampler() {
    }

    /**
     * writeList stores each page with its class name through writeValue, so readList needs the
     * PagesBean class loader to recreate the objects.
     */
    protected Sampler(Parcel in) {
        book_id = in.readString();
        // readList fills an existing list instead of creating one, so the list must exist first.
        // As a result, a pages list written as null comes back empty, not null.
        pages = new ArrayList<>();
        in.readList(pages, PagesBean.class.getClassLoader());
    }

    public static final Creator<Sampler> CREATOR = new Creator<Sampler>() {
        @Override
        public Sampler createFromParcel(Parcel in) {
            return new Sampler(in);
        }

        @Override
        public Sampler[] newArray(int size) {
            return new Sampler[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(book_id);
        dest.writeList(pages);
    }


    public static class PagesBean implements Parcelable {

        public String page_number;
        public List<SectionsBean> sections;
        public PagesBean() {
        }

        /**
         * Mirrors PagesBean.writeToParcel: page_number first, then the sections, read into a fresh
         * list with the SectionsBean class loader, as Sampler does for pages.
         */
        protected PagesBean(Parcel in) {
            page_number = in.readString();
            sections = new ArrayList<>();
            in.readList(sections, SectionsBean.class.getClassLoader());
        }

        public static final Creator<PagesBean> CREATOR = new Creator<PagesBean>() {
            @Override
            public PagesBean createFromParcel(Parcel in) {
                return new PagesBean(in);
            }

            @Override
            public PagesBean[] newArray(int size) {
                return new PagesBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(page_number);
            dest.writeList(sections);
        }


        public static class SectionsBean implements Parcelable {

            public String section_sequence;
            public String text;
            public String audio_filename;
            public List<WordsBean> words;

            public SectionsBean() {
            }

            /**
             * Reads three strings, then the words. Unlike the two outer levels, words use the
             * typed-list form, so no class names are stored and a null list stays null.
             */
            protected SectionsBean(Parcel in) {
                section_sequence = in.readString();
                text = in.readString();
                audio_filename = in.readString();
                words = in.createTypedArrayList(WordsBean.CREATOR);
            }

            public static final Creator<SectionsBean> CREATOR = new Creator<SectionsBean>() {
                @Override
                public SectionsBean createFromParcel(Parcel in) {
                    return new SectionsBean(in);
                }

                @Override
                public SectionsBean[] newArray(int size) {
                    return new SectionsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(section_sequence);
                dest.writeString(text);
                dest.writeString(audio_filename);
                // Must stay writeTypedList to match createTypedArrayList in the constructor;
                // pairing it with the other list form would misread the Parcel.
                dest.writeTypedList(words);
            }


            /**
             * One word of a section: its sequence, text, cue start and end, and four bounding-box
             * values, all held as strings and parcelled in declaration order.
             */
            public static class WordsBean implements Parcelable {

                public String word_sequence;
                public String word_text;
                public String cue_start_ms;
                public String cue_end_ms;
                public String boundingbox_top;
                public String boundingbox_left;
                public String boundingbox_width;
                public String boundingbox_height;

                public WordsBean() {
                }

                /**
                 * Eight strings are read in declaration order, matching writeToParcel one for one.
                 * A new field must be added at the same position in both methods.
                 */
                protected WordsBean(Parcel in) {
                    word_sequence = in.readString();
                    word_text = in.readString();
                    cue_start_ms = in.readString();
                    cue_end_ms = in.readString();
                    boundingbox_top = in.readString();
                    boundingbox_left = in.readString();
                    boundingbox_width = in.readString();
                    boundingbox_height = in.readString();
                }

                public static final Creator<WordsBean> CREATOR = new Creator<WordsBean>() {
                    @Override
                    public WordsBean createFromParcel(Parcel in) {
                        return new WordsBean(in);
                    }

                    @Override
                    public WordsBean[] newArray(int size) {
                        return new WordsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(word_sequence);
                    dest.writeString(word_text);
                    dest.writeString(cue_start_ms);
                    dest.writeString(cue_end_ms);
                    dest.writeString(boundingbox_top);
                    dest.writeString(boundingbox_left);
                    dest.writeString(boundingbox_width);
                    dest.writeString(boundingbox_height);
                }
            }
        }
    }
}
