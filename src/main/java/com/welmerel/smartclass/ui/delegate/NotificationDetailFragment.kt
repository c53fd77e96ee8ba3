package com.welmerel.smartclass.ui.delegate

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.welmerel.component.util.launch
import com.welmerel.component.util.onClick
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.NotificationContract
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog
import com.welmerel.smartclass.ui.presenter.fragment.NotificationDetailDialogFragment
import com.welmerel.smartclass.util.downloadAndOpen
import com.welmerel.smartclass.util.openImageViewer
import com.welmerel.smartclass.util.openWordPdf
import com.pelmetor.wplayer.VideoPlayerActivity

/**
 * Shows one notification's title, content and optional attachment; the attachment button picks a
 * viewer by attachment type.
 */
class NotificationDetailFragment : DialogBaseView<NotificationContract.View2>(), NotificationContract.Presenter {

    override val layoutId = R.layout.notification_detail_dialog

    /**
     * One instance is reused for every audio attachment; its arguments are replaced before each
     * show.
     */
    private val audioPlayerDialog by lazy { AudioPlayerDialog() }

    override fun initViews() {
        (findView(R.id.content)!! as TextView).text = mvpView.getNotification().content
        (findView(R.id.title)!! as TextView).text = mvpView.getNotification().title
        // Assumes the mvpView is a NotificationDetailDialogFragment; any other view type throws a
        // ClassCastException here.
        findView(R.id.confirm)!!.onClick {
            (mvpView as NotificationDetailDialogFragment).dismiss()
        }

        val attachmentView = findView(R.id.attachment)!!
        // Hidden when there is no attachment, so the click handler below only runs for
        // notifications that have one.
        attachmentView.visibility = if (mvpView.getNotification().hasAttachment()) View.VISIBLE else View.GONE
        attachmentView.onClick {
            // The attachment type decides how the attachment is opened
            when (mvpView.getNotification().attachment.type) {
                // Plays in VideoPlayerActivity, with the notification title as the player title.
                2004 -> {
                    launch(attachmentView.context, VideoPlayerActivity::class.java,
                            "arg_title" to mvpView.getNotification().title,
                            "arg_url" to mvpView.getNotification().attachment.url)
                }

                // The type is passed on so openWordPdf can handle the document format.
                2021 -> {
                    attachmentView.context.openWordPdf(
                            mvpView.getNotification().attachment.url,
                            mvpView.getNotification().attachment.type)
                }

                // Opens the image viewer with a one-image list.
                2022 -> {
                    attachmentView.context.openImageViewer(listOf(mvpView.getNotification().attachment.url))
                }

                2023 -> {
                    // Arguments must be set before show so the dialog reads the URL when it is
                    // created.
                    audioPlayerDialog.arguments = bundleOf("arg_url" to mvpView.getNotification().attachment.url)
                    audioPlayerDialog.show(requireFragmentManager(), "AudioPlayer")
                }

                else -> {
                    // Any other type is downloaded and then opened, with a progress message and
                    // help text shown while it works.
                    requireContext().downloadAndOpen(mvpView.getNotification().attachment.url,
                            mvpView.getNotification().attachment.type,
                            printHelp = true,
                            progressMessage = "正在打开附件")
                }
            }
        }
    }

}
