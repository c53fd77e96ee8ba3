/*
 * Lets the user pick a rectangular crop region over a bitmap-sized boundary centred in the view,
 * either by dragging the whole window or by dragging one of eight handles at the corners and edge
 * midpoints. onTouchEvent feeds each drag step to moveCrop, which limits it with clampX/clampY and
 * the boundary, then calls the move function picked by the active handle index. onDraw masks
 * everything outside cropRect and draws the handles through forEachHandle. Callers exchange the
 * crop as insets from each boundary edge through setCrop and getCrop, and the last insets given to
 * setCrop are reapplied whenever the boundary or the view size changes.
 */
package com.welmerel.smartclass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * 裁剪图像以进行图像处理的视图
 *
 * @property symmetrical 是否对称调整裁剪窗
 * @property handleDrawable 角落处图像调整柄的原始可绘制对象
 * @property boundaryColor 裁剪窗口视图边界的颜色
 * @property handleSize 角落处图像调整柄的大小
 * @property minWidth 最小裁剪宽度
 * @property minHeight 最小裁剪高度
 */
class CropView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
	/**
	 * Default mask colour is red at alpha 128, so the image outside the crop stays partly visible.
	 */
	private var boundaryColor = Color.argb(128, 255, 0, 0)
	/**
	 * Minimum crop size in view pixels, enforced by clampX/clampY while dragging and by applyCrop
	 * when insets are applied.
	 */
	private var minWidth = 300
	private var minHeight = 300
	private var handleDrawable: Drawable = ColorDrawable(Color.BLACK)
	/**
	 * Side length in pixels of each square handle; a touch must land inside one of these squares
	 * to grab it.
	 */
	private var handleSize = 72
	/**
	 * When true, the opposite handle moves by the negated offset and whole-window dragging is
	 * disabled.
	 */
	private var symmetrical = false

	/** 视图边界矩形 */
	private val boundary = RectF(0F, 0F, 800F, 800F)

	/** 裁剪窗矩形 */
	private val cropRect = RectF()

	/** 上一次设置的裁剪窗矩形，用于视图大小改变事件（例如屏幕旋转）时复原裁剪窗 */
	private val lastCrop = Rect()

	/** 裁剪窗口的绘制画笔 */
	private val boundaryPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
		// The paint takes boundaryColor only here, so setBoundaryColor has to update both.
		it.color = boundaryColor
	}

	/** 裁剪窗口之外的不透明区域 */
	private val clipPath: Path = Path().also {
		// With even-odd filling, the crop rectangle inside the full-view rectangle becomes a hole,
		// so only the area outside the crop is painted.
		it.fillType = Path.FillType.EVEN_ODD
	}

	/** 图像调整柄的矩形 */
	private var handleRect = Rect()

	/**
	 * 依次移动到下一个调整柄时的偏移倍数，每两个元素为一组 (x, y)，分别乘以裁剪窗宽度和高度的一半，
	 * 按下标先后与 [handleActions] 一一对应
	 */
	private val handleOffsets = intArrayOf(
			0, 0, 1, 0, 1, 0, 0, 1,
			0, 1, -1, 0, -1, 0, 0, -1
	)

	/**
	 * 移动相应角落或边的裁剪窗框架的函数列表，该列表按下标先后与 [handleOffsets] 偏移一一对应
	 */
    private val handleActions = arrayOf<(Float, Float) -> Unit>(
            ::moveTopLeft, ::moveTop, ::moveTopRight, ::moveRight,
            ::moveBottomRight, ::moveBottom, ::moveBottomLeft, ::moveLeft
    )

	/** 分别会移动裁剪窗左、上、右、下边的调整柄序号 */
	private val leftHandles = intArrayOf(0, 6, 7)
	/**
	 * Corner handles sit in two groups (0 is left and top, 2 is top and right), so a corner drag
	 * is limited by both clampX and clampY.
	 */
	private val topHandles = intArrayOf(0, 1, 2)
	private val rightHandles = intArrayOf(2, 3, 4)
	private val bottomHandles = intArrayOf(4, 5, 6)

	/** 绘制调整柄使用的按下状态的 DrawableState 值 */
	private val pressedState = intArrayOf(android.R.attr.state_pressed)
	/** 绘制调整柄使用的正常的 DrawableState 值 */
	private val normalState = intArrayOf()

	/**
	 * 绘制调整柄的回调函数
	 *
	 * @param arg 断言为一个位图画布 [Canvas] 的参数
	 * @param rect 调整柄的边界矩形
	 * @param index 调整柄的顺序，取值范围是 0 至 7
	 */
	private val drawHandles =
			{ arg: Any?, rect: Rect, index: Int ->
				handleDrawable.bounds = rect
				if (handleDrawable.isStateful)
					handleDrawable.state = if (activeHandle == index) pressedState else normalState

				handleDrawable.draw(arg as Canvas)
				false
			}

	/**
	 * 获取裁剪边界宽度的应变方法
	 *
	 * @param value 实际的水平偏移
	 * @return 收缩后的偏移
	 */
	private fun clampX(value: Float): Float {
		// Only an inward-moving edge can shrink the window: width 400, minWidth 300, a right
		// handle and value -150 give 250 < 300, so -100 is returned and the width ends at exactly
		// 300.
		return when {
			value < 0 -> when {
				activeHandle !in rightHandles -> value
				!symmetrical && cropRect.width() + value < minWidth -> minWidth - cropRect.width()
				// In symmetrical mode the left edge also moves inward, which doubles the shrink:
				// width 400 and value -80 give 240 < 300, so -50 is returned for each side.
				symmetrical && cropRect.width() + value * 2 < minWidth -> (minWidth - cropRect.width()) / 2F
				else -> value
			}
			else -> when {
				// A positive value shrinks the window only when a left-side handle pushes the left
				// edge right.
				activeHandle !in leftHandles -> value
				!symmetrical && cropRect.width() - value < minWidth -> cropRect.width() - minWidth
				symmetrical && cropRect.width() - value * 2 < minWidth -> (cropRect.width() - minWidth) / 2F
				else -> value
			}
		}
	}

	/**
	 * 获取裁剪边界高度的应变方法
	 *
	 * @param value 实际的垂直偏移
	 * @return 收缩后的垂直偏移
	 */
	private fun clampY(value: Float): Float {
		// Mirrors clampX vertically: upward moves shrink the window only for bottom handles, and
		// downward moves only for top handles.
		return when {
			value < 0 -> when {
				activeHandle !in bottomHandles -> value
				!symmetrical && cropRect.height() + value < minHeight -> minHeight - cropRect.height()
				symmetrical && cropRect.height() + value * 2 < minHeight -> (minHeight - cropRect.height()) / 2F
				else -> value
			}
			else -> when {
				activeHandle !in topHandles -> value
				!symmetrical && cropRect.height() - value < minHeight -> cropRect.height() - minHeight
				symmetrical && cropRect.height() - value * 2 < minHeight -> (cropRect.height() - minHeight) / 2F
				else -> value
			}
		}
	}

	/** 将当前的裁剪区域居中 */
	private fun centerCrop() {
		// Keeps the size and centres the rect in the view, not in the boundary: a 1000x800 view
		// with a 400x300 crop puts it at left 300, top 250.
		cropRect.set(0F, 0F, cropRect.width(), cropRect.height())
		cropRect.offset((width - cropRect.width()) / 2, ((height - cropRect.height()) / 2))
		invalidate()
	}

	/**
	 * 移动裁剪窗口
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveCrop(offsetX: Float, offsetY: Float) {
		// A value of -1 means the press did not hit a handle.
		if (activeHandle == -1) {
			// 非对称情况下移动整个窗口

			if (symmetrical) {
				return
			}

			// Each temporary value limits the offset so that one edge does not cross its boundary
			// edge.
			val tempOffsetX =
					if (cropRect.left + offsetX < boundary.left) boundary.left -
					cropRect.left else offsetX
			val tempOffsetX2 =
					if (cropRect.right + offsetX > boundary.right) boundary.right -
					cropRect.right else offsetX
			val tempOffsetY =
					if (cropRect.top + offsetY < boundary.top) boundary.top -
					cropRect.top else offsetY
			val tempOffsetY2 =
					if (cropRect.bottom + offsetY > boundary.bottom) boundary.bottom -
					cropRect.bottom else offsetY

			// For a leftward move the less negative limit wins: left 10, boundary left 0 and
			// offset -30 give -10 and -30, so the window moves by -10 and stops at the boundary.
			cropRect.offset(
					if (offsetX < 0) max(tempOffsetX, tempOffsetX2) else min(tempOffsetX, tempOffsetX2),
					if (offsetY < 0) max(tempOffsetY, tempOffsetY2) else min(tempOffsetY, tempOffsetY2)
			)
		} else {
			// Both axes are clamped even for edge handles, whose move functions ignore the unused
			// axis.
			val tempOffsetX = clampX(offsetX)
			val tempOffsetY = clampY(offsetY)
			handleActions[activeHandle](tempOffsetX, tempOffsetY)

			// 如果是对称裁剪，则反向移动相反的对角
			if (symmetrical) {
				// In the clockwise order, (index + 4) % 8 is the opposite handle: 0 pairs with 4,
				// 1 with 5, 3 with 7.
				handleActions[(activeHandle + 4) % 8](-tempOffsetX, -tempOffsetY)
			}

			// Each edge is clamped to the boundary on its own, after the minimum-size clamp.
			cropRect.left = max(cropRect.left, boundary.left)
			cropRect.top = max(cropRect.top, boundary.top)
			cropRect.right = min(cropRect.right, boundary.right)
			cropRect.bottom = min(cropRect.bottom, boundary.bottom)
		}
	}

	/**
	 * 应用裁剪窗口大小的应变方法
	 *
	 * @param cropRect 裁剪窗口的边界矩形，数值为整个窗口对应边的裁剪值
	 */
	private fun applyCrop(cropRect: Rect) {
		// With an empty boundary there is nowhere to place the insets, so the crop stays
		// unchanged.
		if (boundary.isEmpty()) {
			return
		}

		// The parameter holds insets, which is the inverse of getCrop; this.cropRect is the field.
		this.cropRect.left = boundary.left + cropRect.left
		this.cropRect.top = boundary.top + cropRect.top
		this.cropRect.right = boundary.right - cropRect.right
		this.cropRect.bottom = boundary.bottom - cropRect.bottom

		// A result that is too narrow is widened equally on both sides: width 200 with minWidth
		// 300 moves each side out by 50, and this is not clamped to the boundary.
		if (this.cropRect.width() < minWidth) {
			val cropPadding = (minWidth - this.cropRect.width()) / 2F
			this.cropRect.left -= cropPadding
			this.cropRect.right += cropPadding
		}

		if (this.cropRect.height() < minHeight) {
			val cropPadding = (minHeight - this.cropRect.height()) / 2F
			this.cropRect.top -= cropPadding
			this.cropRect.bottom += cropPadding
		}

		// 对称裁剪时将裁剪框居中显示
		if (symmetrical) {
            // Uses the same centring as centerCrop, so a symmetrical window stays centred in the
            // view.
            this.cropRect.set(0f, 0f, this.cropRect.width(), this.cropRect.height())
            this.cropRect.offset(
				    (width - this.cropRect.width()) / 2,
				    (height - this.cropRect.height()) / 2
			    )
        }
		invalidate()
	}

	/**
	 * 遍历图像调整柄
	 *
	 * @param arg 向调用的回调函数传入的第一个参数，对应该类下的绘制函数即为 Canvas
	 * @param callback 返回任意 true 后结束循环的函数调用
	 */
	private fun forEachHandle(arg: Any?, callback: (Any?, Rect, Int) -> Boolean) {
		// Starts the square centred on the crop's top-left corner.
		handleRect.set(0, 0, handleSize, handleSize)
		handleRect.offset((cropRect.left - handleSize / 2F - 0.5F).toInt(),
		                  (cropRect.top - handleSize / 2F - 0.5F).toInt())
		val halfCropWidth = cropRect.width() / 2
		val halfCropHeight = cropRect.height() / 2

		// Each step moves the square by handleOffsets times half the crop size, visiting top-left,
		// top, top-right, right, bottom-right, bottom, bottom-left and left.
		for (i in 0..7) {
			handleRect.offset(
					(halfCropWidth * handleOffsets[i * 2] + 0.5F).toInt(),
					(halfCropHeight * handleOffsets[i * 2 + 1] + 0.5F).toInt()
			)
			// Drawing always returns false, so all eight handles are visited; hit-testing stops at
			// the first hit, so the lowest index wins where handles overlap.
			if (callback(arg, handleRect, i)) {
				break
			}
		}
	}

	/**
	 * 响应左上角的事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveTopLeft(offsetX: Float, offsetY: Float) {
		cropRect.left += offsetX
		cropRect.top += offsetY
	}

	/**
	 * 响应顶部的平移事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveTop(offsetX: Float, offsetY: Float) {
		cropRect.top += offsetY
	}

	/**
	 * 响应右上角的事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveTopRight(offsetX: Float, offsetY: Float) {
		cropRect.right += offsetX
		cropRect.top += offsetY
	}

	/**
	 * 响应右侧的平移事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveRight(offsetX: Float, offsetY: Float) {
		cropRect.right += offsetX
	}

	/**
	 * 响应右下角的事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveBottomRight(offsetX: Float, offsetY: Float) {
		cropRect.right += offsetX
		cropRect.bottom += offsetY
	}

	/**
	 * 响应底部的平移事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveBottom(offsetX: Float, offsetY: Float) {
		cropRect.bottom += offsetY
	}

	/**
	 * 响应左下角的事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveBottomLeft(offsetX: Float, offsetY: Float) {
		cropRect.left += offsetX
		cropRect.bottom += offsetY
	}

	/**
	 * 响应左侧的平移事件
	 *
	 * @param offsetX 水平位移
	 * @param offsetY 垂直位移
	 */
	private fun moveLeft(offsetX: Float, offsetY: Float) {
		cropRect.left += offsetX
	}

	/**
	 * 设置裁剪图像的边界
	 *
	 * @param width 位图宽度
	 * @param height 位图高度
	 * @param minWidth 图像裁剪的最小宽度
	 * @param minHeight 图像裁剪的最小高度
	 */
	fun setBoundaries(width: Int, height: Int, minWidth: Int, minHeight: Int) {
		// The boundary has the bitmap's size in view pixels. It is centred now only if the view
		// has been laid out; otherwise onSizeChanged centres it later.
		boundary.set(0F, 0F, width.toFloat(), height.toFloat())

		if (this.width != 0 && this.height != 0) {
			boundary.offset((this.width - boundary.width()) / 2, (this.height - boundary.height()) / 2)
		}

		this.minWidth = minWidth
		this.minHeight = minHeight
		// Reapplies the insets from the last setCrop call against the new boundary and minimums.
		applyCrop(lastCrop)
	}
	fun getBoundaryColor(): Int {
		return this.boundaryColor
	}

	/**
	 * Returns insets truncated to whole pixels: boundary (100,50,900,650) with crop
	 * (150,100,800,600) gives (50,50,100,50).
	 */
	fun getCrop(): Rect {
		val result = Rect()
		result.left = (cropRect.left - boundary.left).toInt()
		result.top = (cropRect.top - boundary.top).toInt()
		result.right = (boundary.right - cropRect.right).toInt()
		result.bottom = (boundary.bottom - cropRect.bottom).toInt()
		return result
	}

	fun getHandleDrawable(): Drawable {
		return this.handleDrawable
	}

	fun getHandleSize(): Int {
		return this.handleSize
	}

	fun getMinHeight(): Int {
		return this.minHeight
	}

	fun getMinWidth(): Int {
		return this.minWidth
	}

	override fun onDraw(canvas: Canvas) {
		// draw non-cropped area masked view
		clipPath.reset()
		// The second contour, the crop rectangle, becomes the hole under EVEN_ODD filling.
		clipPath.addRect(0F, 0F, this.width.toFloat(), this.height.toFloat(), Path.Direction.CCW)
		clipPath.moveTo(cropRect.left, cropRect.top)
		clipPath.lineTo(cropRect.right, cropRect.top)
		clipPath.lineTo(cropRect.right, cropRect.bottom)
		clipPath.lineTo(cropRect.left, cropRect.bottom)
		clipPath.close()

		canvas.drawPath(clipPath, boundaryPaint)
		// Handles are drawn after the mask so they stay on top.
		forEachHandle(canvas, drawHandles)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		// The boundary is centred in the new view size, including one already placed by
		// setBoundaries.
		boundary.offsetTo((this.width - boundary.width()) / 2, (this.height - boundary.height()) / 2)
		// Derives cropRect again from lastCrop; drags never update lastCrop, so a resize restores
		// the insets last passed to setCrop.
		applyCrop(lastCrop)
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		val curX = event.x
		val curY = event.y

		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				// activeHandle stays -1 when no handle contains the point, so the following moves
				// drag the whole window.
				forEachHandle(null) { _: Any?, rect: Rect, index: Int ->
					val ret = rect.contains(curX.toInt(), curY.toInt())
					if (ret) {
						activeHandle = index
					}
					ret
				}
				lastX = curX
				lastY = curY
			}

			MotionEvent.ACTION_MOVE -> {
				// Applies only the change since the previous event, then advances the reference
				// point.
				moveCrop(curX - lastX, curY - lastY)
				lastX = curX
				lastY = curY
			}

			MotionEvent.ACTION_UP -> {
				// Releasing ends any handle drag.
				activeHandle = -1
				lastX = curX
				lastY = curY
			}
		}

		invalidate()
		// Consuming every event, including a press outside the handles, keeps the move and up
		// events coming to this view.
		return true
	}

	/** 按下或移动的上一次触摸点 */
	private var lastX: Float = 0F
	/**
	 * These values are read only after ACTION_DOWN has set them.
	 */
	private var lastY: Float = 1F

	/** 按下的图像调整柄的序号，值取 0 到 7.如果没有移动一个图像调整柄，则该变量为 -1 */
	private var activeHandle: Int = -1

	fun setBoundaryColor(value: Int) {
		boundaryColor = value
		// onDraw uses the paint, so the new colour shows at the next redraw.
		boundaryPaint.color = value
	}

	fun setCrop(value: Rect) {
		applyCrop(value)
		// Stored so that later boundary or size changes reapply the same insets.
		lastCrop.set(value)
	}

	fun setHandleDrawable(value: Drawable) {
		handleDrawable = value
	}

	fun setHandleSize(value: Int) {
		handleSize = value
	}

	fun setMinHeight(value: Int) {
		// The new minimum takes effect at the next clamp or applyCrop; the current crop is left as
		// it is.
		minHeight = value
	}

	fun setMinWidth(value: Int) {
		minWidth = value
	}

	fun setSymmetrical(value: Boolean) {
		// Only a change has effect: switching symmetry on centres the window, and switching it off
		// leaves the window in place.
		if (symmetrical == value) {
			return
		}

		symmetrical = value

		if (value) {
			centerCrop()
		}
	}
}
