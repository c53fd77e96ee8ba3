/*
 * Holds VoiceRecorderTask, a progress dialog that only code can close. Callers must call init
 * before the setters have any effect: until then both view fields are null, and setProgress and
 * setProgressText do nothing.
 */
package com.syrorio.raz.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrorio.raz.R;

/**
 * Dialogs of the recording upload.
 */
public class VoiceRecorder {

    /**
     * Progress dialog shown while the recordings are converted and uploaded.
     */
    public static class VoiceRecorderTask extends Dialog {
        private ProgressBar progressBar;
        private TextView progressText;

        public VoiceRecorderTask(Context context) {
            super(context);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        /**
         * Sets up the views and starts again from 0%.
         */
        public void init() {
            // A second call to init replaces the views and shows 0% again.
            setContentView(R.layout.dialog_voice_upload);
            progressBar = (ProgressBar) findViewById(R.id.pbUpload);
            progressText = (TextView) findViewById(R.id.tvUploadProgress);
            setProgress(0);
            setProgressText("0%");
        }

        public void setProgress(int progress) {
            // The value goes to the ProgressBar unchanged and the bar's maximum comes from the
            // layout; the text is set separately, e.g. setProgress(42) together with
            // setProgressText("42%").
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }

        public void setProgressText(String text) {
            if (progressText != null) {
                progressText.setText(text);
            }
        }
    }
}
