/*
 * Page callbacks for colouring a prediction result and disabling word lookup.
 */
package com.syrorio.raz.ui.view;

import com.syrorio.raz.util.event.KeyValueBean;

public interface ReadingView extends BaseView {

    void showPredResult(KeyValueBean keyValueBean);

    void disableGetWord(int index);

}
