package com.solvelix.eshop.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;

/**
 * Title bar of every ActionBaseActivity: a back item on the left, the title in the middle and an
 * optional item on the right. The three TextViews are built here, no layout file.
 */
public class MyActionBar extends RelativeLayout {
    private TextView leftTv;
    private TextView titleTv;
    private TextView rightTv;

    public MyActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftTv = addItem(ALIGN_PARENT_LEFT);
        titleTv = addItem(CENTER_IN_PARENT);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        rightTv = addItem(ALIGN_PARENT_RIGHT);
    }

    private TextView addItem(int rule) {
        TextView tv = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(tv, lp);
        return tv;
    }

    /**
     * The left item is always a back control: the icon if given, else leftTitle, else "<". The
     * right item shows rightIcon or rightTitle and is hidden when both are missing.
     */
    public void setData(String title, int leftIcon, String leftTitle, int rightIcon, String rightTitle, final ActionBarClickListener listener) {
        titleTv.setText(title);
        setItem(leftTv, leftIcon, TextUtils.isEmpty(leftTitle) && leftIcon == 0 ? "<" : leftTitle);
        setItem(rightTv, rightIcon, rightTitle);
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLeftClick();
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick();
            }
        });
    }

    private void setItem(TextView tv, int icon, String text) {
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        tv.setText(icon != 0 || text == null ? "" : text);
        tv.setVisibility(icon == 0 && TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTvTitle(String title) {
        titleTv.setText(title);
    }
}
