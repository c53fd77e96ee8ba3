/*
 * Draws tree connector lines over RecyclerView rows: a short horizontal stub beside each non-root
 * row, plus vertical links from parents down to their children. Parent-to-child links are solid,
 * and links along runs of first children are dashed. onDrawOver maps the visible adapter positions
 * to their views and flags rows being changed. It then derives a base x from the first visible row
 * and walks the rows bottom-up, climbing each node's ancestors. The visited and posCache sets are
 * cleared every frame, and each parent is linked only once per frame.
 */
package com.welmerel.smartclass.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import com.welmerel.component.util.DensityUtil
import com.welmerel.smartclass.R
import com.welmerel.smartclass.model.TreeNode
import com.pelmetor.widget.DashLineDrawable

class TreeLineDecoration(private val context: Context, private val adapter: TreeNodeAdapter<*>) : RecyclerView.ItemDecoration() {

    private var baseX = 0 //每次onDrawOver时重新计算
    private var recyclerHeight = 0 //recyclerView高度、每次onDraw时重新计算

    private var lineWidth = DensityUtil.dpToPx(context, 1)
    private val solidDrawable = ContextCompat.getDrawable(context, R.color.colorAccent)!!
    private val dashDrawable = DashLineDrawable().apply {
        setColor(context.resources.getColor(R.color.colorAccent))
        val dp = DensityUtil.dpToPx(context, 2).toFloat()
        setDash(dp, dp)
    }
    private val keyGap3 = context.resources.getDimensionPixelSize(R.dimen.keyGap3)
    private val keyGap2 = context.resources.getDimensionPixelSize(R.dimen.keyGap2)
    private val keyGap4 = context.resources.getDimensionPixelSize(R.dimen.keyGap4) //每层宽度
    // 记录数据源中某个位置对应view，绘制时用于获得中心y值，校准y。key-数据源下标；value-view
    private val viewArray = SparseArray<View>()
    private val posCache = HashMap<Any, Int>() //缓存node在数据源中位置
    private val visited = HashSet<Any>() //onDrawOver()中标记已访问的parent
    private val refreshing = HashSet<Int>()//onDrawOver()中标记实时数据源中正在刷新的node

    /**
     * Rows being changed draw fully opaque. Otherwise the line follows the alpha of the row at
     * pos, then the row at defaultPos, then falls back to opaque when neither row is on screen.
     * For example, a view alpha of 0.5 gives (0.5 * 255).toInt() = 127.
     */
    private fun getAlpha(pos: Int, defaultPos: Int): Int {
        if (pos in refreshing) {
            return 0xff
        }
        val alpha = viewArray[pos]?.alpha ?: run {
            if (defaultPos in refreshing) {
                return 0xff
            }
            viewArray[defaultPos]?.alpha ?: 1.0f
        }
        return (alpha * 0xff).toInt()
    }

    /**
     * 计算view的中心y值（考虑平移）
     */
    private fun getCenter(v: View) = v.top + v.height / 2 + v.translationY.toInt()

    /**
     * Does an identity scan over the adapter data and caches the result, including a miss as -1. A
     * -1 finds no view in viewArray, so drawLink then uses the top edge or recyclerHeight instead.
     */
    private fun getPos(nodeObj: Any): Int {
        posCache[nodeObj]?.let { return it }
        for (i in 0 until adapter.dataCount) {
            if ((adapter.getNode(i) as TreeNode<*>?) === nodeObj) {
                posCache[nodeObj] = i
                return i
            }
        }
        posCache[nodeObj] = -1
        return -1
    }

    private fun drawNode(c: Canvas, pos: Int) {
        val view = viewArray[pos] ?: return
        val center = getCenter(view)
        val top = center - lineWidth / 2
        // For example, with view.left 100, keyGap4 40 and keyGap3 12, the stub spans x 72..100.
        val left = view.left - keyGap4 + keyGap3
        solidDrawable.run {
            setBounds(left, top, view.left, top + lineWidth)
            setAlpha(getAlpha(pos, -1))
            draw(c)
            setAlpha(0xff) //记得恢复，因为drawable单例
        }
    }

    //pos-child在数据源中的位置。lastPos-child最后一个子孙在数据源中位置。calDepth代表的真正深度。isDash-是否虚线
    private fun drawLink(c: Canvas, parentPos: Int, pos: Int, lastPos: Int, calDepth: Int, isDash: Boolean) {
        // parentView and view are null when their rows are off screen. The line then runs from y 0
        // or down to recyclerHeight, so it still reaches the edge.
        val parentView = viewArray[parentPos]
        val view = viewArray[pos]
        val top = if (parentView == null) {
            0
        } else {
            // Solid links start keyGap2 below the parent's center. Dashed links start at the
            // center itself.
            if (isDash) getCenter(parentView) else getCenter(parentView) + keyGap2
        }
        val bottom = view?.run { getCenter(this) } ?: recyclerHeight
        // The column for depth d is baseX + (d - 1) * keyGap4. With baseX 31, depth 2 and keyGap4
        // 40, that gives x 71.
        val left = baseX + calDepth * keyGap4 - keyGap4
        //虚线
        val drawable: Drawable = if (isDash) {
            dashDrawable
        } else {
            solidDrawable
        }
        drawable.run {
            setBounds(left, top, left + lineWidth, bottom)
            setAlpha(getAlpha(pos, lastPos))
            draw(c)
            setAlpha(0xff) //恢复，因为drawable单例
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn while the adapter is loading, because positions may not match the
        // views.
        if (parent.childCount == 0 || adapter.dataCount == 0 || adapter.isLoading) {
            return
        }
        viewArray.clear()
        refreshing.clear()

        //记录屏幕中第一个和最后一个有效view在数据源的位置。firstVisblePos-第一个view在数据源位置；lastVisblePos-最后一个view在数据源位置
        var firstVisblePos = Integer.MAX_VALUE
        var lastVisblePos = Integer.MIN_VALUE
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPos = parent.getChildAdapterPosition(child)
            // Views with no adapter position, such as rows being removed, get no entry.
            if (childPos == RecyclerView.NO_POSITION) {
                continue
            }
            viewArray.put(childPos, child)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // Changed rows are forced opaque in getAlpha, so their lines do not fade during the
            // change animation.
            if (layoutParams.isItemChanged) {
                refreshing.add(childPos)
            }

            if (childPos < firstVisblePos) {
                firstVisblePos = childPos
            }
            if (childPos > lastVisblePos) {
                lastVisblePos = childPos
            }
        }
        if (viewArray.size() == 0) {
            return
        }
        //根据tree第一个有效view的左边距和深度计算出基准值
        val firstNode = adapter.getNode(firstVisblePos)!! as TreeNode<*>
        // Chosen so that baseX + depth * keyGap4 matches the first row's stub x (left + keyGap3 -
        // lineWidth / 2). For example, with left 100, keyGap3 12, lineWidth 2, depth 2 and keyGap4
        // 40, baseX = 31.
        baseX = viewArray[firstVisblePos]!!.left + keyGap3 - lineWidth / 2 - firstNode.depth * keyGap4
        recyclerHeight = parent.height
        //绘制屏幕最后一个view的link
        if (lastVisblePos < adapter.dataCount - 1) {
            lastVisblePos += 1
        }

        //遍历屏幕内view
        visited.clear()
        posCache.clear()
        // A null node ends all drawing for this frame, not just this row.
        for (selfPos in lastVisblePos downTo firstVisblePos) {
            var self = adapter.getNode(selfPos) as TreeNode<*>? ?: return
            if (self.depth == 0) {
                continue //不绘制根结点相关线条
            }
            //绘制self自己
            drawNode(c, selfPos)

            //绘制self的前兄link
            //记录parent及其子孙link是否已绘制。循环parent查找self前兄是为了“连通”tree中连续失效的view
            var parent: TreeNode<*>? = self.parent
            var parentPos = selfPos
            // visited.add returns false for a parent already handled, so each ancestor chain is
            // climbed only until it meets earlier work.
            while (parent != null && visited.add(parent)) {
                // parentPos is still the lower level's position here. A first child that lies
                // above the screen needs no link from its parent.
                if (parent.children!!.first() === self && parentPos < firstVisblePos) {
                    break //如果是第一个且滑出屏幕break
                }
                parentPos = getPos(parent)
                //绘制从parent链接到self的link
                drawLink(c, parentPos, getPos(parent.children!!.first()), getPos(parent.children!!.last()), self.depth, false)
                val cf = parent
                //parent前兄
                var p = parent
                // Climbs while p is its parent's first child. At each level it draws a dashed link
                // at p's depth, from p's row to cf's first child.
                while (p != null && p.parent?.children?.first() === p) {
                    val posPf = getPos(p)
                    //绘制parent前兄到下一个前兄的link
                    //cf-带dash前兄链接到的parent。posPf-带dash前兄在数据源中位置
                    drawLink(c, posPf, getPos(cf.children!!.first()), getPos(p.children!!.last()), p.depth, true)
                    p = p.parent
                }
                // Moves up one level so ancestors link through rows whose views are off screen.
                self = parent
                parent = parent.parent
            }
        }
    }
}
