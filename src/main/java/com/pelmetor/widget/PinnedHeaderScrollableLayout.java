/*
 * Keeps a header view on top of one or more ListView or ScrollView children and scrolls the
 * header's content in step with whichever of them is current, until only the pinned part is left.
 * The header, pinned and scrollable ids come from XML attributes and are looked up after
 * inflation; otherwise the views are passed in through setHeader and addScrollable2Watch. When the
 * header is laid out, the scrollables get placeholder heights or padding so their content starts
 * below it. Each scroll event from ScrollChangeProxy reaches placeHeader, which reads the current
 * scrollable's offset and moves the header.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderScrollableLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, ScrollChangeProxy.OnScrollChangedListener {
    static final String TAG = "PHL";

    /**
     * Last header width and height seen by onGlobalLayout, used to skip layouts that did not
     * resize the header and to know the old height when adjusting ScrollView padding.
     */
    private int mHw;
    private int mHh;
    private int mMaxSpace2Scroll; // 头部区域最大可滚动高度
    private int[] mScrollableIds; // 准备监听滚动高度的View系列
    private View mHeader;         // 头部区域,pinned位于该区域
    private View mPinned;         // 钉子,无论如何都可见的区域

    /**
     * Resource ids read from the header and pinned attributes; 0 when absent, which makes
     * setDependacyWithId do nothing.
     */
    private int mHeaderId;
    private int mPinnedId;
    
    /**
     * Added only by init, so it runs only for layouts built from XML; on each global layout it
     * makes the first non-null visible watched view the one the header follows.
     */
    private Watcher mScrollableVisibiltyWatcher = new Watcher();
    private class Watcher implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (mScrollables == null || mScrollables.isEmpty()) {
                return;
            }
            for (int i = 0; i < mScrollables.size(); i++) {
                View view = mScrollables.get(i);
                if (null != view && View.VISIBLE == view.getVisibility()) {
                    switchScrollable2React(view);
                    return;
                }
            }
        }
    }

    /**
     * Index into mScrollables of the view the header currently follows.
     */
    private int mCurrScrolled = 0;
    private List<View> mScrollables = new ArrayList<View>();
    /**
     * Parallel to mScrollables by index: the ListView placeholder at the same index, or null for
     * any other view.
     */
    private List<View> mPlaceHolders = new ArrayList<View>();

    /**
     * Skips init, so no ids are read and the visibility watcher is not added; views have to be
     * registered through setHeader and addScrollable2Watch.
     */
    public PinnedHeaderScrollableLayout(Context context) {
        super(context);
    }

    public PinnedHeaderScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public PinnedHeaderScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    /**
     * Looks up the app's generated id class by reflection; returns null if no class of that name
     * exists.
     */
    private Class<?> getPackageWithId() {
        // 主项目的包名
        String s = this.getContext().getPackageName() + ".R$id";
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the comma-separated names of the scrollable attribute into mScrollableIds; a name
     * that cannot be resolved leaves 0 in its slot.
     */
    private void getScrollableIds(String ids) {
        if (null == ids || ("").equals(ids.trim())) return;
        
        String[] split = ids.split(",");
        // The array is sized before the class lookup; if the lookup fails the ids are resolved
        // through the resources instead, in the resource package of the header id.
        this.mScrollableIds = new int[split.length];
        Class<?> cls = this.getPackageWithId();
        if (null == cls) {
            // Without a header id there is no package to search, so every slot stays 0.
            if (0 == this.mHeaderId) return;
            String pkg = this.getResources().getResourcePackageName(this.mHeaderId);
            for (int i = 0; i < split.length; i++) {
                this.mScrollableIds[i] = this.getResources().getIdentifier(split[i], "id", pkg);
            }
            return;
        }
        for (int i = 0; i < split.length; i++) {
            this.mScrollableIds[i] = this.parseId(cls,split[i]);
        }
    }

    /**
     * Reads the header, pinned and scrollable attributes. The ids are only stored here and turned
     * into views in onFinishInflate, once the children exist.
     */
    private void init(AttributeSet attrs) {
        if (null == attrs) return;
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinnedHeaderScrollableLayout);
        this.mHeaderId = a.getResourceId(R.styleable.PinnedHeaderScrollableLayout_header, 0);
        this.mPinnedId = a.getResourceId(R.styleable.PinnedHeaderScrollableLayout_pinned, 0);
        this.getScrollableIds(a.getString(R.styleable.PinnedHeaderScrollableLayout_scrollable));
        a.recycle();
        //监听scrollable的可显性
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.mScrollableVisibiltyWatcher);
    }

    /**
     * Reads a public static int field such as an id constant; any failure, including an unknown
     * name, is printed and yields 0.
     */
    private int parseId(Class<?> cls, String idStr) {
        int i = 0;
        try {
            Field field = cls.getField(idStr);
            i = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 放置头部pinned区域
     */
    private void placeHeader() {
        // 获取当前正在监听的滚动系列中的视图
        View view = this.mScrollables.get(this.mCurrScrolled);

        int absY = this.mHeader.getScrollY();
        int scrollY;

        // For a ListView the offset is the first child's top, which goes negative as the list
        // scrolls: a list scrolled by 50 px gives -50, and the header's content is scrolled up by
        // 50.
        if (view instanceof ListView) {
            ListView listView = ((ListView) view);
            int top = listView.getFirstVisiblePosition();
            /**
             * 1. 如果pinned区域可以滚动,则保持原来的滚动高度
             */
            View top1Child = listView.getChildAt(0);
            if (null == top1Child) return;
            scrollY = top1Child.getTop();
            // Once the first item has left the screen, the child top no longer reflects the whole
            // offset, so the header is collapsed fully unless it already is.
            if (top != 0) {
                if (absY >= this.mMaxSpace2Scroll) {
                    return;
                }
                scrollY = -this.mMaxSpace2Scroll;
            }
        } else if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            View container = scrollView.getChildAt(0);
            if (null == container) return;
            // A ScrollView reports its offset directly, negated to match the ListView sign.
            scrollY = -scrollView.getScrollY();
        } else {
            return;
        }

        this.scrollHeader2(scrollY);
    }

    /**
     * Scrolls the header content to -to, capped at mMaxSpace2Scroll. With a 300 px header and a
     * 100 px pinned view the cap is 200, so to = -250 becomes -200 and scrollTo(0, 200) is
     * applied.
     */
    private void scrollHeader2(int to) {
        if (null == this.mHeader) {
            return;
        }
        if (-to > this.mMaxSpace2Scroll) {
            to = -this.mMaxSpace2Scroll;
        }
        this.mHeader.scrollTo(0, -to);
    }

    /**
     * Runs once the children are inflated. It needs a header id, a pinned id and at least one
     * scrollable id, and otherwise registers nothing.
     */
    private void setDependacyWithId() {
        if (0 == this.mHeaderId || 0 == this.mPinnedId) {
            return;
        }

        if (null == this.mScrollableIds || 0 == this.mScrollableIds.length) {
            return;
        }
        this.setHeader((ViewGroup) this.findViewById(this.mHeaderId), this.findViewById(this.mPinnedId));
        for (int i = 0; i < mScrollableIds.length; i++) {
            this.addScrollable2Watch(this.findViewById(this.mScrollableIds[i]));
        }
    }

    /**
     * Adds a view to the watch list and subscribes this layout to its scroll changes. A ListView
     * gets an empty, non-selectable header view whose height onGlobalLayout sets to the header
     * height, so the first real item starts below the header. Sizes are set only when the header
     * next changes size.
     */
    public void addScrollable2Watch(View view) {
        this.mScrollables.add(view);
        View placeholder = null;
        if (view instanceof ListView) {
            placeholder = new View(this.getContext());
            ((ListView) view).addHeaderView(placeholder,null,false);
        }
        this.mPlaceHolders.add(placeholder);
        ScrollChangeProxy.get().setOnScrollChangeListener(view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setDependacyWithId();
    }

    /**
     * Registered in setHeader, so mHeader and mPinned are already set when this runs for the
     * header's layouts.
     */
    @Override
    public void onGlobalLayout() {
        int h = this.mHeader.getHeight();
        int w = this.mHeader.getWidth();
        int headerH = h;
        // Reacts only to size changes, since padding is adjusted by the change in header height
        // each time this runs.
        if (this.mHw == w && this.mHh == h) {
            return;
        }
        
        int oldHeaderH = this.mHh;
        this.mHw = w;
        this.mHh = h;
        // From here h holds the pinned view's height.
        h = this.mPinned.getHeight();
        int size = this.mScrollables.size();
        int placeholderH = headerH;
        // 根据头部的高度设置placeholder的高度
        for (int i = 0; i < size; i++) {
            View view = this.mScrollables.get(i);
            if (view instanceof ListView) {
                View view2 = mPlaceHolders.get(i);
                // Each placeholder is as tall as the whole header and as wide as the header.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, placeholderH);
                view2.setLayoutParams(lp);
            } else if (view instanceof ScrollView) {
                ScrollView sv = ((ScrollView) view);
                View container = sv.getChildAt(0);
                // ScrollViews get top padding instead of a placeholder; the previous header
                // height is replaced by the new one each time the header resizes.
                container.setPadding(container.getPaddingLeft(),container.getPaddingTop() - oldHeaderH + placeholderH,container.getPaddingRight(),container.getPaddingBottom());
            }
        }
        // The header can scroll by its height minus the pinned height, which keeps the pinned
        // height in view.
        this.mMaxSpace2Scroll = (headerH - h);
    }

    @Override
    public void onScrollChanged() {
        this.placeHeader();
    }

    /**
     * The pinned view must be a direct child of the header, because indexOfChild checks direct
     * children only.
     */
    public void setHeader(ViewGroup header, View pinned) {
        if (-1 == header.indexOfChild(pinned)) {
            throw new IllegalArgumentException("pinned must in header.");
        }
        this.mHeader = header;
        this.mPinned = pinned;
        // Moves the header to the end of this FrameLayout's drawing order, so it is drawn over the
        // scrollables.
        this.mHeader.bringToFront();
        //把头部放在最前面,并监听其宽高
        this.mHeader.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 切换头部跟随的滚动视图
     * @param scrollable 已在监听列表中的滚动视图
     */
    public void switchScrollable2React(View scrollable) {
        // Throws for views that were never added. When the index changes, the header is
        // repositioned at once to match the new view's offset.
        int index = this.mScrollables.indexOf(scrollable);
        if (-1 == index) {
            throw new IllegalArgumentException("specified view not in the watch list.");
        }
        if (this.mCurrScrolled == index) return;
        this.mCurrScrolled = index;
        this.placeHeader();
    }
}
