package com.solvelix.eshop.view;

/**
 * Taps on the left (back) and right items of MyActionBar.
 */
public interface ActionBarClickListener {
    void onLeftClick();

    void onRightClick();
}
