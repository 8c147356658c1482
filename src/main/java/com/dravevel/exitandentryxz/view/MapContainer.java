/*
 * Lets its children take drag gestures inside a RecyclerView. While a touch is in progress it
 * tells the list not to intercept and disables the SwipeRefreshLayout, and on ACTION_UP it
 * restores both. setScrollView must be called before the first touch, because scrollView is used
 * without a null check. The refresh layout may be left unset.
 */
package com.dravevel.exitandentryxz.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.example.tomasyb.baselib.util.ObjectUtils;

/**
 * 备注: 用于 恢复可以用来进行scrollview嵌套
 */
public class MapContainer extends RelativeLayout {
    private RecyclerView scrollView;
    private SwipeRefreshLayout mSwp;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(RecyclerView scrollView, SwipeRefreshLayout mswp) {
        this.scrollView = scrollView;
        this.mSwp = mswp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this layout, so no touch falls through to views behind
        // it.
        return true;
    }

    /**
     * 手指抬起时恢复外层列表拦截和下拉刷新，其余时候禁止，以便内部控件处理滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            scrollView.requestDisallowInterceptTouchEvent(false);
            if (ObjectUtils.isNotEmpty(mSwp)) {
                mSwp.setEnabled(true);
            }
        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);
            if (ObjectUtils.isNotEmpty(mSwp)) {
                mSwp.setEnabled(false);
            }
        }
        // Never intercepts, so child views still receive every event of the gesture.
        return false;
    }


}
