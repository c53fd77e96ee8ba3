/*
 * Singleton HostBridge that the question library calls back into for app-side work: uploading
 * answer images, opening the video upload dialog, playing notice videos, previewing images and
 * supplying the app context and a default file Uri. The image flow turns picked Uris into files
 * and uploads them as multipart on the io scheduler. On the main thread it then hands the server's
 * image records back through QuestionHost.instance.bridge.forwardImages. The video flow copies
 * each picked video to a temporary file, wraps it in Media and posts an UploadDialog to the UI
 * handler. Both flows depend on the renderer's context being a particular screen type and return
 * silently when it is not.
 */
package com.welmerel.smartclass.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.welmerel.component.observer.ResultObserver
import com.welmerel.component.AppDirs
import com.welmerel.component.ComponentLocator
import com.welmerel.component.util.Logger2
import com.welmerel.component.util.UriPathResolver
import com.welmerel.component.util.MultipartUtils
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.App
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.QuestionApiProvider
import com.welmerel.smartclass.model.AnswerImages
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.Media
import com.welmerel.smartclass.model.QuestionVideoUploadArgs
import com.welmerel.smartclass.question.AssignmentContract.AssignmentView
import com.welmerel.smartclass.ui.delegate.UploadDialog
import com.welmerel.smartclass.util.UriUtils
import com.welmerel.smartclass.util.playVideo
import io.ea.question.model.Knowledge
import io.ea.question.model.Question
import io.ea.question.model.QuestionInfo
import io.ea.question.model.UserAnswerImage
import io.ea.question.view.bridge.QuestionHost
import io.engine.render.Renderer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

object QuestionCallbacks : QuestionHost.HostBridge() {
    override fun showQuestion(cxt: Context,
                              question: Question<QuestionInfo, *, *>) {
    }

    override fun showAttachments(render: Renderer<*>,
                                 question: Question<*, *, *>,
                                 images: List<Uri>) {
        render.context.run {
            // Only an AssignmentView supplies the delegate used for toasts and progress and the
            // args holding materialId, so any other host context does nothing.
            if (this !is AssignmentView) {
                return
            }

            if (images.isEmpty()) {
                this.delegate.toast("无图片被选择", 0)
                return
            }

            // The progress dialog is opened before file conversion starts and is closed in
            // onResult or onError of the upload.
            this.delegate.progress("正在上传图片", false) {}
            val files = ArrayList<File>()

            images.forEach {
                // If conversion throws, the shared temporary image in filesDir is used instead,
                // which is the same file getDefaultUri exposes; a null result is simply not added.
                val path = try {
                    UriUtils.toFile(this, it)
                } catch (e: Throwable) {
                    Logger2.error(null, "error convert uri to file path", e)
                    File(this@QuestionCallbacks.app.filesDir, "_tmp_image.png")
                }

                path?.run {
                    files.add(this)
                }
            }

            val eQList = ArrayList<MultipartBody.Part>(files.size).apply {
                files.forEach {
                    val r = RequestBody.create(MediaType.parse("image/*"), it)
                    add(MultipartBody.Part.createFormData("image", it.name, r))
                }
            }

            // Checked again because every Uri may have converted to null, leaving nothing to send.
            if (eQList.isEmpty()) {
                this.delegate.toast("无图片被选择", 0)
                return
            }

            val meta = question.meta

            // The request carries the question kind, the question id as a text part and the
            // material id from the view's args. Work runs on io and results arrive on the main
            // thread, where the delegate calls are made.
            QuestionApiProvider.getQuestionApi()
                    .uploadAnswerImages(meta.kind,
                                  MultipartUtils.textPart(meta.id),
                                  this.args.materialId,
                                  eQList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :ResultObserver<AnswerImages>(this) {
                        // A null body only closes the progress dialog. Otherwise each returned
                        // image's id, raw URL and preview URL become a UserAnswerImage, and the
                        // list goes back to the question library keyed by the question id.
                        override fun onResult(images: AnswerImages?) {
                            this@run.delegate.hideProgress()
                            if (images != null) {
                                QuestionHost.instance.bridge.forwardImages(
                                        meta.id,
                                        images.images.map {
                                            UserAnswerImage(
                                                    it.id,
                                                    it.rawUrl,
                                                    it.previewUrl)
                                        })
                            }
                        }

                        // The dialog is closed first, then the base ResultObserver handles the
                        // error.
                        override fun onError(e: Throwable) {
                            this@run.delegate.hideProgress()
                            super.onError(e)
                        }
                    })
        }
    }

    override fun playAttachments(render: Renderer<*>,
                                 question: Question<*, *, *>,
                                 images: List<Uri>) {
        render.context.run {
            // A FragmentActivity is needed for supportFragmentManager, and the AssignmentArgs must
            // be registered on the route host under "arg_assignment"; otherwise the call returns
            // without feedback.
            if (this !is FragmentActivity) {
                return
            }

            val args = render.routeHost.getService<AssignmentArgs>(
                    "arg_assignment") ?: return

            // Each Uri is resolved to a path and copied, with overwrite, into the temporary file
            // "video.mp4", then wrapped as Media with its size, path and file type 2004. A failing
            // Uri is logged and its non-Media result is dropped by filterIsInstance.
            images.map {
                try {
                    return@map File(UriPathResolver.toPath(this, it))
                            .copyTo(
                                    AppDirs.INSTANCE.getTmpFile("video.mp4"),
                                    true).let { target ->
                        Media.empty.copy(
                                bytes = target.length(),
                                filePath = target.absolutePath,
                                fileType = 2004)
                    }
                } catch (e: Throwable) {
                    Logger2.error(null, "error convert uri to file", e)
                }
            }.filterIsInstance<Media>()
                    .run medias@{
                        if (isEmpty()) {
                            Toast.makeText(this@run, "无选择的视频", Toast.LENGTH_SHORT).show()
                            return
                        }

                        var meta = question.meta
                        Logger2.debug(null, "video meta data: ${meta.json}")

                        // The question id is narrowed to Int here, and materialId comes from the
                        // route host's AssignmentArgs.
                        val uploadArgs = QuestionVideoUploadArgs(
                                meta.kind,
                                meta.id.toInt(),
                                args.materialId,
                                0)

                        // The dialog is posted through the UI handler and gets the tips string,
                        // all collected media as an array and the upload args, tagged "Upload
                        // Video".
                        ComponentLocator.getUiHandler().post {
                            UploadDialog.newInstance(tips = getString(R.string.assignment_video_upload_tips),
                                                     ps = toTypedArray(),
                                                     args = uploadArgs).show(
                                    this@run.supportFragmentManager,
                                    "Upload Video")
                        }
                    }
        }
    }

    override fun showChoices(cxt: Context, adapterKind: Int, knowledges: List<Knowledge>, count: Int) {
    }

    /**
     * The notice URL is opened with the playVideo extension on the given context.
     */
    override fun showNotice(cxt: Context, url: String) {
        cxt.playVideo(url)
    }

    override fun showPreview(cxt: Context, urls: List<String>, position: Int) {
        cxt.startActivity(Intent(cxt, ImageViewerActivity::class.java).apply {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // viewer gets the URL list and the start position as extras.
            if (cxt !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            putStringArrayListExtra("arg_url_list", ArrayList(urls))
            putExtra("arg_position", position)
        })
    }

    /**
     * Resolved through App.getInstance() on every access rather than stored.
     */
    val app: App
        get() = App.getInstance()

    override fun getContext(): Context {
        return app
    }

    /**
     * The FileProvider authority is the package name plus ".ImageProvider", and it must match a
     * provider declared by the app for getUriForFile to succeed.
     */
    override fun getDefaultUri(): Uri {
        return FileProvider
                .getUriForFile(
                        app,
                        "${app.packageName}.ImageProvider",
                        File(app.filesDir, "_tmp_image.png"))
    }
}
