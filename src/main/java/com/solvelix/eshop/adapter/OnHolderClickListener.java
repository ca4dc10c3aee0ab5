package com.solvelix.eshop.adapter;

import android.graphics.drawable.Drawable;

/**
 * Buy tap on a shop goods row: the picture's drawable, its location in the window and the row
 * position.
 */
public interface OnHolderClickListener {
    void OnHolderClickListener(Drawable drawable,int[] location,int position);
}
