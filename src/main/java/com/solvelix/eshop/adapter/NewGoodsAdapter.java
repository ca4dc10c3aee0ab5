/*
 * Fills CommonAdapter rows with a new goods item's title, spec text and Glide-loaded picture. A
 * tap on the item_new_goods_layout view is reported to ItemMoreClickListener.ItemClickListener
 * with the holder's position at tap time.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;

import java.util.List;

public class NewGoodsAdapter extends CommonAdapter<Goods>{

    /**
     * Used without a null check, so setOnItemClickListener must run before a row can be tapped;
     * the other three ItemMoreClickListener callbacks are never called here.
     */
    private ItemMoreClickListener listener;
    private Context context;

    public NewGoodsAdapter(Context context, List<Goods> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;

    }

    @Override
    public void convert(final ViewHolder holder, Goods goods) {
        holder.setText(R.id.item_new_goods_title, goods.getTitle());
        holder.setText(R.id.item_new_goods_des, context.getString(R.string.guige)+goods.getDescription());
        Glide.with(context).load(goods.getImg()).asBitmap().into((ImageView)holder.getView(R.id.item_new_goods_pic));

        holder.setOnClickListener(R.id.item_new_goods_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ItemClickListener(view,holder.getPosition());
            }
        });
    }

    public void setOnItemClickListener(ItemMoreClickListener listener){
        this.listener = listener;
    }
}
