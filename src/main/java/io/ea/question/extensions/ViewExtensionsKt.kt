/*
 * Small Android helpers for views and contexts: dp-to-pixel conversion and screen metrics read
 * from the resources' DisplayMetrics, compat lookups for drawables and colors, a keyboard hide,
 * click and radio-check listeners that drop repeat events within 500 ms, and a Fresco image load
 * resized to dp bounds. Each function stands alone, except that loadResized and the View variant
 * of dpToPx reuse the Context conversion.
 */
@file:JvmName("ViewExtensionsKt")

package io.ea.question.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.ea.question.R

val preLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

/**
 * Truncates toward zero: at density 1.5, 5 dp gives 7.5 and returns 7.
 */
fun Context.dpToPx(dp: Int) = (dp * displayMetrics.density).toInt()

fun View.dpToPx(dp: Int) = context.dpToPx(dp)

val Context.displayMetrics: DisplayMetrics get() = this.resources.displayMetrics

val Context.screenWidth: Int get() = displayMetrics.widthPixels

val Context.screenHeight: Int get() = displayMetrics.heightPixels

/**
 * The version check covers the lint suppression, since Context.getDrawable exists only from
 * Lollipop on.
 */
@SuppressLint("NewApi")
fun Context.getDrawableCompat(resId: Int): Drawable =
    if (preLollipop) resources.getDrawable(resId) else getDrawable(resId)

fun Context.getColorCompat(resId: Int): Int = resources.getColor(resId)

val Context.isTablet: Boolean get() = resources.getBoolean(R.bool.isTablet)

fun View.hideKeyboard() {
  (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
      .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Null clears the listener. Each call makes a new listener whose timestamp starts at 0, so its
 * first click always fires.
 */
fun View.setDebouncedClickListener(listener: ((View) -> Unit)?) {
  if (listener == null) {
    setOnClickListener(null)
  } else {
    setOnClickListener(object : View.OnClickListener {
      // The time that the click was previously fired
      private var previousClickTimestamp: Long = 0

      override fun onClick(view: View) {
        // The stamp is taken after the listener returns, so the gap counts from the end of the
        // last handled click: handled at 1000, a click at 1500 is dropped and one at 1501 fires.
        if (System.currentTimeMillis() - previousClickTimestamp > 500L) {
          listener(view)
          previousClickTimestamp = System.currentTimeMillis()
        }
      }
    })
  }
}

fun RadioGroup.setDebouncedCheckedChangeListener(listener: ((RadioGroup, Int) -> Unit)?) {
  if (listener == null) {
    setOnCheckedChangeListener(null)
  } else {
    setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
      // The time that the listener was previously fired
      private var previousClickTimestamp: Long = 0

      // Same 500 ms rule as the click version; a dropped change still leaves the new button
      // checked, and only the callback is skipped.
      override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (System.currentTimeMillis() - previousClickTimestamp > 500L) {
          listener(group, checkedId)
          previousClickTimestamp = System.currentTimeMillis()
        }
      }
    })
  }
}

// Loads the image resized to the given dp size, using the small image cache
fun SimpleDraweeView.loadResized(uri: Uri, widthDp: Int, heightDp: Int) {
  val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
  requestBuilder.setResizeOptions(ResizeOptions(dpToPx(widthDp), dpToPx(heightDp)))
  requestBuilder.setCacheChoice(ImageRequest.CacheChoice.SMALL)
  val request = requestBuilder.build()
  val controllerBuilder = Fresco.newDraweeControllerBuilder()
  controllerBuilder.setImageRequest(request)
  // Passing the current controller lets Fresco reuse it for this view.
  controllerBuilder.setOldController(controller)
  controllerBuilder.setControllerListener(BaseControllerListener<Any>())
  controller = controllerBuilder.build()
}
