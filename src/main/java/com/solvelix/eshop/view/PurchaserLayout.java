package com.solvelix.eshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;

/**
 * Delivery address block: name and phone on one line, the address below, or a hint while none is
 * chosen. The block itself is the click target.
 */
public class PurchaserLayout extends LinearLayout {
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;

    public PurchaserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        LinearLayout line = new LinearLayout(context);
        nameTv = new TextView(context);
        phoneTv = new TextView(context);
        phoneTv.setPadding(pad, 0, 0, 0);
        line.addView(nameTv);
        line.addView(phoneTv);
        addView(line);
        addrTv = new TextView(context);
        addView(addrTv);
        setPurchaserInfo(null, null, null, null);
    }

    /**
     * A null listener leaves the click as it is, and so does one given when the block already has
     * a listener (bound with @OnClick), so that tap keeps opening the address picker.
     */
    public void setPurchaserInfo(String name, String phone, String address, OnClickListener listener) {
        Context c = getContext();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(address)) {
            nameTv.setText("");
            phoneTv.setText("");
            addrTv.setText("请选择收货地址");
        } else {
            nameTv.setText(c.getString(R.string.purchaser_name, name));
            phoneTv.setText(c.getString(R.string.purchaser_phone, phone));
            addrTv.setText(c.getString(R.string.purchaser_addr, address));
        }
        if (listener != null && !hasOnClickListeners()) setOnClickListener(listener);
    }
}
