/*
 * Shows shop goods in a RecyclerView and routes two kinds of taps. Taps on a row's title or
 * picture go through the adapter's own onClick, which reads the position from the view's tag and
 * passes it to the OnItemClickListener given at construction. A tap on the buy label sends the
 * picture's current drawable, its window coordinates and the position to the OnHolderClickListener
 * set through setOnHolderClickListener. addData and deleateData send change notifications after
 * the shared list changes.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Goods;

import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<ShopGoodsAdapter.GoodsViewHolder> implements View.OnClickListener,OnHolderClickListener {
    private Context mContext;
    private List<Goods> mDatas;
    private LayoutInflater inflater;
    /**
     * Receives title and picture taps through onClick; it is set only in the constructor.
     */
    private ShopGoodsAdapter.OnItemClickListener mItemClickListener;
    /**
     * Receives buy taps; it is called without a null check, so it must be set before any buy label
     * is tapped.
     */
    private OnHolderClickListener onHolderClickListener;
    public void setOnHolderClickListener(OnHolderClickListener onHolderClickListener){
        this.onHolderClickListener=onHolderClickListener;
    }
    @Override
    public void OnHolderClickListener(Drawable drawable,int[] location, int position) {

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public ShopGoodsAdapter(Context context, List<Goods> mDatas, ShopGoodsAdapter.OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemClickListener = itemClickListener;
        // Created once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ShopGoodsAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params declared in
        // item_goods_in_shop.
        View view = inflater.inflate(R.layout.item_goods_in_shop, parent, false);
        return new ShopGoodsAdapter.GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        Goods goods = mDatas.get(position);
        holder.title.setText(goods.getTitle());
        holder.price.setText(goods.getCurrentPrice());
        Glide.with(mContext).load(goods.getImg()).asBitmap().into(holder.pic);
        // Tags carry the position from this bind and are rewritten each time a recycled holder is
        // bound again.
        holder.itemView.setTag(position);
        holder.buy.setTag(position);
        holder.buy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLocationInWindow fills the array with the picture's x and y in window
                        // coordinates at tap time, not at bind time.
                        int[] location=new int[2];
                        holder.pic.getLocationInWindow(location);
                        // The drawable is whatever the picture shows when tapped, so it depends on
                        // Glide having finished loading.
                        Drawable drawable=holder.pic.getDrawable();
                        // The position is the one captured when this listener was created, and a
                        // new listener is set on each bind.
                        onHolderClickListener.OnHolderClickListener(drawable,location,position);
                    }
                }
        );
        // Title and picture share the adapter's onClick, which tells rows apart only by the tag
        // set here.
        holder.title.setOnClickListener(this);
        holder.title.setTag(position);
        holder.pic.setOnClickListener(this);
        holder.pic.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    /**
     * Call this after the item has already been placed at index i in the list. It signals the
     * insert, then rebinds rows from i to the end so their tags hold the new positions. Inserting
     * at 2 into a list that then has 5 items rebinds 3 rows starting at 2.
     */
    public void addData(int i) {
        notifyItemInserted(i);
        notifyItemRangeChanged(i, mDatas.size() - i);
    }

    /**
     * Removes the item itself, then rebinds the rows after it so their tags move down by one.
     * Removing index 2 from 6 items leaves 5 and rebinds 3 rows starting at 2.
     */
    public void deleateData(int i) {
        mDatas.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, mDatas.size() - i);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        ImageView pic;
        TextView title;
        TextView price;
        TextView buy;

        public GoodsViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.item_shop_goods_pic);
            title= (TextView) view.findViewById(R.id.item_shop_goods_title);
            price = (TextView) view.findViewById(R.id.item_shop_goods_price);
            buy = (TextView) view.findViewById(R.id.item_shop_goods_buy);
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to int, so the view must carry the Integer position set in
        // onBindViewHolder.
        mItemClickListener.onItemClick(v, (int) v.getTag());
    }
}
