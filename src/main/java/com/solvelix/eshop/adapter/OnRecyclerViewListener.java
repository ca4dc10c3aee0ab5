/*
 * Row tap and long-press callbacks; the boolean reports whether the long press was consumed.
 */
package com.solvelix.eshop.adapter;

import android.view.View;

public interface OnRecyclerViewListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(int position);

}
