/*
 * Four row callbacks fired by the goods adapters: edit count, open, add and reduce, each with the
 * view and row position.
 */
package com.solvelix.eshop.adapter;

import android.view.View;

public interface ItemMoreClickListener {
    void ItemEditClickListener(View view, int position);
    void ItemClickListener(View view,int position);
    void ItemAddClickListener(View view,int position);
    void ItemReduceClickListener(View view,int position);
}
