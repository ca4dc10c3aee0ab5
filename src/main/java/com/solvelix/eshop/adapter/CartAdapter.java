/*
 * Binds CartGoods rows through CommonAdapter. Each row shows the Glide-loaded image, the checkbox
 * state from getIsChecked, the name, the subtitle, the current price with the currency prefix and
 * the selected quantity. Taps are routed by kind to one ItemMoreClickListener with the holder's
 * position. The quantity text goes to ItemEditClickListener, and the checkbox, picture and name go
 * to ItemClickListener. The minus and plus views go to the reduce and add callbacks. The listener
 * must be set before any tap.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.db.CartGoods;

import java.util.List;

public class CartAdapter extends CommonAdapter<CartGoods>{
    private ItemMoreClickListener listener;
    private Context mContext;
    
    public CartAdapter(Context context, List<CartGoods> data, int layoutId) {
        super(context, data, layoutId);
        mContext = context;
    }

    @Override
    public void convert(final ViewHolder holder, final CartGoods goods) {
        Glide.with(mContext).load(goods.getImg()).asBitmap().into((ImageView) holder.getView(R.id.cart_goods_pic));
        holder.setChecked(R.id.cart_check_box, goods.getIsChecked());
        holder.setText(R.id.cart_goods_name, goods.getTitle());
        holder.setText(R.id.cart_goods_sub, goods.getSubTitle());
        holder.setText(R.id.cart_goods_price, mContext.getString(R.string.RMB)+ goods.getCurrentPrice());
        // Concatenating with "" turns the count into text, e.g. 3 becomes "3".
        holder.setText(R.id.tv_num, "" + goods.getSelectNum());

        holder.setOnClickListener(R.id.tv_num, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemEditClickListener(v, holder.getPosition());
            }
        });

        holder.setOnClickListener(R.id.cart_check_box, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox, picture and name all use ItemClickListener, so the listener tells
                // them apart by the View argument.
                listener.ItemClickListener(v, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.cart_goods_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemClickListener(v, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.cart_goods_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemClickListener(v, holder.getPosition());
            }
        });

        holder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemReduceClickListener(v, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemAddClickListener(v, holder.getPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemMoreClickListener listener){
        this.listener = listener;
    }

    /**
     * Reports no autofill options by returning an empty array.
     */
    @Override
    @Nullable
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }
}
