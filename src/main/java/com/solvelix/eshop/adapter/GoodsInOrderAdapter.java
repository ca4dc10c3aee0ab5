/*
 * Lists the goods of one order, binding GoodsItemInfo entries into item_in_orderdetail rows with a
 * picture, title, spec, count and price. The labels here are fixed Chinese literals written into
 * the code, not string resources as in the other goods adapters, so they do not follow the device
 * language. Whole-row taps and long presses go to the OnRecyclerViewListener with the position
 * saved by the last bind.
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
import com.solvelix.eshop.bean.GoodsItemInfo;

import java.util.List;

public class GoodsInOrderAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewListener onRecyclerViewListener;
    private List<GoodsItemInfo> list;
    private Context context;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public GoodsInOrderAdapter(Context context, List<GoodsItemInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_orderdetail, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder builds only GoodsViewHolder objects.
        GoodsViewHolder gh = ((GoodsViewHolder) holder);
        gh.position = position;
        GoodsItemInfo goods = list.get(position);
        gh.title.setText(goods.getTitle());
        gh.description.setText("规格: "+goods.getDescription());
        // The quantity is getCount() rather than stock; a count of 3 renders as the literal label
        // followed by "3".
        gh.amount.setText("数量："+goods.getCount());
        // The currency sign and a space come before the price, so 19.9 shows as "￥ 19.9".
        gh.price.setText("￥ "+goods.getCurrentPrice());
        Glide.with(context).load(goods.getImg()).asBitmap().into(gh.pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView pic;
        public TextView title,subTitle, description, amount, price;

        public int position;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.item_order_detail_pic);
            title = (TextView) itemView.findViewById(R.id.item_order_detail_title);
            subTitle = (TextView) itemView.findViewById(R.id.item_order_detail_subtitle);
            description = (TextView) itemView.findViewById(R.id.item_order_detail_des);
            amount = (TextView) itemView.findViewById(R.id.item_order_detail_amount);
            price = (TextView) itemView.findViewById(R.id.item_order_detail_price);
            // The listeners sit on the whole row view, so a tap anywhere in the row counts.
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
            // The listener's boolean is returned as is, which tells Android whether the long press
            // was consumed; the result is false when no listener is set.
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }

}
