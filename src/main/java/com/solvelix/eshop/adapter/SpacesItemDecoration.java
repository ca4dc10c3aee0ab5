/*
 * Draws rounded dividers between RecyclerView items and reserves matching space for them. The
 * first call to onDraw or getItemOffsets runs init, which builds the divider drawable from size
 * and color and picks a mode from the layout manager: vertical list, horizontal list, or grid.
 * getItemOffsets then moves each item away by the divider's intrinsic size, and onDraw paints the
 * divider into that gap, inset by padding along its length. Once chosen, the mode is never
 * recomputed.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.solvelix.eshop.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * -1 means no mode chosen yet; it stays -1 for layout managers that are neither grid nor
     * linear, and then init rebuilds the divider on each call while nothing is drawn or offset.
     */
    private int orientation = -1;
    private Drawable divider;
    private int padding = 5;
    /**
     * Divider thickness in pixels; the one-argument constructor leaves it at 0 and padding at 5
     * raw pixels.
     */
    private float size = 0;
    private int color = Color.GRAY;
    private Context context;
    private Rect bounds = new Rect();

    public SpacesItemDecoration(Context context) {
        this.context = context;

    }

    public SpacesItemDecoration(Context context, float sizeDp) {
        color = ContextCompat.getColor(context, R.color.colorEFEFF4);
        this.context = context;
        this.size = dip2px(sizeDp);
    }
    public SpacesItemDecoration(Context context, float sizeDp, int paddingDp) {
        color = ContextCompat.getColor(context, R.color.colorEFEFF4);
        this.context = context;
        this.size = dip2px(sizeDp);

        padding = dip2px(paddingDp);
    }
    public SpacesItemDecoration(Context context, float sizeDp, int paddingDp, int color) {
        // The caller's color, assigned last, replaces this resource color.
        this.color = ContextCompat.getColor(context, R.color.colorEFEFF4);
        this.context = context;
        this.size = dip2px(sizeDp);
        padding = dip2px(paddingDp);
        this.color = color;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        init(parent);

        c.save();
        if (orientation == StaggeredGridLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft() + padding;
            int right = parent.getWidth() - parent.getPaddingRight() - padding;
            // Stops one short of the child count, so no line is painted below the last attached
            // child even though getItemOffsets reserves space there.
            for (int i = 0; i < parent.getChildCount()-1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = (int) (child.getBottom() + params.bottomMargin +
                        ViewCompat.getTranslationY(child));

                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
            int top = parent.getPaddingTop() + padding;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - padding;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // The decorated bounds include the right offset from getItemOffsets, so ending the
                // divider at bounds.right fills exactly that strip.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                int right = bounds.right + Math.round(child.getTranslationX());
                int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else if (orientation == 3) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The column comes from the index among attached children, not the adapter
                // position: with 3 spans, indices 2, 5 and 8 count as last column and get no
                // vertical line.
                boolean IsLastColumn = ((i + 1) % (((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) == 0);
                if (!IsLastColumn) {
                    int left = child.getRight() + params.rightMargin;
                    int right = left + divider.getIntrinsicWidth();
                    int top = child.getTop() + params.topMargin + padding;
                    // Extending the bottom by the divider height lets the vertical line cover its
                    // crossing with the horizontal divider below.
                    int bottom = child.getBottom() - params.bottomMargin + divider.getIntrinsicHeight() - padding;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                int left = child.getLeft() + params.leftMargin + padding;
                int right = child.getRight() - params.rightMargin + divider.getIntrinsicWidth() - padding;
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        init(parent);
        if (orientation == StaggeredGridLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (orientation == 3) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());

        }
    }

    private void init(RecyclerView parent) {

        if (orientation == -1) {
            divider = new GradientDrawable();
            ((GradientDrawable) divider).setSize((int) size, (int) size);
            // A color of -1, which is also the int value of Color.WHITE, leaves the drawable
            // without a fill color.
            if (color != -1) {
                ((GradientDrawable) divider).setColor(color);
            }
            ((GradientDrawable) divider).setCornerRadius(dip2px(5));

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids
            // would be treated as lists.
            if (layoutManager instanceof GridLayoutManager) {
                // 3 marks a grid layout, distinct from the linear orientations
                orientation = 3;
            } else if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // Stored with StaggeredGridLayoutManager's constants, which use the same
                    // values as LinearLayoutManager's (1 vertical, 0 horizontal), because onDraw
                    // and getItemOffsets compare against those.
                    this.orientation = StaggeredGridLayoutManager.VERTICAL;
                } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                    this.orientation = StaggeredGridLayoutManager.HORIZONTAL;
                }
            }
        }
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 0.5dp at density 3.0 gives 1.5
        // + 0.5 = 2.0, so 2px rather than 1.
        return (int) (dpValue * scale + 0.5f);
    }
}
