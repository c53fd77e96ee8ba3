/*
 * Stateless helpers that map numeric file, grade and subject codes to icons, MIME subtypes and
 * Chinese labels, format timestamps and durations, and launch album, camera and document-viewer
 * activities. openFile, loadBitmap and getCacheFile all resolve a url to the same file name inside
 * the document cache directory, so that path rule must stay identical in all three.
 * formatRelativeTime picks a pattern and hands off to formatTime, formatHourMinute or formatDate,
 * each of which builds a fresh SimpleDateFormat. openAlbum and openCamera cast the given Context
 * to Activity and return their results under REQUEST_CODE constants, so callers must pass an
 * Activity and handle those codes.
 */
package com.welmerel.smartclass.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import androidx.core.os.bundleOf
import com.welmerel.component.cache.CacheUtils
import com.welmerel.component.util.Logger2
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.R
import com.welmerel.smartclass.model.REQUEST_CODE
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object FileTimeUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is the Sunday label because
     * Calendar.SUNDAY is 1.
     */
    private var WEEKDAY_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    /**
     * Accepts 8 to 16 ASCII letters and digits, but not all digits and not all letters: "abc12345"
     * matches, while "12345678" and "abcdefgh" do not.
     */
    private val PASSWORD_PATTERN = Regex("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")

    /**
     * 按文件类型代码取图标
     */
    fun getFileIconRes(fileType: Int) = when (fileType) {
        // Codes without a case, including 2020, fall back to ic_word.
        2021 -> R.mipmap.ic_pdf
        2022 -> R.mipmap.ic_picture
        2023 -> R.mipmap.ic_audio
        2024 -> R.mipmap.ic_ppt
        2032 -> R.mipmap.ic_package_paper
        2004 -> R.mipmap.ic_video
        2028 -> R.mipmap.ic_excel
        else -> R.mipmap.ic_word
    }

    fun daysBetween(day1: Date, day2: Date): Int {
        val time1: Long = day1.getTime()
        val time2: Long = day2.getTime()
        // Integer division truncates toward zero, and the result is negative when day1 is earlier:
        // 36 hours later gives 1, and 36 hours earlier gives -1.
        return ((time1 - time2) / (1000 * 3600 * 24)).toInt()
    }

    /**
     * 格式化时间
     */
    fun formatRelativeTime(time: Long): String {
        // calendar holds the current moment and currentCalendar holds the time being formatted;
        // every comparison below takes now minus target.
        var calendar = Calendar.getInstance()
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = time


        var amPm = ""
        // The hour of the target time picks the day-part label, and 12 alone gets its own noon
        // label.
        val x = currentCalendar.get(Calendar.HOUR_OF_DAY)
        when (x) {
            in 0..5 -> amPm = "凌晨"
            in 6..11 -> amPm = "早上"
            12 -> amPm = "中午"
            in 13..17 -> amPm = "下午"
            in 18..24 -> amPm = "晚上"
        }

        // The label is baked into the pattern; its non-ASCII characters, like the 年, 月 and 日
        // markers, are copied literally by SimpleDateFormat rather than read as pattern letters.
        val monthDayHM = "M月d日" + " $amPm" + " HH:mm"
        val yearMDHM = "yyyy年M月d日" + " $amPm" + "HH:mm"


        // Only meaningful once year and month match: now on the 15th and a target on the 13th
        // gives 2. Future targets give negative values and fall through to the month-day pattern.
        val days = calendar[Calendar.DATE] - currentCalendar[Calendar.DATE]
        return when {
            calendar[Calendar.YEAR] == currentCalendar[Calendar.YEAR] -> when {
                calendar[Calendar.MONTH] == currentCalendar[Calendar.MONTH] -> when (days) {
                    0 -> formatHourMinute(time)
                    1 -> "昨天" + " " + formatHourMinute(time)
                    in 2..6 -> {
                        // The weekday label is shown only when both dates fall in the same
                        // WEEK_OF_MONTH row and the target is not a Sunday. For example, now
                        // Thursday the 15th and target Tuesday the 13th of the same week gives the
                        // Tuesday label plus HH:mm.
                        var count = calendar[Calendar.WEEK_OF_MONTH] - currentCalendar[Calendar.WEEK_OF_MONTH]
                        when {
                            count == 0 && currentCalendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY ->
                                WEEKDAY_NAMES[currentCalendar[Calendar.DAY_OF_WEEK] - 1] + " " + formatHourMinute(time)
                            else -> formatTime(time, monthDayHM)
                        }
                    }
                    else -> formatTime(time, monthDayHM)
                }

                else -> formatTime(time, monthDayHM)
            }
            else -> formatDate(time, yearMDHM)
        }
    }

    /**
     * 格式化时间
     */
    fun formatTime(timestamp: Long, timeFormat: String): String {
        // A new formatter per call keeps SimpleDateFormat instances from being shared across
        // threads, which that class does not support without synchronization.
        val formatter = SimpleDateFormat(timeFormat, Locale.getDefault())
        val date = Date(timestamp)
        return formatter.format(date)
    }

    /**
     * 时间时分
     */
    fun formatHourMinute(time: Long): String {
        return formatTime(time, "HH:mm")
    }

    /**
     * 格式化时间
     */
    fun formatDate(timestamp: Long, yearTimeFormat: String): String {
        val formatter = SimpleDateFormat(yearTimeFormat, Locale.getDefault())
        val date = Date(timestamp)
        return formatter.format(date)
    }

    fun readStream(inStream: InputStream?): String? {
        if (inStream == null) {
            return null
        }
        // Lines are joined with their terminators dropped and decoded with the platform default
        // charset. Null input returns null, an empty stream returns "", and the stream is not
        // closed here.
        val streamReader = BufferedReader(InputStreamReader(BufferedInputStream(inStream, 8192)))
        val resultSb = StringBuilder()
        var str = streamReader.readLine()
        while (str != null) {
            resultSb.append(str)
            str = streamReader.readLine()
        }
        return resultSb.toString()
    }

    fun openAlbum(cxt: Context) {
        // Tries the generic ACTION_PICK chooser first. On any exception it logs and retries with
        // an openable ACTION_GET_CONTENT, using the same request code, so one result handler
        // covers both paths.
        try {
            (cxt as Activity).startActivityForResult(Intent().apply {
                action = Intent.ACTION_PICK
                type = "image/*"
            }, REQUEST_CODE.ALBUM)
        } catch (e: Exception) {
            Logger2.error(null, "没有通用相册")
            (cxt as Activity).startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }, REQUEST_CODE.ALBUM)
        }
    }

    fun allowFileUriExposure() {
        // Installs a VM policy built from a fresh builder with no detections enabled, replacing
        // any VM policy set earlier.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure()
        }
    }

    fun openFile(context: Context, fileType: Int, url: String, readOnly:Boolean  = false, toastMsg: String = "正在打开文档") {

        // The cache entry for this url is only touched before the path is built; the file stays
        // in the cache.
        CacheUtils.remove(url)
        // The same path rule as loadBitmap and getCacheFile: the doc cache directory plus
        // CacheUtils.getFileName(url).
        val cacheFile = File(AppServices.getDocCache().getDirectory().absolutePath + File.separator + CacheUtils.getFileName(url))

        val fileTypeStr = getMimeSubtype(fileType)
        val action = "android.intent.action.VIEW"
        val type = "application/$fileTypeStr"

        //打开Office
        val intent = Intent(action)
        // NEW_TASK lets this start from a non-Activity Context such as the application.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val uri: Uri = Uri.fromFile(cacheFile)

        intent.setDataAndType(uri, type)

        if (readOnly) {
            // Read-only mode adds extras for the receiving viewer; apps that do not read these
            // keys ignore them.
            intent.putExtras(bundleOf("OpenMode" to "ReadOnly", "SendCloseBroad" to true, "ClearTrace" to true, "AutoJump" to true))
        }

        try {
            // The opening toast shows before the launch is attempted. If no app handles the type,
            // ActivityNotFoundException is caught and a second toast reports it.
            Toast.makeText(context, context.resources.getString(R.string.opening_file), Toast.LENGTH_SHORT).show()
            context.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.resources.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Shares codes 2021, 2024 and 2028 with getFileIconRes; 2020 has a subtype here but only the
     * default icon there.
     */
    fun getMimeSubtype(fileType: Int) = when (fileType) {
        2020 -> "msword"
        2021 -> "pdf"
        2024 -> "vnd.ms-powerpoint"
        2028 -> "vnd.ms-excel"
        else -> "*"
    }

    fun isLollipopOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * True from API 25 (N_MR1) upward, not from API 24.
     */
    fun isNougatOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    fun isOreoOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun openCamera(cxt: Context, targetUri: Uri) {
        // Both permissions are requested together, and the subscriber receives one boolean for the
        // whole request, so the camera opens only when both are granted.
        RxPermissions.getInstance(cxt).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { isGranted ->
                    if (isGranted) {
                        try {
                            (cxt as Activity).startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                                // With EXTRA_OUTPUT the camera app writes the photo to targetUri,
                                // so the REQUEST_CODE.CAMERA result handler reads the image from
                                // that Uri.
                                putExtra(MediaStore.EXTRA_OUTPUT, targetUri)
                            }, REQUEST_CODE.CAMERA)
                        } catch (e: Exception) {
                            Logger2.error("Camera", "打开相机失败", e)
                        }
                    } else {
                        Logger2.error(null, "没有获得相机权限，打开失败")
                    }
                }
    }

    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.getRunningAppProcesses()
        if (list == null || list.size == 0) {
            return false
        }
        // The first process with foreground importance decides the result; later processes are
        // never checked.
        for (process in list) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val currentpackage = process.processName
                return (currentpackage == context.getPackageName())
            }
        }
        return false
    }

    fun isActivityOnTop(context: Context?, className: String): Boolean {
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the single top task is fetched, and its top activity's fully qualified class name
        // must equal className exactly.
        val list = manager.getRunningTasks(1)
        if (list == null || list.size <= 0) {
            return false
        }
        val topActivity = list[0].topActivity
        if (className == topActivity.className) {
            return true
        }
        return false
    }

    fun getGradeName(gradeNum: Int): String {

        // Codes descend as grades rise: 19 through 14 are the six primary grades, and 9 through 7
        // the next three. Unmapped codes such as 11 to 13 return the unknown label.
        return when (gradeNum) {
            19 -> "一年级"
            18 -> "二年级"
            17 -> "三年级"
            16 -> "四年级"
            15 -> "五年级"
            14 -> "六年级"
            9 -> "七年级"
            8 -> "八年级"
            7 -> "九年级"
            10 -> "小学"
            6 -> "初中"
            5 -> "高一"
            4 -> "高二"
            3 -> "高三"
            2 -> "高中"
            1 -> "大学"
            else -> "未知"
        }
    }

    fun getSubjectName(subjectNum: Int): String {
        // There is no case for 15, so it returns the unknown label.
        return when (subjectNum) {
            1 -> "英语"
            2 -> "数学"
            3 -> "语文"
            4 -> "物理"
            5 -> "化学"
            6 -> "地理"
            7 -> "历史"
            8 -> "政治"
            9 -> "生物"
            10 -> "社会"
            11 -> "科学"
            12 -> "综合素质"
            13 -> "信息技术"
            14 -> "音乐"
            16 -> "通用技术"
            17 -> "思想品德"
            18 -> "体育"
            99 -> "综合"
            125 -> "艺术"
            else -> "未知"
        }

    }

    /**
     * Mirrors getSubjectName's codes: 12 and 99 share one short label, and 16 alone yields two
     * characters.
     */
    fun getSubjectShortName(subjectNum: Int): String {
        return when (subjectNum) {
            1 -> "英"
            2 -> "数"
            3 -> "语"
            4 -> "物"
            5 -> "化"
            6 -> "地"
            7 -> "历"
            8 -> "政"
            9 -> "生"
            10 -> "社"
            11 -> "科"
            12 -> "综"
            13 -> "信"
            14 -> "音"
            16 -> "通用"
            17 -> "思"
            18 -> "体"
            99 -> "综"
            125 -> "艺"
            else -> "未知"
        }
    }

    fun loadBitmap(url: String): Bitmap? {
        CacheUtils.remove(url)
        val cacheFile = File(AppServices.getDocCache().getDirectory().absolutePath + File.separator + CacheUtils.getFileName(url))
        // decodeFile returns null when the file is missing or undecodable; the caller then shows
        // its reload view instead of an image.
        val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
        return bitmap
    }

    fun getCacheFile(url: String): File {
        CacheUtils.remove(url)
        // Returns the path whether or not the file exists, so callers must check existence
        // themselves.
        return File(AppServices.getDocCache().getDirectory().absolutePath + File.separator + CacheUtils.getFileName(url))
    }

    fun formatDuration(duration: Long): String {
        // Example: 3,725,000 ms gives 3725 s, so 05 seconds, then 62 minutes, so 02, then 1 hour,
        // giving "01:02:05".
        val second = duration / 1000
        var str = (second % 60).toString()
        if (str.length < 2) {
            str = "0" + str
        }
        val minutes = second / 60
        var mm = (minutes % 60).toString()
        if (mm.length < 2) {
            mm = "0" + mm
        }
        // Hours are not wrapped at 24 and are only padded to two digits, so 100 hours prints as
        // "100".
        var hh = (minutes / 60).toString()
        if (hh.length < 2) {
            hh = "0" + hh
        }
        return "$hh:$mm:$str"
    }

    fun isNetworkConnected(): Boolean {
        // Uses the application context from AppServices, so no Context argument is needed. With no
        // active network it returns false.
        val cm = AppServices.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        return if (networkInfo != null) {
            networkInfo.isConnected()
        } else {
            false
        }
    }

}
