/*
 * Shows order history records in a RecyclerView, choosing one of four row layouts from each
 * record's order type. getItemViewType returns the record's order type, onCreateViewHolder maps
 * that type to a layout and holder class, and onBindViewHolder checks the same type again to pick
 * the cast, so the three must stay in step. Every holder derives from OrderHolder, which keeps the
 * position stored at bind time and passes row clicks to the optional listener. The inOrOut flag
 * given at construction changes only how transfer rows are labelled.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.GoodsItemInfo;
import com.solvelix.eshop.bean.NewOrder;
import com.solvelix.eshop.bean.OrderHistory;

import java.util.List;

/**
 * Holders are created and bound by order type; the adapter keeps no per-row state of its own
 * beyond what it writes into each holder.
 */
public class OrderAdapter extends RecyclerView.Adapter{
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so whoever
     * changes it must notify the adapter.
     */
    private List<OrderHistory> list;
    private Context mContext;
    /**
     * Stays null until setOnRecyclerViewListener is called; OrderHolder checks for null before
     * forwarding a click.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Used only for transfer rows: 1 picks the incoming-transfer type label and the
     * purchaser_name_in format, and any other value picks the outgoing ones. The default of 1 is
     * always replaced by the constructor.
     */
    private int inOrOut=1;

    public OrderAdapter(Context context, List<OrderHistory> list, int inOrOut){
        this.mContext=context;
        this.list=list;
        this.inOrOut=inOrOut;
    }
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener=onRecyclerViewListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View item;
        switch (viewType){
            case NewOrder.ORDER_CLOUD:
                item= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_cloud,null);
                return new OrderInCloudViewHolder(item);
            case NewOrder.ORDER_EXCHANGE:
                item= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_exchange,null);
                return new OrderInExchangeViewHolder(item);
            case NewOrder.ORDER_EXPRESS:
            case NewOrder.ORDER_DELIVERY:
                item=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_out,null);
                return new OrderOutViewHolder(item);
            case NewOrder.ORDER_TRANSFER:
                item=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_out,null);
                return new OrderOutTransferViewHolder(item);
            default:
                return new OrderInCloudViewHolder(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The raw order type is the view type, so rows of different types are never recycled into
        // each other's holders.
        return list.get(position).getOrderType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The main product slot shows the incoming product when present and otherwise the outgoing
        // one; every branch below reads from goodsItemInfo without a null check, so at least one
        // of the two must be set.
        OrderHistory orderHistory=list.get(position);
        GoodsItemInfo goodsItemInfo=orderHistory.getProductIn();
        if (goodsItemInfo==null){
            goodsItemInfo=orderHistory.getProductOut();
        }
        if (orderHistory.getOrderType()==NewOrder.ORDER_CLOUD) {
            OrderInCloudViewHolder orderInCloudViewHolder=(OrderInCloudViewHolder)holder;
            // The click handler reports this stored value, so it is rewritten on every bind
            // because a recycled holder may now show a different row.
            orderInCloudViewHolder.position=position;
            // Turning the code into a string makes setText show it as text; an int argument would
            // select the resource-id overload instead.
            orderInCloudViewHolder.orderIdTv.setText(orderHistory.getOrderCode()+"");
            // Statuses 9 and 10 show getStatusName and every other status shows
            // getOrderStatusName; each branch below repeats this rule.
            if(orderHistory.getOrderStatus()==9 || orderHistory.getOrderStatus()==10) {
                orderInCloudViewHolder.orderStatusTv.setText(orderHistory.getStatusName());
            }else{
                orderInCloudViewHolder.orderStatusTv.setText(orderHistory.getOrderStatusName());
            }

            orderInCloudViewHolder.orderTitle.setText(goodsItemInfo.getTitle());
            orderInCloudViewHolder.orderPrice.setText(goodsItemInfo.getPrice());
            orderInCloudViewHolder.orderCount.setText("X"+goodsItemInfo.getCount());
            // goods_amount_price receives the order's count first and its pay amount second, so
            // the resource's placeholders must accept them in that order.
            orderInCloudViewHolder.orderSum.setText( String.format(mContext.getString(R.string.goods_amount_price),orderHistory.getCount(),orderHistory.getPayAmount()));
            // A fixed literal, unlike the other branches, which take their type label from string
            // resources.
            orderInCloudViewHolder.orderType.setText("入云");
            // Glide decodes the image as a bitmap into the row's ImageView; loading into the same
            // view again replaces the earlier request, which matters for recycled rows.
            Glide.with(mContext).load(goodsItemInfo.getImg()).asBitmap().into(orderInCloudViewHolder.orderPic);
        }else if (orderHistory.getOrderType()==NewOrder.ORDER_EXCHANGE){
            OrderInExchangeViewHolder exchangeViewHolder=(OrderInExchangeViewHolder)holder;
            // Same position bookkeeping as the cloud branch, for the click handler.
            exchangeViewHolder.position=position;
            exchangeViewHolder.orderIdTv.setText(orderHistory.getOrderCode()+"");
            if(orderHistory.getOrderStatus()==9 || orderHistory.getOrderStatus()==10) {
                exchangeViewHolder.orderStatusTv.setText(orderHistory.getStatusName());
            }else{
                exchangeViewHolder.orderStatusTv.setText(orderHistory.getOrderStatusName());
            }
            // The upper block shows the incoming product, or the outgoing one when the order has
            // no incoming product.
            exchangeViewHolder.orderTitle.setText(goodsItemInfo.getTitle());
            exchangeViewHolder.orderPrice.setText(goodsItemInfo.getPrice());
            exchangeViewHolder.orderCount.setText("X"+goodsItemInfo.getCount());
            Glide.with(mContext).load(goodsItemInfo.getImg()).asBitmap().into(exchangeViewHolder.orderPic);

            // The second block always reads the outgoing product directly, so an exchange order is
            // expected to carry both products.
            GoodsItemInfo item=orderHistory.getProductOut();
            exchangeViewHolder.orderGoodsOutTitle.setText(item.getTitle());
            exchangeViewHolder.orderGoodsOutPrice.setText(item.getPrice());
            exchangeViewHolder.orderGoodsOutAmount.setText("X"+item.getCount());
            Glide.with(mContext).load(item.getImg()).asBitmap().into(exchangeViewHolder.orderGoodsOutPic);
            // Unlike the cloud row, the type label here comes from a string resource.
            exchangeViewHolder.orderTypeTv.setText(mContext.getString(R.string.goods_exchange));
            exchangeViewHolder.orderSum.setText(String.format(mContext.getString(R.string.goods_amount_price),orderHistory.getCount(),orderHistory.getPayAmount()));

        }else if (orderHistory.getOrderType()==NewOrder.ORDER_DELIVERY||orderHistory.getOrderType()==NewOrder.ORDER_EXPRESS){//快递、自提
            OrderOutViewHolder orderOutViewHolder=(OrderOutViewHolder)holder;
            orderOutViewHolder.position=position;
            // Delivery and express share one holder and one layout; only the type label text
            // differs.
            if (orderHistory.getOrderType()==NewOrder.ORDER_DELIVERY){
                orderOutViewHolder.orderTypeTv.setText(mContext.getString(R.string.goods_delivery));
            }else {
                orderOutViewHolder.orderTypeTv.setText(mContext.getString(R.string.goods_express));
            }
            orderOutViewHolder.orderIdTv.setText(orderHistory.getOrderCode()+"");
            if(orderHistory.getOrderStatus()==9 || orderHistory.getOrderStatus()==10) {
                orderOutViewHolder.orderStatusTv.setText(orderHistory.getStatusName());
            }else{
                orderOutViewHolder.orderStatusTv.setText(orderHistory.getOrderStatusName());
            }
            // Out rows show only the picture of the product, not its title or price.
            Glide.with(mContext).load(goodsItemInfo.getImg()).asBitmap().into(orderOutViewHolder.orderPic);
            // Name, phone and address all come from the order's address object and are each
            // inserted into its own format resource.
            orderOutViewHolder.orderOutName.setText(String.format(mContext.getString(R.string.purchaser_name),orderHistory.getAddress().getName()));
            orderOutViewHolder.orderOutPhone.setText(String.format(mContext.getString(R.string.purchaser_phone),orderHistory.getAddress().getPhone()));
            orderOutViewHolder.orderOutAddr.setText(String.format(mContext.getString(R.string.purchaser_addr),orderHistory.getAddress().getAddrDetail()));
            // goods_amount is formatted with the order count alone, while the sum line below uses
            // both count and pay amount.
            orderOutViewHolder.orderOutCount.setText(String.format(mContext.getString(R.string.goods_amount),orderHistory.getCount()));
            orderOutViewHolder.orderSum.setText(String.format(mContext.getString(R.string.goods_amount_price),orderHistory.getCount(),orderHistory.getPayAmount()));
        }else if (orderHistory.getOrderType()==NewOrder.ORDER_TRANSFER){//内部转让
            OrderOutTransferViewHolder orderOutTransferViewHolder=(OrderOutTransferViewHolder)holder;
            orderOutTransferViewHolder.position=position;
            orderOutTransferViewHolder.orderIdTv.setText(orderHistory.getOrderCode()+"");
            if(orderHistory.getOrderStatus()==9 || orderHistory.getOrderStatus()==10) {
                orderOutTransferViewHolder.orderStatusTv.setText(orderHistory.getStatusName());
            }else{
                orderOutTransferViewHolder.orderStatusTv.setText(orderHistory.getOrderStatusName());
            }
            // The picture follows the same incoming-then-outgoing product choice made at the top
            // of the method.
            Glide.with(mContext).load(goodsItemInfo.getImg()).asBitmap().into(orderOutTransferViewHolder.orderPic);
            // Both branches read nickname and phone from the order's member and show
            // cloud_to_cloud as the address text; they differ only in the type label and the name
            // format.
            if (inOrOut==1){
                orderOutTransferViewHolder.orderTypeTv.setText(mContext.getString(R.string.goods_transfer_in));
                orderOutTransferViewHolder.orderOutName.setText(String.format(mContext.getString(R.string.purchaser_name_in),orderHistory.getMember().getNickName()));
                orderOutTransferViewHolder.orderOutPhone.setText(String.format(mContext.getString(R.string.purchaser_phone),orderHistory.getMember().getPhone()));
                // Passing the resource id makes setText load the text from resources.
                orderOutTransferViewHolder.orderOutAddr.setText(R.string.cloud_to_cloud);
            }else {
                orderOutTransferViewHolder.orderTypeTv.setText(mContext.getString(R.string.goods_transfer));
                orderOutTransferViewHolder.orderOutName.setText(String.format(mContext.getString(R.string.purchaser_name),orderHistory.getMember().getNickName()));
                orderOutTransferViewHolder.orderOutPhone.setText(String.format(mContext.getString(R.string.purchaser_phone),orderHistory.getMember().getPhone()));
                orderOutTransferViewHolder.orderOutAddr.setText(R.string.cloud_to_cloud);
            }
            // Count and sum lines match those of express and delivery rows.
            orderOutTransferViewHolder.orderOutCount.setText(String.format(mContext.getString(R.string.goods_amount),orderHistory.getCount()));
            orderOutTransferViewHolder.orderSum.setText(String.format(mContext.getString(R.string.goods_amount_price),orderHistory.getCount(),orderHistory.getPayAmount()));
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list directly, so an empty list shows no rows.
        return list.size();
    }

    /**
     * Base for all four holders: the whole row view gets this holder as its click listener, and a
     * click reports whatever position onBindViewHolder last stored.
     */
    class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

       public int position;
        public OrderHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(onRecyclerViewListener != null){
                onRecyclerViewListener.onItemClick(v, position);
            }        }
    }
    /**
     * Views of item_order_cloud, all found by id once when the holder is created.
     */
    class OrderInCloudViewHolder extends OrderHolder{
        public TextView orderIdTv;
        public TextView orderStatusTv;
        public ImageView orderPic;
        public TextView orderTitle;
        public TextView orderPrice;
        public TextView orderSubtitle;
        public TextView orderCount;
        public TextView orderSum;
        public TextView orderType;

        public OrderInCloudViewHolder(View view){
            super(view);
            orderIdTv=(TextView)view.findViewById(R.id.order_cloud_id);
            orderStatusTv=(TextView)view.findViewById(R.id.order_cloud_status);
            orderPic=(ImageView) view.findViewById(R.id.order_cloud_pic);
            orderTitle=(TextView)view.findViewById(R.id.order_cloud_title);
            orderPrice=(TextView)view.findViewById(R.id.order_cloud_price);
            orderSubtitle=(TextView)view.findViewById(R.id.order_cloud_subtitle);
            orderCount=(TextView)view.findViewById(R.id.order_cloud_amount);
            orderSum=(TextView)view.findViewById(R.id.order_cloud_sum);
            orderType=(TextView)view.findViewById(R.id.order_cloud_type);
        }
    }
    /**
     * Views of item_order_exchange in two groups: the incoming product under order_exchange_* ids
     * and the outgoing product under order_exchange_out_* ids.
     */
    class OrderInExchangeViewHolder extends OrderHolder{
        public TextView orderIdTv;
        public TextView orderTypeTv;
        public TextView orderStatusTv;
        public ImageView orderPic;
        public TextView orderTitle;
        public TextView orderPrice;
        public TextView orderSubtitle;
        public TextView orderCount;

        public ImageView orderGoodsOutPic;
        public TextView orderGoodsOutTitle;
        public TextView orderGoodsOutPrice;
        public TextView orderGoodsOutSubtitle;
        public TextView orderGoodsOutAmount;
        public TextView orderSum;

        public OrderInExchangeViewHolder(View view){
            super(view);
            orderIdTv=(TextView)view.findViewById(R.id.order_exchange_id);
            orderTypeTv=(TextView)view.findViewById(R.id.order_exchange_type);
            orderStatusTv=(TextView)view.findViewById(R.id.order_exchange_status);
            orderPic=(ImageView) view.findViewById(R.id.order_exchange_pic);
            orderTitle=(TextView)view.findViewById(R.id.order_exchange_title);
            orderPrice=(TextView)view.findViewById(R.id.order_exchange_price);
            orderSubtitle=(TextView)view.findViewById(R.id.order_exchange_subtitle);
            orderCount=(TextView)view.findViewById(R.id.order_exchange_count);

            orderGoodsOutPic=(ImageView) view.findViewById(R.id.order_exchange_out_pic);
            orderGoodsOutTitle=(TextView)view.findViewById(R.id.order_exchange_out_title);
            orderGoodsOutPrice=(TextView)view.findViewById(R.id.order_exchange_out_price);
            orderGoodsOutSubtitle=(TextView)view.findViewById(R.id.order_exchange_out_subtitle);
            orderGoodsOutAmount=(TextView)view.findViewById(R.id.order_exchange_out_count);
            orderSum=(TextView)view.findViewById(R.id.order_exchange_sum);
        }
    }
    /**
     * Views of item_order_out used by express and delivery rows: type, id, status, picture,
     * purchaser details, count and sum.
     */
    class OrderOutViewHolder extends OrderHolder{
        public TextView orderTypeTv;
        public TextView orderIdTv;
        public TextView orderStatusTv;
        public ImageView orderPic;

        public TextView orderOutName;
        public TextView orderOutPhone;
        public TextView orderOutAddr;

        public TextView orderOutCount;
        public TextView orderOutExpress;
        public TextView orderSum;

        public OrderOutViewHolder(View view){
            super(view);
            orderTypeTv=(TextView)view.findViewById(R.id.order_out_type);
            orderIdTv=(TextView)view.findViewById(R.id.order_out_id);
            orderStatusTv=(TextView)view.findViewById(R.id.order_out_status);
            orderPic=(ImageView) view.findViewById(R.id.order_out_pic);
            orderOutName=(TextView)view.findViewById(R.id.order_out_name);
            orderOutPhone=(TextView)view.findViewById(R.id.order_out_phone);
            orderOutAddr=(TextView)view.findViewById(R.id.order_out_addr);
            orderOutCount=(TextView)view.findViewById(R.id.order_out_count);
            orderOutExpress=(TextView)view.findViewById(R.id.order_out_express);
            orderSum=(TextView)view.findViewById(R.id.order_out_sum);
        }
    }

    /**
     * Looks up the same item_order_out ids as OrderOutViewHolder; as a separate class,
     * onBindViewHolder can cast transfer rows to it.
     */
    class OrderOutTransferViewHolder extends OrderHolder{
        public TextView orderTypeTv;
        public TextView orderIdTv;
        public TextView orderStatusTv;
        public ImageView orderPic;

        public TextView orderOutName;
        public TextView orderOutPhone;
        public TextView orderOutAddr;

        public TextView orderOutCount;
        public TextView orderOutExpress;
        public TextView orderSum;

        public OrderOutTransferViewHolder(View view){
            super(view);
            orderTypeTv=(TextView)view.findViewById(R.id.order_out_type);
            orderIdTv=(TextView)view.findViewById(R.id.order_out_id);
            orderStatusTv=(TextView)view.findViewById(R.id.order_out_status);
            orderPic=(ImageView) view.findViewById(R.id.order_out_pic);
            orderOutName=(TextView)view.findViewById(R.id.order_out_name);
            orderOutPhone=(TextView)view.findViewById(R.id.order_out_phone);
            orderOutAddr=(TextView)view.findViewById(R.id.order_out_addr);
            orderOutCount=(TextView)view.findViewById(R.id.order_out_count);
            orderOutExpress=(TextView)view.findViewById(R.id.order_out_express);
            orderSum=(TextView)view.findViewById(R.id.order_out_sum);
        }
    }
}
