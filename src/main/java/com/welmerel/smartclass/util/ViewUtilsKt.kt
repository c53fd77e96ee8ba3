/*
 * Collects extension helpers for the app's screens: converting dp to pixels, mapping numeric kinds
 * and ids to drawable resources, formatting sizes, dates and durations, and starting viewers, the
 * video player and the cropper. Assignment kinds go through a subKind substitution before
 * isOpenableKind or iconForKind see them, and openByKind sends a kind to a matching activity.
 * Poster and video URL getters pass their strings through urlEncode before they reach Fresco or a
 * player. downloadAndOpen chains the document cache download, progress shown on the host activity,
 * and FileTimeUtils.openFile.
 */
@file:JvmName("ViewUtilsKt")

package com.welmerel.smartclass.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.widget.EditText
import com.welmerel.component.observer.BaseObserver
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.DensityUtil
import com.welmerel.component.util.bindLifecycle
import com.welmerel.component.util.ViewUtils
import com.welmerel.mvp.BaseActivity
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.R
import com.welmerel.smartclass.model.Assignment
import com.welmerel.smartclass.model.Course
import com.welmerel.smartclass.model.Document
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.model.Grade
import com.welmerel.smartclass.model.MicroLesson
import com.welmerel.smartclass.model.SUBJECTS
import com.welmerel.smartclass.model.Special
import com.welmerel.smartclass.model.Subject
import com.welmerel.smartclass.model.Video
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.pelmetor.wplayer.VideoPlayerActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * dp转pixel
 */
fun Int.dpToPx(): Int = if (this == -1 || this == -2) this else (this * Resources.getSystem().displayMetrics.density).toInt()
/**
 * Unlike Int.dpToPx, this uses the given context's density and scales every value, including -1
 * and -2; the product is truncated toward zero by toInt.
 */
fun Context.dpToPx(dp: Int): Int = (resources.displayMetrics.density * dp).toInt()

/**
 * The same conversion through the context the fragment is attached to.
 */
fun Fragment.dpToPx(dp: Int): Int = requireContext().dpToPx(dp)

/**
 * Same result as dpToPx, so -1 and -2 also come back unchanged.
 */
fun Int.toPixels() = dpToPx()

/**
 * Returns the same answer as isOpenableKind, but on the assignment's effective kind.
 */
fun Assignment.isOpenable(): Boolean {
    var kind = targetKind
    // 2019 和 2032 类型的实际类型取自 subKind
    if (kind == 2019 || kind == 2032) {
        // Both wrapper kinds are replaced by subKind before the lookup, so a 2019 with subKind
        // 2021 is judged as 2021.
        kind = subKind
    }
    return isOpenableKind(kind)
}

/**
 * Any status other than 2 or 3 counts as open, including unknown values.
 */
fun Assignment.isOpen(): Boolean = status != 2 && status != 3
fun Assignment.icon(): Int {
    var kind = targetKind
    // 2019 和 2032 类型的实际类型取自 subKind
    if (kind == 2019 || kind == 2032) {
        // Same substitution as isOpenable, so the icon and the openable check always agree on
        // which kind they inspect.
        kind = subKind
    }
    return iconForKind(kind)
}

fun iconForKind(kind: Int): Int {
    // Kinds without a branch, including 2019, fall back to the question icon.
    return when (kind) {
        2031 -> R.mipmap.ic_screenshot
        2032 -> R.mipmap.ic_package_paper
        2025 -> R.mipmap.ic_interaction
        2020 -> R.mipmap.ic_word
        2021 -> R.mipmap.ic_pdf
        2022 -> R.mipmap.ic_picture
        2023 -> R.mipmap.ic_audio
        2024 -> R.mipmap.ic_ppt
        2028 -> R.mipmap.ic_excel
        2004 -> R.mipmap.ic_video
        else -> R.mipmap.ic_question
    }
}

fun Course.icon(): Int {
    // The id is narrowed with toInt before matching; ids 15 and anything unlisted get the English
    // icon.
    return when (subjectId.toInt()) {
        1 -> R.mipmap.ic_subject_english_v2
        2 -> R.mipmap.ic_subject_math_v2
        3 -> R.mipmap.ic_subject_chinese_v2
        4 -> R.mipmap.ic_subject_physics_v2
        5 -> R.mipmap.ic_subject_chemistry_v2
        6 -> R.mipmap.ic_subject_geography_v2
        7 -> R.mipmap.ic_subject_history_v2
        8 -> R.mipmap.ic_subject_politics_v2
        9 -> R.mipmap.ic_subject_biology_v2
        10 -> R.mipmap.ic_subject_society_v2
        11 -> R.mipmap.ic_subject_science_v2
        12 -> R.mipmap.ic_subject_quality_v2
        13 -> R.mipmap.ic_subject_it_v2
        14 -> R.mipmap.ic_subject_music_v2
        16 -> R.mipmap.ic_subject_gt_v2
        18 -> R.mipmap.ic_subject_pe_v2
        17 -> R.mipmap.ic_subject_morality_v2
        125 -> R.mipmap.ic_subject_art_v2
        else -> R.mipmap.ic_subject_english_v2
    }
}

/**
 * 文档类型图标
 */
fun Document.icon(): Int {
    // Unlisted file types, 2020 among them, fall through to the Word icon.
    return when (fileType) {
        2028 -> R.mipmap.ic_excel
        2021 -> R.mipmap.ic_pdf
        2024 -> R.mipmap.ic_ppt
        2004 -> R.mipmap.ic_video
        2023 -> R.mipmap.ic_audio
        2022 -> R.mipmap.ic_picture
        else -> R.mipmap.ic_word
    }
}

/**
 * 获取试卷封面
 */
fun Subject.getPaperIcon(): Int {
    // Ids outside 1 to 9 reuse the English paper cover.
    return when (id) {
        1 -> R.mipmap.ic_english_paper
        2 -> R.mipmap.ic_math_paper
        3 -> R.mipmap.ic_chinese_paper
        4 -> R.mipmap.ic_physics_paper
        5 -> R.mipmap.ic_chemistry_paper
        6 -> R.mipmap.ic_geography_paper
        7 -> R.mipmap.ic_history_paper
        8 -> R.mipmap.ic_politics_paper
        9 -> R.mipmap.ic_biology_paper
        else -> R.mipmap.ic_english_paper
    }
}

/**
 * A subject is valid when it names a real subject (a positive id).
 */
fun Subject.isValid(): Boolean = id > 0

/**
 * Applies the app's primary, primary-dark and accent colors to the cropper toolbar, status bar and
 * widgets.
 */
fun Context.buildCrop(src: Uri, dst: Uri, ratio: AspectRatio?): UCrop {
    val crop = UCrop.of(src, dst)
    val _options = UCrop.Options()
    _options.setToolbarColor(DensityUtil.getColor(this, R.color.colorPrimary))
    _options.setStatusBarColor(DensityUtil.getColor(this, R.color.colorPrimaryDark))
    _options.setActiveWidgetColor(DensityUtil.getColor(this, R.color.colorAccent))
    // Without a ratio the user can drag the crop frame freely; with one, that ratio is the only
    // preset and index 0 selects it by default.
    if (ratio == null)
        _options.setFreeStyleCropEnabled(true)
    else
        _options.setAspectRatioOptions(0, ratio)
    // Returns the configured UCrop without starting it; startCrop launches it.
    return crop.withOptions(_options)
}

/**
 * 格式化文件大小
 */
fun formatSize(size: Long, unitArray: Array<String>): String {
    // s tracks whole units by integer division while d keeps the fractional value; i counts how
    // many times the size could still be divided.
    var s = size
    var i = 0
    var d = s.toDouble()

    while (true) {
        s /= 1024
        // Stops before dividing d when another step would give less than one unit, so 1536 becomes
        // s=1, d=1.5, i=1 and yields "1.50" plus unitArray[1]. A size under 1024, zero or negative
        // gives i=0 and the unscaled value.
        if (s <= 0L)
            break
        d /= 1024.0
        i++
    }
    // 保留2位小数
    return String.format(Locale.getDefault(), "%.2f", d) + unitArray[i]
}

/**
 * 读取设备 ID
 * 需要 `<uses-permission android:name="android.permission.READ_PHONE_STATE" />`
 */
fun Context.readDeviceId(): String {
    var deviceId: String
    try {
        // Any exception, such as a missing permission or an unavailable service, yields "UNKNOWN"
        // instead of propagating.
        deviceId = (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
    } catch (e: Exception) {
        deviceId = "UNKNOWN"
    }
    return deviceId
}

/**
 * 图片链接编码
 */
fun MicroLesson.getPoster(): String {
    val thumbnails = thumbnails
    // Null or empty thumbnails fall back to the cover URL; either way the result is URL-encoded.
    return if (thumbnails == null || thumbnails.isEmpty()) coverUrl.urlEncode() else thumbnails.urlEncode()
}

fun Special.getPoster(): String {
    val thumbnails = thumbnails
    // Unlike the MicroLesson version, thumbnails is not checked for null here.
    return if (thumbnails.isEmpty()) coverUrl.urlEncode() else thumbnails.urlEncode()
}

fun Video.getUrl(): String {
    val sdUrl = sdUrl
    // The SD URL wins whenever it is non-empty; otherwise the HD URL is used, and a missing HD URL
    // gives an empty string.
    if (sdUrl != null && sdUrl.isNotEmpty()) return sdUrl.urlEncode()
    val hdUrl = hdUrl
    return hdUrl?.urlEncode() ?: ""

}

fun Video.getPoster(): String {
    val thumbnails = thumbnails
    return if (thumbnails.isEmpty()) coverUrl.urlEncode() else thumbnails.urlEncode()
}

fun String.urlEncode(): String {
    // Empty input returns early; if encoding throws, the original string is returned unchanged.
    if (this.isEmpty()) return ""
    return try {
        URLUtil.encode(this, "UTF-8")
    } catch (e: Exception) {
        this
    }
}

/**
 * 根据年级取科目
 */
fun Grade.getSubjects(): ArrayList<Subject> {
    var subjects = SUBJECTS.COMMONS
    // The caller gets the SUBJECTS list object itself rather than a copy, so changes to it carry
    // over into later calls.
    if (GRADES.PRIMARYS.any { it.id == this.id }) subjects = SUBJECTS.PRIMARYS
    return subjects
}

/**
 * Only grade ids 3, 4 and 5 count as middle grades.
 */
fun Grade.isMiddleGrade(): Boolean = when (id) {
    3, 4, 5 -> true
    else -> false
}

fun isOpenableKind(kind: Int) = when (kind) {
    2020,
    2021,
    2024,
    2028,
    2022,
    2023,
    2004 -> true
    else -> false
}

/**
 * Kinds with no branch here start nothing and give no feedback to the user.
 */
fun Context.openByKind(kind: Int, url: String) {
    when (kind) {
        2020, 2021 -> {
            ActivityLauncher.start(this, WordPDFActivity::class.java,
                    "arg_kind" to kind,
                    "arg_url" to url)
        }
        2004 -> playVideo(url, "互动资料")
        2024, 2028 -> ActivityLauncher.start(this, WebOfficeActivity::class.java,
                "arg_kind" to kind,
                "arg_url" to url)
        2022 -> {
            val intent = Intent(this, ImageViewerActivity::class.java)
            intent.putStringArrayListExtra("arg_url_list", arrayListOf(url))
            startActivity(intent)
        }
    }
}

fun Context.openWordPdf(url: String, kind: Int) {
    ActivityLauncher.start(this, WordPDFActivity::class.java, "arg_kind" to kind, "arg_url" to url)
}

/**
 * Works only when the receiver is a BaseActivity; for any other context it returns without
 * downloading.
 */
fun Context.downloadAndOpen(url: String, kind: Int, removeAfterClose: Boolean, toastMsg: String) {
    val host = this as? BaseActivity<*>
    host ?: return
    AppServices.getDocCache().downloadDocument(url) { current, total, isFinish ->
        if (!host.isFinishing) {
            // The percentage is rounded, so current 512 of total 2048 reports 25.
            val progress = Math.round(current.toDouble() / total.toDouble() * 100)
            host.delegate.progress("已下载 $progress%", isFinish) {}
            if (isFinish) host.delegate.hideProgress()
        }
    }.bindLifecycle(host)
            .subscribe(object : BaseObserver<Boolean>(host.cxt) {
                // A true result opens the downloaded file and anything else shows a failure toast;
                // the cache is flushed in both cases.
                override fun onNext(s: Boolean?) {
                    host.delegate.hideProgress()
                    if (s == true)
                        FileTimeUtils.openFile(this@downloadAndOpen, kind, url, removeAfterClose, toastMsg)
                    else host.delegate.toast("打开文件失败", 0)
                    AppServices.getDocCache().flush()
                }
            })
}

fun Context.playVideo(url: String, title: String = "视频") {
    ActivityLauncher.start(this, VideoPlayerActivity::class.java, "arg_url" to url, "arg_title" to title)
}

fun Context.openImageViewer(urls: List<String>, position: Int = 0, tips: List<String> = emptyList()) {
    val intent = Intent(this, ImageViewerActivity::class.java)
    intent.putStringArrayListExtra("arg_url_list", ArrayList(urls))
    intent.putStringArrayListExtra("arg_tips", ArrayList(tips))
    // The start index goes in with the URL and tip lists, so the viewer can open on an image other
    // than the first.
    intent.putExtra("arg_position", position)
    startActivity(intent)
}

fun clearImageCache(uri: Uri) {
    Fresco.getImagePipeline().evictFromCache(uri)
}

fun Fragment.startCrop(src: Uri, dst: Uri, requestCode: Int = 69, ratio: AspectRatio? = null) {
    // Does nothing while the fragment has no context; the result is delivered to this fragment
    // under requestCode, which defaults to 69.
    context?.let { it.buildCrop(src, dst, ratio).start(it, this, requestCode) }
}

fun RecyclerView.scrollToTop() {
    // Skips the scroll when the list is empty, since there is no position 0 to scroll to.
    if (adapter.itemCount == 0) return
    smoothScrollToPosition(0)
}

fun EditText.clearText() {
    setText("")
}

fun SimpleDraweeView.loadImage(uri: Uri, width: Int, height: Int) {
    // The decode is resized to the sizes measureSize gives for this view, and the image is kept in
    // Fresco's small-image cache.
    val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .setResizeOptions(ResizeOptions(ViewUtils.measureSize(this, width), ViewUtils.measureSize(this, height)))
            .setCacheChoice(ImageRequest.CacheChoice.SMALL)
            .build()

    // Inside the builder, controller is the view's current controller, so Fresco can reuse it
    // rather than build one from scratch.
    val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setOldController(controller)
            .setControllerListener(BaseControllerListener<Any>())
            .build()

    setController(controller)
}

/**
 * 加载缩略图 然后加载原图
 */
fun SimpleDraweeView.loadImage(thumbnailUrl: String, coverUrl: String) {
    val lowImageRequest = ImageRequest.fromUri(thumbnailUrl.urlEncode())

    val imageRequest = ImageRequest.fromUri(coverUrl.urlEncode())

    // Fresco shows the low-resolution thumbnail first and replaces it once the cover finishes
    // loading; both URLs are encoded first.
    val controller = Fresco.newDraweeControllerBuilder()
            .setLowResImageRequest(lowImageRequest)
            .setImageRequest(imageRequest)
            .setOldController(controller)
            .build()

    setController(controller)
}

fun String.toFormatDate(): String {
    val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    val df1 = SimpleDateFormat("M月d日", Locale.CHINA)
    // The input must match yyyy-MM-dd or parse throws ParseException; the output drops zero
    // padding, so month 03 day 05 becomes 3月5日.
    return df1.format(df.parse(this))
}

fun Int.formatTime(): String {
    val hours = this / 3600
    // Minutes are taken within the hour: 3725 seconds gives hours 1, minutes 62 - 60 = 2, seconds
    // 5.
    val minutes = this / 60 - hours * 60
    val seconds = this % 60

    // Hours appear only when above zero and without padding, while minutes and seconds get two
    // digits, so 3725 becomes "1:02:05" and 65 becomes "01:05".
    return "${if (hours > 0) "$hours:" else ""}${if (minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0$seconds" else "$seconds"}"
}
