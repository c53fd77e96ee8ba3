/*
 * Event carrying a book and a progress value, both set at construction.
 */
package com.syrorio.raz.util.event;

import com.syrorio.raz.entity.BookDetailEntity;

public class BookTask {
    public BookDetailEntity book;
    public int progress;

    public BookTask(BookDetailEntity book, int progress) {
        this.book = book;
        this.progress = progress;
    }
}
