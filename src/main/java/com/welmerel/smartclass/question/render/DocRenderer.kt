/*
 * Shows one document attachment inside a split layout, picking a viewer from
 * `data.detail.fileType`. For 2020 and 2021, `initView` calls `renderFile`, which downloads
 * through the shared doc cache on an IO thread and then, on the main thread, opens the cached file
 * in a PDF view. The other handled types clear the group and build an image, audio, video or web
 * viewer from the first attachment's url. The players, web view and download subscription are kept
 * in fields so that `onPause` and `onDestroy` can pause, cancel and release whichever one was
 * created.
 */
package com.welmerel.smartclass.question.render

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.welmerel.component.ComponentLocator
import com.welmerel.component.ext.WebUrlHelper
import com.welmerel.component.util.ViewUtils
import com.welmerel.component.observer.BaseObserver
import com.welmerel.smartclass.R
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.model.DocQuestion
import com.welmerel.smartclass.ui.presenter.view.PDFPresenterView
import com.welmerel.smartclass.ui.view.PlayerControllerView
import com.welmerel.smartclass.util.FileTimeUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.pelmetor.widget.FixedWebView
import io.ea.documentview.pdf.loader.FileDocumentOpener
import io.ea.question.view.base.SplitNodeAdapter
import io.ea.question.view.widget.AudioPlayer
import io.ea.question.view.widget.AudioPlayerView
import io.ea.question.view.widget.SplitLayout
import java.io.File
import me.relex.photodraweeview.PhotoDraweeView
import rx.Subscription

class DocRenderer : SplitNodeAdapter<DocQuestion>() {

    /**
     * These are nullable because `initView` creates at most one viewer, the one matching the file
     * type; `onPause` and `onDestroy` only touch the ones that are non-null.
     */
    private var webView: WebView? = null
    private var audioPlayer: AudioPlayer? = null
    private var videoPlayer: VideoView? = null

    /**
     * This is set only by `renderFile`; `onDestroy` unsubscribes it so a late download result does
     * not build a PDF view after teardown.
     */
    private var subscription: Subscription? = null

    override val layoutResId get() = R.layout.doc_render

    override fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup? = null

    /**
     * The splitter's first child is swapped for a new match-parent FrameLayout at the same index,
     * so the rendered content takes the first pane. The splitter must already hold at least one
     * child, because `removeViewAt(0)` on an empty layout throws.
     */
    override fun findParentContainer(splitter: SplitLayout): ViewGroup {
        splitter.removeViewAt(0)
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { splitter.addView(it, 0) }
    }

    override fun initView(view: View) {
        val contentView = view
        // The height is forced to MATCH_PARENT only when layout params already exist; if they are
        // null, nothing changes.
        contentView.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            contentView.layoutParams = it
        }
        val group = view as ViewGroup
        // The download branch leaves the group's current children in place until `renderPdf`
        // clears them. The other branches clear the group at once, so a file type not listed here
        // ends with an empty group.
        when (data.detail.fileType) {
            // these file types are downloaded first and shown as PDF
            2020, 2021 -> renderFile(group)
            else -> {
                group.removeAllViews()
                when (data.detail.fileType) {
                    2022 -> renderImage(group)
                    2023 -> renderAudio(group)
                    2004 -> renderVideo(group)
                    2024, 2028 -> renderWebView(group)
                }
            }
        }

    }

    private fun renderWebView(group: ViewGroup) {
        WebUrlHelper.setupWebEnvironment()
        // The web view is built on the application context rather than the renderer's context. The
        // environment setup on the line above runs before it is created.
        webView = FixedWebView(context.applicationContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            webViewClient = UrlLoadingWebViewClient()
            settings.javaScriptEnabled = true
            group.addView(this)
            // Every viewer reads only `attachments[0]`, so an empty attachment list throws here
            // and in the other render methods.
            loadUrl(WebUrlHelper.resolveUrl(data.detail.attachments[0].url))
        }
    }


    /**
     * Any navigation request is loaded into the same view and reported as handled, so links never
     * leave this web view.
     */
    private class UrlLoadingWebViewClient : WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }
    }


    private fun renderPdf(group: ViewGroup, file: File) {
        // Whatever was showing while the download ran is removed before the PDF view is added.
        group.removeAllViews()
        val pdfView = PDFPresenterView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            setHidingTools(arrayOf(1, 3, 0))
            setToolMarginBottom(ViewUtils.dpToPx(this, 12))
        }
        group.addView(pdfView)
        pdfView.loadDocument(FileDocumentOpener(file, null))

    }


    private fun renderImage(group: ViewGroup) {
        val root = inflater().inflate(R.layout.image_viewer, group, false) as ViewGroup
        root.setBackgroundResource(R.color.black)
        val loadingView = root.findViewById<View>(com.pelmetor.widget.R.id.loading)
        val view = root.findViewById<PhotoDraweeView>(R.id.photo)
        val controller = view.controller
        // Passing the previous controller as the old controller lets Fresco reuse it. The listener
        // resizes the photo and drops the loading view once the final image arrives.
        view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(data.detail.attachments[0].url)
                .setOldController(controller)
                .setControllerListener(ImageLoadListener(view, this, root, loadingView))
                .build()
        group.addView(root)
    }
    private fun renderAudio(group: ViewGroup) {
        val root = inflater().inflate(R.layout.doc_file_audio_player, group, false)
        audioPlayer = root.findViewById<AudioPlayerView>(R.id.audio_player).also { player ->
            player.setPlayStateAction { ready ->
                if (ready) player.loadAudio(data.detail.attachments[0].url)
            }
        }
        group.addView(root)
    }


    private fun renderVideo(group: ViewGroup) {
        val root = inflater().inflate(R.layout.doc_file_video_player, group, false)
        // The controller hides its zoom and clarity buttons before it is attached to the player.
        val controller = PlayerControllerView(context).apply {
            findViewById<View>(R.id.zoom).visibility = View.GONE
            findViewById<View>(R.id.clarity_btn).visibility = View.GONE
        }
        videoPlayer = root.findViewById<VideoView>(com.pelmetor.widget.R.id.player).apply {
            setMeasureBasedOnAspectRatioEnabled(true)
            setControls(controller)
            setVideoURI(Uri.parse(data.detail.attachments[0].url))
        }
        group.addView(root)
    }



    private fun renderFile(group: ViewGroup) {

        var url = data.detail.attachments[0].url

        // Only type 2020 converts the url; type 2021 downloads the attachment url as it is.
        if (2020 == data.detail.fileType) {
            url = WebUrlHelper.convertUrl(url)
        }
        // This stable copy of the downloaded url lets the callback look up the cache file under
        // the same key the download used.
        val finalUrl = url
        // Download progress is ignored. Work runs on the IO scheduler and results arrive on the
        // main thread, because `renderPdf` changes views.
        subscription = AppServices.getDocCache().downloadDocument(url) { _, _, _ -> }
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<Boolean>(context) {
                    override fun onNext(result: Boolean?) {
                        // A null or `false` result renders nothing, and the group keeps its
                        // previous children.
                        result?.let {
                            if (it) {
                                renderPdf(group, FileTimeUtils.getCacheFile(finalUrl))
                            }
                        }
                    }
                })
    }



    private inner class ImageLoadListener(
            private val view: PhotoDraweeView,
            private val renderer: DocRenderer,
            private val root: ViewGroup,
            private val loadingView: View
    ) : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, info, animatable)
            // If `info` is null, the photo is not resized and the loading view stays on screen.
            if (info != null) {
                view.update(info.width, info.height)
                // Removing the loading view is posted to the UI handler, so it runs after the
                // current listener callback returns.
                ComponentLocator.getUiHandler()
                        .post { root.removeView(loadingView) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Players are released and the download is cancelled before the doc cache is flushed. Then
        // the web view is blanked, detached from its parent and destroyed.
        audioPlayer?.release()
        videoPlayer?.release()
        subscription?.unsubscribe()
        AppServices.getDocCache().flush()
        webView?.let { view ->
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            // 清除历史记录
            view.clearHistory()
            (view.parent as ViewGroup).removeView(view)
            view.destroy()
        }

    }

    override fun onPause() {
        // Players are paused before the base class's pause handling runs.
        audioPlayer?.pause()
        videoPlayer?.pause()
        super.onPause()
    }

    private fun inflater(): LayoutInflater = renderNode.layoutInflater
}
