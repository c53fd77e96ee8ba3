/*
 * Arranges children in randomly varied rows and centres the result. onMeasure measures each child
 * at most as wide as the layout, with unconstrained height, then calls genXY. genXY picks row
 * membership and x positions with a time-seeded Random, stacks the rows, tries to move bottom rows
 * into others when the stack is taller than the measured height, then centres everything. The
 * results are stored in infos, which onLayout reads, so layout depends on an earlier measure pass.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class MessLayout extends ViewGroup {
    
    private Random mRandom = new Random();
    /**
     * Spacing in pixels between items in a row and between rows; the rowgap attribute can override
     * it.
     */
    private int mGap = 12;
    /**
     * One placement record per child, rebuilt on each measure and sorted by row, then by x.
     */
    private ViewInfo[] infos;

    public MessLayout(Context context) {
        super(context);
    }

    public MessLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public MessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    
    private void genXY() {
        int count = getChildCount();
        if(count == 0) return;
        infos = new ViewInfo[count];
        int width = getMeasuredWidth();
        // Reseeding from the clock gives a new arrangement on every measure pass.
        mRandom.setSeed(System.currentTimeMillis());
        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            infos[i] = new ViewInfo();
            // Math.max(1, ...) keeps the bound positive when a child is as wide as the layout,
            // since nextInt rejects a bound of zero or less.
            infos[i].x = mRandom.nextInt(Math.max(1, width - child.getMeasuredWidth()));
            infos[i].y = 0;
            infos[i].view = child;
        }
        
        int[] rowWidth = new int[count];
        boolean[] visited = new boolean[count];
        int row = 0;
        for(int i = 0; i < count; i++) {
            if (visited[i]) continue;
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            infos[i].row = row;
            visited[i] = true;
            // rowWidth holds the next free x in the row; x 30, width 100 and gap 12 give 142.
            rowWidth[row] = w + mGap + infos[i].x;
            
            for(int j = i + 1; j < count; j++) {
                if(visited[j]) continue;
                child = getChildAt(j);
                w = child.getMeasuredWidth();
                // A later child joins this row with probability two in three if it fits at the
                // free x; with layout width 300, a child of width 150 fits after 142 because 292
                // <= 300.
                if(mRandom.nextInt(3) > 0 && rowWidth[row] + w <= width) {
                    infos[j].x = rowWidth[row];
                    infos[j].row = row;
                    visited[j] = true;
                    rowWidth[row] += w + mGap;
                }
            }
            row++;
        }
        // Sorting keeps each row's items together and left to right, which the row grouping and
        // the first/last lookups below rely on.
        Arrays.sort(infos, new Comparator<ViewInfo>() {

            @Override
            public int compare(ViewInfo lhs, ViewInfo rhs) {
                if(lhs.row == rhs.row) {
                    if(lhs.x < rhs.x) return -1;
                    else if (lhs.x == rhs.x) return 0;
                    else return 1;
                }
                else if(lhs.row < rhs.row) return -1;
                else return 1;
            }
        });
        // 确定Y坐标
        List<List<ViewInfo>> rowViews = new ArrayList<List<ViewInfo>>();
        int y = 0, rowIn = 0;
        for(int i = 0; i < count; i++) {
            rowViews.add(new ArrayList<ViewInfo>());
            int prevRow = infos[i].row;
            int maxH = 0;
            for(; i < count; i++) {
                if(infos[i].row != prevRow) break;
                rowViews.get(rowIn).add(infos[i]);
                infos[i].y = y;
                maxH = Math.max(maxH, infos[i].view.getMeasuredHeight());
            }
            // The inner loop stops one item past the row's end, and this step-back makes the outer
            // loop resume at the next row's first item.
            i--;
            y += maxH + mGap;
            rowIn++;
        }
        y -= mGap;
        
        int HEIGHT = getMeasuredHeight();
        if(y > HEIGHT) { // 调整
            int i = rowViews.size() - 1;
            for(;i >= 0; i--) {
                if(y <= HEIGHT) break;
                List<ViewInfo> views = rowViews.get(i);
                int maxH = 0;
                for(int j = 0; j < views.size(); j++) {
                    ViewInfo info = views.get(j);
                    maxH = Math.max(maxH, info.view.getMeasuredHeight());
                    for(int k = 0; k < rowViews.size(); k++) {
                        if(k == i) continue;
                        List<ViewInfo> restViews = rowViews.get(k);
                        ViewInfo last = restViews.get(restViews.size() - 1);
                        ViewInfo first = restViews.get(0);
                        // Free space in row k is the layout width minus its last item's right
                        // edge, plus its first item's left offset; width 300, first.x 20 and a
                        // right edge of 250 give 70.
                        int RestWidth = width - (last.view.getMeasuredWidth() + last.x) + first.x;
                        if(RestWidth >= info.view.getMeasuredWidth() + mGap) {
                            info.y = first.y;
                            RestWidth -= (info.view.getMeasuredWidth() + mGap);
                            restViews.add(info);
                            views.remove(info);
                            j--;
                            // The receiving row is laid out again from a random start within the
                            // remaining slack, with items packed left to right.
                            int xx = mRandom.nextInt(Math.max(1, RestWidth));
                            for(int l = 0; l < restViews.size(); l++) {
                                ViewInfo vi = restViews.get(l);
                                vi.x = xx;
                                xx += mGap + vi.view.getMeasuredWidth();
                            }
                            break;
                        }
                    }
                }
                // An emptied row is dropped, and its height plus gap is taken off the total.
                if(views.isEmpty()) {
                    rowViews.remove(i);
                    i--;
                    y -= (maxH + mGap);
                }
            }
            // Rows are stacked again from the top after items have moved.
            y = 0;
            for(int j = 0; j < rowViews.size(); j++) {
                List<ViewInfo> views = rowViews.get(j);
                int maxH = 0;
                for(int k = 0; k < views.size(); k++) {
                    views.get(k).y = y;
                    maxH = Math.max(maxH, views.get(k).view.getMeasuredHeight());
                }
                y += maxH + mGap;
            }
        }
        y -= mGap;
        if(y > HEIGHT) y = HEIGHT;
        // Clamping keeps the offset non-negative; height 500 and content 380 give a top offset of
        // 60.
        int i0 = (HEIGHT - y) / 2;
        for(int i = 0; i < count; i++) {
            infos[i].y += i0;
        }
        // 整体水平居中
        int r = 0;
        int minl = 0;
        for(int i = 0; i < rowViews.size(); i++) {
            List<ViewInfo> views = rowViews.get(i);
            ViewInfo first = views.get(0);
            ViewInfo last = views.get(views.size() - 1);
            int l = first.x;
            int right = last.view.getMeasuredWidth() + last.x;
            minl = Math.min(l, minl);
            r = Math.max(right, r);
        }
        // Shifts every item so the span from minl to r is centred; width 300, minl 0 and r 260
        // give 20.
        int leftGap = (int) ((width - r + minl) / 2);
        for(int i = 0; i < count; i++) {
            infos[i].x += leftGap;
        }
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MessLayout);
        // getDimension returns a float, so the value is truncated to whole pixels; the TypedArray
        // is recycled once it has been read.
        mGap = (int) ta.getDimension(R.styleable.MessLayout_rowgap, mGap);
        ta.recycle();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Returning before the loop avoids reading infos, which genXY never fills when there are
        // no children.
        if(count == 0) return;
        for(int i = 0; i < infos.length; i++) {
            View child = infos[i].view;
            int x = infos[i].x;
            int y = infos[i].y;
            // The stored coordinates are relative to this layout, as child.layout expects.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
    
    @Override
    protected void onMeasure(int wms, int hms) {
        int count = getChildCount();
        setMeasuredDimension(wms, hms);
        int width = MeasureSpec.getSize(wms);
        int height = MeasureSpec.getSize(hms);
        wms = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        // Children get free height so their natural heights drive row spacing, and genXY must run
        // after this because it reads their measured sizes.
        hms = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(wms, hms);
        }
        genXY();
        
    }
    
    /**
     * Mutable placement for one child: its chosen row, and the position that genXY refines and
     * onLayout applies.
     */
    private static class ViewInfo {
        int x, y;
        int row;
        View view;
    }
}
