/*
 * Records microphone audio into a temporary file while a dialog shows a running seconds counter,
 * then uploads that file as an answer medium once the user confirms. Building the view clears two
 * flags, prepares the recorder, starts a file observer on the output file and starts recording.
 * The ok button stops the recorder and sets one flag, and the observer sets the other when the
 * file is closed. Whichever of the two runs second on the UI thread starts the upload, whose
 * result goes back through onMediaReady.
 */
package com.welmerel.smartclass.ui.dialog

import android.app.Dialog
import android.media.MediaRecorder
import android.os.Bundle
import android.os.FileObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.ComponentLocator
import com.welmerel.component.fragment.LifecycleDialogFragment
import com.welmerel.component.observer.ResultObserver
import com.welmerel.component.AppDirs
import com.welmerel.smartclass.util.formatTime
import com.welmerel.component.util.Logger2
import com.welmerel.component.util.MultipartUtils
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.MassiveBodyApiProvider
import com.welmerel.smartclass.model.AnswerMediaResponse
import com.welmerel.smartclass.model.AnswerMediasResponse
import com.pelmetor.widget.WaveProgressView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AudioRecordDialog : LifecycleDialogFragment() {
    /**
     * Sent with the upload together with questionId and answerId, and read only when uploadAnswer
     * runs.
     */
    var mediaType: Int = 0
    var questionId: Int = 0
    var answerId: Int = 0
    /**
     * Wall-clock milliseconds: startTime is set when recording starts and stopTime when the
     * recorder stops cleanly, and their difference gives the uploaded duration.
     */
    private var startTime = 0L
    private var stopTime = 0L
    /**
     * Null whenever nothing is recording, so releaseRecorder can run more than once.
     */
    private var recorder: MediaRecorder? = null
    private lateinit var title: TextView
    private lateinit var wave: WaveProgressView
    // The upload starts only after both the ok button was pressed and the recorder closed the file
    @Volatile private var fileReady = false
    @Volatile private var confirmed = false

    /**
     * Called from the ok button right after dismissing, before the upload has finished or even
     * started.
     */
    var onConfirm: () -> Unit = {}

    /**
     * Called on the main thread with the first returned medium and the duration in seconds, or
     * with null and 0 for an empty list; a null response calls nothing.
     */
    var onMediaReady: (AnswerMediaResponse?, Int) -> Unit = { _, _ -> }

    private fun uploadAnswer() {
        // Whole seconds, truncated: a span of 12,800 ms gives 12.
        val duration = ((stopTime - startTime) / 1000).toInt()
        MassiveBodyApiProvider.getMassiveBodyApi().uploadAnswerMedias(questionId, MultipartUtils.textPart(answerId.toString()), duration, mediaType, listOf(MultipartUtils.filePart(voiceFile, "media")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<AnswerMediasResponse>(context) {
                override fun onResult(t: AnswerMediasResponse?) {
                    if (t != null) {
                        if (!t.medias.isEmpty()) {
                            onMediaReady(t.medias[0], duration)
                        } else {
                            onMediaReady(null, 0)
                        }
                    }
                }
            })
    }

    private var timerView: TextView? = null
    /**
     * Reposts itself every second until releaseRecorder removes it; after 65,000 ms the counter
     * shows 65 seconds through formatTime.
     */
    private val timerTask = object : Runnable {
        override fun run() {
            val second = (System.currentTimeMillis() - startTime) / 1000
            timerView?.text = second.toInt().formatTime()
            ComponentLocator.getUiHandler().postDelayed(this, 1000L)
        }
    }

    /**
     * Must stay declared before fileObserver, which reads this path while the instance is being
     * constructed.
     */
    private val voiceFile = AppDirs.INSTANCE.getTmpFile("_voice.mp3")

    private fun prepareRecorder() {
        // Starts from a fresh empty file so leftover audio from an earlier recording is not
        // uploaded.
        voiceFile.delete()
        voiceFile.createNewFile()
        val mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC) // 设置麦克风
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(voiceFile.absolutePath)
        //录制最长10分钟
        mediaRecorder.setMaxDuration(10 * 60 * 1000)
        mediaRecorder.setOnInfoListener { mediaRecorder, what, _ ->
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                title.text = "录制完成"
                wave.stop()
                releaseRecorder()
            }
        }
        recorder = mediaRecorder
    }

    private fun startRecording() {
        // If prepare or start throws, the recorder is dropped and the timer is never posted, so
        // the failure text shows instead of a counter.
        try {
            recorder?.prepare()
            recorder?.start()
            startTime = System.currentTimeMillis()
            ComponentLocator.getUiHandler().postDelayed(timerTask, 1000L)
        } catch (e: Throwable) {
            recorder?.release()
            recorder = null
            title.text = "录制失败，请重试"
            wave.stop()
        }
    }


    private fun releaseRecorder() {
        try {
            // The timer is removed first so the counter stops even if stop() throws.
            ComponentLocator.getUiHandler().removeCallbacks(timerTask)
            recorder?.stop()
            recorder?.release()
            recorder = null
            stopTime = System.currentTimeMillis()
        } catch (e: Exception) {
            Logger2.error(null, "stop recorder failed")
            recorder?.release()
            recorder = null
        }
    }


    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.app_audio_record_dialog, container, false)
    }

    override fun onDialogViewCreated(d: Dialog, v: View) {
        // Cleared on every view creation so a flag left from an earlier showing cannot trigger an
        // upload.
        fileReady = false
        confirmed = false
        title = v.findViewById<View>(R.id.title) as TextView
        wave = v.findViewById<View>(R.id.wave) as WaveProgressView

        val cancelButton = v.findViewById<View>(R.id.cancel)
        // Cancelling only dismisses; the pause that follows releases the recorder and the observer
        // sets its flag, but with the ok flag still false no upload starts.
        ViewUtils.setOnClick(cancelButton) {
            dismiss()
        }

        val okButton = v.findViewById<View>(R.id.ok)
        ViewUtils.setOnClick(okButton) {
            // Stopping first closes the file and fixes stopTime before any upload computes its
            // duration.
            releaseRecorder()
            dismiss()
            onConfirm()
            fileReady = true
            // If the observer already saw the file closed, this press is the second event and
            // uploads; otherwise the observer will.
            if (confirmed) {
                uploadAnswer()
            }
        }

        timerView = v.findViewById(R.id.timer)
        v.findViewById<View>(R.id.timer)
        prepareRecorder()
        // Watching begins after the file is recreated, so only later closes, such as the recorder
        // finishing, are reported.
        fileObserver.startWatching()
        startRecording()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and outside touches cannot close the dialog; only its buttons do.
        this.setCancelable(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Leaving the screen stops recording, which closes the file and fires the observer.
        releaseRecorder()
        super.onPause()
    }

    companion object {
    }

    /**
     * Runs on the observer's own thread, which is why the flag update and the upload are
     * posted to the UI handler.
     */
    inner class VoiceFileObserver(path: String) : FileObserver(path) {
        /**
         * Only an event equal to CLOSE_WRITE counts, and watching stops at the first one so later
         * closes are ignored.
         */
        override fun onEvent(event: Int, path: String?) {
            if (event == FileObserver.CLOSE_WRITE) {
                fileObserver.stopWatching()
                ComponentLocator.getUiHandler().post {
                    confirmed = true
                    if (fileReady) {
                        uploadAnswer()
                    }
                }
            }
        }
    }


    /**
     * Kept in a field so the observer stays reachable and keeps delivering events while the dialog
     * exists.
     */
    private val fileObserver = VoiceFileObserver(voiceFile.absolutePath)
}
