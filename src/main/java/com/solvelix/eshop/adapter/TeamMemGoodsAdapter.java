/*
 * Shows a list of Goods as rows holding an image, title, spec and quantity, with click and
 * long-click forwarded to an OnRecyclerViewListener. onBindViewHolder fills each GoodsViewHolder
 * from the list entry at its position and stores that position in the holder, which the holder's
 * click handlers later pass to the listener. The list is kept by reference, so the item count
 * follows whatever the caller has put in it.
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

public class TeamMemGoodsAdapter extends RecyclerView.Adapter{
    private List<Goods> list;
    private Context context;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
    private OnRecyclerViewListener onRecyclerViewListener;

    public TeamMemGoodsAdapter(Context context,List<Goods>list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout parameters of the XML root, so width and
        // height are set in code to make each row span the list's width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_goods,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        // The holder's click handlers report this stored index, the position at the time of the
        // last bind.
        goodsHolder.position = position;
        Goods goods = list.get(position);
        goodsHolder.title.setText(goods.getTitle());
        goodsHolder.description.setText(context.getString(R.string.guige)+goods.getDescription());
        goodsHolder.amount.setText(context.getString(R.string.quantity)+goods.getStock());
        Glide.with(context).load(goods.getImg()).asBitmap().into(goodsHolder.pic);




    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView pic;
        public TextView title;
        public TextView description;
        public TextView amount;
        public int position;

        public GoodsViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.item_cloud_goods_pic);
            title = (TextView) view.findViewById(R.id.item_cloud_goods_title);
            description = (TextView) view.findViewById(R.id.item_cloud_goods_des);
            amount = (TextView) view.findViewById(R.id.item_cloud_goods_amount);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set, which is the state until
            // setOnRecyclerViewListener is called.
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener the long press returns false, leaving the event unconsumed.
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }
}
