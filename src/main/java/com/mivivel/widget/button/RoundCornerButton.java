/*
 * Gives the button a solid-colour rounded background built in code, replacing any background set
 * from the layout.
 */
package com.mivivel.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 圆角按钮：24dp 圆角的纯色背景。
 */
public class RoundCornerButton extends AppCompatButton {

    public RoundCornerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF8A00);
        // The 24 dp radius is turned into pixels by the screen density, so at density 2 it is 48
        // pixels.
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }
}
