package com.solvelix.eshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports the size of its left drawable (0 without one), so a replacement icon can
 * be given the same bounds.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getmLeftWidth() {
        Drawable left = getCompoundDrawables()[0];
        return left == null ? 0 : left.getBounds().width();
    }

    public int getmLeftHeight() {
        Drawable left = getCompoundDrawables()[0];
        return left == null ? 0 : left.getBounds().height();
    }
}
