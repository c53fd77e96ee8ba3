/*
 * Shows one notification from presenter.getNotification(): its title and content, a confirm
 * button, and an optional attachment button. Confirm dismisses the presenter's dialog fragment.
 * The attachment button chooses how to open the attachment from its numeric type.
 */
package com.welmerel.smartclass.ui.delegate

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.NotificationContract
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog
import com.welmerel.smartclass.ui.presenter.fragment.NotificationDetailFragment as NotificationDetailDialogFragment
import com.welmerel.smartclass.util.downloadAndOpen
import com.welmerel.smartclass.util.openImageViewer
import com.welmerel.smartclass.util.openWordPdf
import com.pelmetor.wplayer.VideoPlayerActivity

class NotificationDetailFragment : DialogBaseView<NotificationContract.View>(), NotificationContract.Presenter {

    override fun getLayoutId(): Int = R.layout.notification_detail_dialog

    /**
     * One instance is created lazily and reused for every audio attachment click.
     */
    private val audioPlayerDialog by lazy { AudioPlayerDialog() }

    override fun initialize() {
        (findView(R.id.content)!! as TextView).text = presenter.getNotification().content
        (findView(R.id.title)!! as TextView).text = presenter.getNotification().title
        // Assumes the presenter is a NotificationDetailDialogFragment; any other view type throws a
        // ClassCastException here.
        ViewUtils.setOnClick(findView(R.id.confirm)!!) {
            (presenter as NotificationDetailDialogFragment).dismiss()
        }

        val attachmentView = findView(R.id.attachment)!!
        // The attachment button is hidden when the notification has no attachment.
        attachmentView.visibility = if (presenter.getNotification().hasAttachment()) View.VISIBLE else View.GONE
        ViewUtils.setOnClick(attachmentView) {
            // The attachment type decides how the attachment is opened
            when (presenter.getNotification().attachment.type) {
                // Type 2004 opens VideoPlayerActivity with the notification title and the
                // attachment URL.
                2004 -> {
                    ActivityLauncher.start(attachmentView.context, VideoPlayerActivity::class.java,
                            "arg_title" to presenter.getNotification().title,
                            "arg_url" to presenter.getNotification().attachment.url)
                }

                // Type 2021 passes both the URL and the type on to openWordPdf.
                2021 -> {
                    attachmentView.context.openWordPdf(
                            presenter.getNotification().attachment.url,
                            presenter.getNotification().attachment.type)
                }

                // Type 2022 opens the image viewer with a one-element list holding the URL.
                2022 -> {
                    attachmentView.context.openImageViewer(listOf(presenter.getNotification().attachment.url))
                }

                2023 -> {
                    // The URL reaches the audio dialog through its arguments bundle, set before
                    // the dialog is shown.
                    audioPlayerDialog.arguments = bundleOf("arg_url" to presenter.getNotification().attachment.url)
                    audioPlayerDialog.show(fragmentManager, "AudioPlayer")
                }

                else -> {
                    // Any other type is downloaded and opened with removeAfterClose set to true,
                    // and a toast message is passed along.
                    context.downloadAndOpen(presenter.getNotification().attachment.url,
                            presenter.getNotification().attachment.type,
                            removeAfterClose = true,
                            toastMsg = "正在打开附件")
                }
            }
        }
    }

}
