package com.syrorio.raz.ui.activity;

import android.os.Bundle;

/**
 * Base of the reading screens shown as dialogs: a touch outside the window closes them.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs after super.onCreate, so it overrides any choice a subclass makes in
        // initUiAndData.
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
    }
}
