/*
 * Draws one circle per page in a centred row, the current one in its own colour; setPages stores
 * both values and triggers a redraw.
 */
package com.mivivel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot is dark.
 */
public class MyIndicateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int position;

    public MyIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPages(int count, int position) {
        this.count = count;
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        // Radius r is half the height, centres are 3r apart and the row spans (3·count−1)r; with
        // width 200, height 20 and 3 pages, r is 10, start is 70 and the centres fall at 70, 100
        // and 130.
        float start = (getWidth() - (count * 3 - 1) * r) / 2 + r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? 0xFF222222 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * 3 * r, r, r, paint);
        }
    }
}
