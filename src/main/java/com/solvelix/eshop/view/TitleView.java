package com.solvelix.eshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Heading above a goods list in the order detail.
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
