package com.mivivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that can be sent back to its top.
 */
public class ScrollLayout extends ScrollView {
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        smoothScrollTo(0, 0);
    }
}
