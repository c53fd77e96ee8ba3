/*
 * Passes the symmetry checkbox state to the CropView on every change, so checking or unchecking
 * the box turns symmetrical mode on or off.
 */
package com.welmerel.smartclass.ui.dialog;

import android.widget.CompoundButton;

import com.welmerel.smartclass.ui.view.CropView;

final class CropSymmetryListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cropper.setSymmetrical(isChecked);
    }

    CropSymmetryListener(CropView cropper) {
        this.cropper = cropper;
    }

    final CropView cropper;
}
