package com.mivivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The home page's scroll view. Its search bar floats: once scrolled past, the bar moves into a
 * fixed parent above, and back when scrolled up again. At the bottom (setCanScroll(true)) the
 * inner lists take the drags; a downward drag comes back here when the list under the finger is
 * at its top.
 */
public class FloatScrollView extends ScrollView {
    public interface OnScrollListener {
        /** true while the bar sits in its place at the top */
        void onTopChanged(boolean isTopLayout);

        void onScroll(FloatScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ViewGroup floatParent;
    private ViewGroup container;
    private View bar;
    private boolean isTop = true;
    private int barTop;
    private boolean canScroll;
    private float downY;
    private OnScrollListener listener;

    public FloatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViews(View floatParent, View container, View bar) {
        this.floatParent = (ViewGroup) floatParent;
        this.container = (ViewGroup) container;
        this.bar = bar;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (bar != null) {
            if (isTop) barTop = container.getTop() + bar.getTop();
            boolean top = t <= barTop;
            if (top != isTop) {
                isTop = top;
                container.setMinimumHeight(container.getHeight());
                ((ViewGroup) bar.getParent()).removeView(bar);
                (top ? container : floatParent).addView(bar);
                if (listener != null) listener.onTopChanged(top);
            }
        }
        if (listener != null) listener.onScroll(this, l, t, oldl, oldt);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (ev.getY() <= downY || canScrollUp(this, ev.getX(), ev.getY()))) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static boolean canScrollUp(View v, float x, float y) {
        if (!(v instanceof FloatScrollView) && v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && canScrollUp(c, cx, cy)) return true;
            }
        }
        return false;
    }
}
