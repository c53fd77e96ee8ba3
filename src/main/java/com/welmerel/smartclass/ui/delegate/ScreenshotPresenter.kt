/*
 * Shows a bitmap on a ScalableWritingBoard, lets the user draw on it with a WritingToolsView
 * toolbar, and returns the result through getAvatar. initialize connects each toolbar callback to
 * the board and starts the board with gestures and drawing off. setAvatar loads the image and
 * turns gestures on. Opening the toolbar switches the board to drawing, and closing it switches
 * back. removeAvatar shows a reload button whose click asks the presenter for a new image, and the
 * done button only moves on once something has been drawn.
 */
package com.welmerel.smartclass.ui.delegate

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.WritingToolsView
import com.welmerel.smartclass.ui.contract.AvatarContract
import com.pelmetor.widget.handpad.ScalableWritingBoard

class ScreenshotPresenter : DialogBaseView<AvatarContract.View2>(), AvatarContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_screenshot

    /**
     * Both fields are lateinit and are set only in initialize, so calling getAvatar before
     * initialize throws.
     */
    private lateinit var writingBoard: ScalableWritingBoard
    private lateinit var tools: WritingToolsView

    override fun initialize() {
        writingBoard = rootView.findViewById(R.id.writing_board)
        writingBoard.run {
            setEnableGesture(false)
            setEnableDrawing(false)
        }

        val writingTools = WritingToolsView(context)
        writingTools.isBackgroundVisible = true
        writingTools.isEraserEnabled = writingBoard.isSupportEraser
        writingTools.setOnThicknessChanged { writingBoard.setThickness(it) }
        writingTools.setOnColorChanged { writingBoard.setColor(it) }
        writingTools.setOnBackgroundChanged { writingBoard.setBackgroundColor(it) }
        writingTools.onEraserToggled = { writingBoard.isEraserMode = it }
        writingTools.onUndo = { writingBoard.back() }
        writingTools.onClear = { writingBoard.clear() }

        // Drawing and gestures never run at the same time. While the toolbar is shown, the pen
        // button hides, gestures stop and drawing is on. Hiding the toolbar brings back gesture
        // mode.
        writingTools.setOnVisibilityChanged {
            rootView.findViewById<ImageView>(R.id.pen_tools).setVisibility(if (it) View.GONE else View.VISIBLE)
            writingBoard.setEnableGesture(!it)
            writingBoard.setEnableDrawing(it)
        }

        tools = writingTools
        // Copies the toolbar's starting colour, thickness and background into the board, so the
        // board matches the toolbar before any callback has fired.
        writingBoard.setColor(tools.penColor)
        writingBoard.setThickness(tools.thickness)
        writingBoard.setBackgroundColor(tools.backgroundColor)

        // The toolbar starts hidden and appears only after a pen button click. If its params are
        // FrameLayout ones, they pin it to the bottom-left, 64dp above the edge. Otherwise its
        // default params stay.
        val toolsView: View = writingTools.createView(rootView as ViewGroup)
        toolsView.setVisibility(View.GONE)
        val layoutParams = toolsView.getLayoutParams()
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
            layoutParams.bottomMargin = ViewUtils.dpToPx(toolsView, 64)
            toolsView.setLayoutParams(layoutParams)
        }
        (rootView as ViewGroup).addView(toolsView)

        val reload = rootView.findViewById<TextView>(R.id.reload)
        ViewUtils.setOnClick(reload) {
            rootView.findViewById<LinearLayout>(R.id.loading).setVisibility(View.VISIBLE)
            reload.setVisibility(View.GONE)
            presenter.showCropper()
        }
        val penTools = rootView.findViewById<ImageView>(R.id.pen_tools)
        ViewUtils.setOnClick(penTools) {
            writingTools.show()
        }

        ViewUtils.setOnClick(rootView.findViewById<ImageView>(R.id.done)) {
            // isDraw controls submission: if nothing has been drawn, the user only gets a toast
            // and showPicker is never called.
            if (writingBoard.isDraw()) {
                showPrompt("", "取消", {}, "确定", {
                    presenter.showPicker()
                }, "确定提交作业？", {}, true)
            } else {
                showToast("什么都没有写", 0)
            }
        }
    }

    override fun setAvatar(avatar: Bitmap) {
        val toolsView = rootView.findViewById<LinearLayout>(R.id.tools_container)
        toolsView.setVisibility(View.VISIBLE)
        val loading = rootView.findViewById<LinearLayout>(R.id.loading)
        loading.setVisibility(View.GONE)

        val writingBoard = rootView.findViewById<ScalableWritingBoard>(R.id.writing_board)
        writingBoard.setImageBitmap(avatar)
        writingBoard.setEnableGesture(true)
        writingBoard.setEnableDrawing(false)
    }

    override fun removeAvatar() {
        val loading = rootView.findViewById<LinearLayout>(R.id.loading)
        loading.setVisibility(View.GONE)
        val reload = rootView.findViewById<TextView>(R.id.reload)
        reload.setVisibility(View.VISIBLE)
    }

    /**
     * Passes the toolbar's current background colour to the board when building the returned
     * bitmap.
     */
    override fun getAvatar(): Bitmap
        = writingBoard.getContentBitmap(tools.backgroundColor)
}
