package com.solvelix.eshop.adapter;

import android.graphics.drawable.Drawable;

/**
 * A single callback taking a drawable, an int array and an int yscr.
 */
public interface OnHolderClickListener {
    void OnHolderClickListener(Drawable resource,int[] LocationXY,int yscr);
}
