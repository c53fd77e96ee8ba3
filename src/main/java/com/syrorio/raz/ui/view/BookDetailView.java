/*
 * Receives the loaded book detail entity to display.
 */
package com.syrorio.raz.ui.view;

import com.syrorio.raz.entity.BookDetailEntity;

public interface BookDetailView extends BaseView {

    void setBookRoomDetail( BookDetailEntity bookDetailEntity);


}
