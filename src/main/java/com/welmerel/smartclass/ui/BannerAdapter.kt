/*
 * Supplies banner drawables to a CycleViewFlipper. Every page is sized from the first banner,
 * scaled to the screen width with its aspect ratio kept, and each update shows one drawable and
 * reports its index on click.
 */
package com.welmerel.smartclass.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.util.AnimationLoader
import com.pelmetor.widget.CycleViewFlipper

class BannerAdapter(private val cxt: Context, private val layoutInflater: LayoutInflater, private val banners: List<Int>, val onBannerClick: (index: Int) -> Unit) : CycleViewFlipper.FlipAdapter {
    override fun getCount(): Int {
        return banners.size
    }

    /**
     * Zero means not yet measured; it is computed once, on the first getView, and kept. For
     * example, a screen 1080 wide and a first banner of 720×300 give 1080 / 720 × 300 = 450.
     */
    private var itemHeight: Int = 0

    override fun getView(group: ViewGroup?): View {
        if (itemHeight == 0) {
            // scale the first banner to the screen width, keeping its aspect ratio
            val drawable = AnimationLoader.load(cxt, banners[0])
            val screenWidth = AnimationLoader.getScreenWidth(cxt)
            itemHeight = (screenWidth.toFloat() / drawable.intrinsicWidth * drawable.intrinsicHeight).toInt()
        }
        val view = layoutInflater.inflate(R.layout.banner_course_item, group, false)
        val params = view.layoutParams
        if (params != null) {
            params.height = itemHeight
            view.layoutParams = params
        }
        return view
    }

    override fun update(view: View?, position: Int) {
        // The cast requires banner_course_item's root view to be an ImageView.
        val imageView = view as ImageView
        imageView.setImageResource(banners[position])
        imageView.setOnClickListener {
            onBannerClick.invoke(position)
        }
    }
}
