/*
 * Binds Goods items into product rows showing a picture, title, spec text, a quantity and a price,
 * with the image loaded by Glide. The isSelectNum flag is fixed at construction and decides
 * whether the quantity line shows the number the user selected or the stock on hand. Only the
 * picture and the title react to taps and long presses. These reach the OnRecyclerViewListener
 * with the row position saved at bind time. The add/reduce control in the layout is hidden in
 * every row.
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

public class GoodsAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewListener onRecyclerViewListener;
    private List<Goods> list;
    private Context context;
    /**
     * When true each row's quantity line shows getSelectNum(), otherwise getStock(); no setter
     * exists, so it cannot change after construction.
     */
    private boolean isSelectNum = false;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public GoodsAdapter(Context context, List<Goods> list,boolean isSelectNum) {
        this.context = context;
        this.list = list;
        this.isSelectNum = isSelectNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GoodsViewHolder instances.
        GoodsViewHolder gh = ((GoodsViewHolder) holder);
        // Stored so the click handlers report the row this holder was last bound to.
        gh.position = position;
        Goods goods = list.get(position);
        gh.title.setText(goods.getTitle());
        // Each label is a string resource followed directly by the raw value, with no separator
        // added here; a description of 500g gives the guige text then "500g".
        gh.description.setText(context.getString(R.string.guige)+goods.getDescription());
        if (isSelectNum){
            gh.amount.setText(context.getString(R.string.quantity)+goods.getSelectNum());//取选中数量
        }else{
            gh.amount.setText(context.getString(R.string.quantity)+goods.getStock());//取库存数量
        }
        gh.price.setText(context.getString(R.string.RMB)+goods.getCurrentPrice());
        Glide.with(context).load(goods.getImg()).asBitmap().into(gh.pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView pic;
        public View addReduceView;
        public TextView title, description, amount, price;

        public int position;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.item_goods_pic);
            title = (TextView) itemView.findViewById(R.id.item_goods_title);
            description = (TextView) itemView.findViewById(R.id.item_goods_des);
            amount = (TextView) itemView.findViewById(R.id.item_goods_amount);
            price = (TextView) itemView.findViewById(R.id.item_goods_price);
            addReduceView = itemView.findViewById(R.id.add_reduce_goods);
            // The add/reduce control from item_goods is hidden in every row built here, so rows
            // only display a quantity.
            addReduceView.setVisibility(View.GONE);
            // Listeners go on the picture and title only, so taps elsewhere in the row do nothing.
            pic.setOnClickListener(this);
            title.setOnClickListener(this);
            pic.setOnLongClickListener(this);
            title.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }

}
