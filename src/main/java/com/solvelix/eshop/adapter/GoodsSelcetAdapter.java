/*
 * Fills CommonAdapter rows for choosing goods: a check box, picture, title, spec, stock, price and
 * an editable selected count with add and reduce buttons. convert copies one Goods into the holder
 * by view id and wires six click targets to an ItemMoreClickListener. Each target looks up the
 * holder's position when the tap happens. The check box, picture and title all report
 * ItemClickListener, while the count, reduce and add views report their own callbacks.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;

import java.util.List;

public class GoodsSelcetAdapter extends CommonAdapter<Goods> {
    private Context mContext;
    /**
     * The click handlers do not check this for null, so setOnItemClickListener must be called
     * before the user can tap a row.
     */
    private ItemMoreClickListener listener;

    public GoodsSelcetAdapter(Context context, List<Goods> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(final ViewHolder holder, Goods goods) {
        // Both branches set the box, so the row always mirrors the item's flag whatever state the
        // view had before.
        if (goods.isChecked()){
          holder.setChecked(R.id.check_box,true);
        }else{
            holder.setChecked(R.id.check_box,false);
        }
        Glide.with(mContext).load(goods.getImg()).asBitmap().into((ImageView)holder.getView(R.id.item_goods_pic));
        holder.setText(R.id.item_goods_title,goods.getTitle());
        holder.setText(R.id.item_goods_des,mContext.getString(R.string.guige)+goods.getDescription());
        // The amount line shows stock, while tv_num below shows the selected count; a stock of 20
        // with 2 selected shows 20 here and "2" there.
        holder.setText(R.id.item_goods_amount,mContext.getString(R.string.stock)+goods.getStock());// 取库存
        holder.setText(R.id.item_goods_price,mContext.getString(R.string.RMB)+goods.getCurrentPrice());
        holder.setText(R.id.tv_num,""+goods.getSelectNum());
        holder.setOnClickListener(R.id.tv_num, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemEditClickListener(view, holder.getPosition());
            }
        });

        holder.setOnClickListener(R.id.check_box, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.item_goods_pic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.item_goods_title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemReduceClickListener(view, holder.getPosition());
            }
        });
        holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemAddClickListener(view, holder.getPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemMoreClickListener listener){
        this.listener = listener;
    }
}
