/*
 * Binds Goods items into rows of the item_cloud_goods layout, showing a picture, title, spec text,
 * stock and price, with the picture fetched by Glide. Unlike GoodsAdapter, the quantity line
 * always shows stock, and the whole row forwards taps and long presses, not just the picture and
 * title. Each holder remembers the position from its latest bind. Its click handlers pass that
 * position to the OnRecyclerViewListener if one has been set.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;

import java.util.List;

public class GoodsCloudAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewListener onRecyclerViewListener;
    private List<Goods> list;
    private Context context;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public GoodsCloudAdapter(Context context, List<Goods> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's XML layout params are lost, hence the explicit full-width,
        // wrap-height params that follow.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_goods, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder gh = ((GoodsViewHolder) holder);
        gh.position = position;
        Goods goods = list.get(position);
        gh.title.setText(goods.getTitle());
        gh.description.setText(context.getString(R.string.guige)+goods.getDescription());
        // Stock is shown after the quantity label; a stock of 8 reads as that label followed by
        // "8".
        gh.amount.setText(context.getString(R.string.quantity)+goods.getStock());
        gh.price.setText(context.getString(R.string.RMB)+goods.getCurrentPrice());
        // asBitmap makes Glide decode the image as a still bitmap, so an animated image shows a
        // single frame.
        Glide.with(context).load(goods.getImg()).asBitmap().into(gh.pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView pic;
        public TextView title, description, amount, price;

        public int position;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.item_cloud_goods_pic);
            title = (TextView) itemView.findViewById(R.id.item_cloud_goods_title);
            description = (TextView) itemView.findViewById(R.id.item_cloud_goods_des);
            amount = (TextView) itemView.findViewById(R.id.item_cloud_goods_amount);
            price = (TextView) itemView.findViewById(R.id.item_cloud_goods_price);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns the listener's answer, so the listener decides whether the long press is
            // consumed; with no listener the method returns false and the press is left unhandled.
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }

}
