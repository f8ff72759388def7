/*
 * Keeps a SwipeRefreshLayout from taking sideways drags, so horizontally scrolling children keep
 * them, while vertical pulls still reach the refresh logic.
 */
package com.selrinor.da.nui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True once the current gesture has been judged horizontal; reset on ACTION_DOWN, ACTION_UP
     * and ACTION_CANCEL.
     */
    private boolean intercepted;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once judged horizontal, every later move goes to the children without consulting
                // the parent class.
                if (intercepted) {
                    return false;
                }
                float curY = ev.getY();
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(curY - downY);
                //横向滑动超过阈值且大于纵向滑动时,不进行拦截
                if (dx > touchSlop && dx > dy) {
                    intercepted = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
        }
        // Anything not judged horizontal is left to SwipeRefreshLayout's own decision.
        return super.onInterceptTouchEvent(ev);
    }

}
