/*
 * Lists recharge records in a RecyclerView with one row layout, turning each record's mode and
 * status codes into fixed labels and colours. onCreateViewHolder inflates item_recharge and gives
 * it full-width, wrap-content layout params. onBindViewHolder fills the labels and stores the row
 * position in the holder, whose click handler passes it to the optional listener.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Recharge;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter {
    private List<Recharge> list;
    private Context context;
    /**
     * Stays null until set; the holder checks it before reporting a click.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener=onRecyclerViewListener;
    }
    public RechargeAdapter(Context context, List<Recharge> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge,null);
        // The row is inflated without a parent, so its root layout size is set here to fill the
        // width and wrap its content; LinearLayout.LayoutParams is a subclass of
        // ViewGroup.LayoutParams.
        ViewGroup.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new VviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VviewHolder chargeViewHolder=(VviewHolder)holder;
        // The click handler reports this value, so it is rewritten on each bind of a recycled
        // holder.
        chargeViewHolder.position=position;
        Recharge item=list.get(position);
        // Modes 2, 3 and 4 map to fixed labels; any other mode leaves chargeType null, and
        // setText(null) shows an empty type label.
        String chargeType=null;
        switch (item.getRechargeMode()){
            case 2:
                chargeType="微信转账";
                break;
            case 3:
                chargeType="支付宝转账";
                break;
            case 4:
                chargeType="线下汇款";
                break;
        }
        chargeViewHolder.type.setText(chargeType);
        // The status text starts in the type label's colour, so a recycled row drops the colour
        // of its previous item; only statuses 2 and 3 change it. A status outside 0 to 3 leaves
        // the status text unchanged.
        chargeViewHolder.status.setTextColor(chargeViewHolder.type.getTextColors());
        switch (item.getStatus()){
            case 0:
                chargeViewHolder.status.setText("(审核中)");
                break;
            case 1:
                chargeViewHolder.status.setText("(审核通过)");
                break;
            case 2:
                chargeViewHolder.status.setText("(充值成功)");
                chargeViewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.color008000));
                break;
            case 3:
                chargeViewHolder.status.setText("(充值失败)");
                chargeViewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }
        // The amount is always shown with a leading plus sign, so an amount of 100 shows as +100.
        chargeViewHolder.amount.setText("+"+item.getAmount());
        chargeViewHolder.time.setText(item.getTs());
        // The balance is appended straight after the balance resource text, with no separator
        // added here.
        chargeViewHolder.balance.setText(context.getString(R.string.balance)+item.getBalance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Finds its five labels once and makes the whole row clickable, reporting the position stored
     * during the last bind.
     */
    class VviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;
        public TextView type;
        public TextView status;
        public TextView amount;
        public TextView time;
        public TextView balance;
        public VviewHolder(View itemView) {
            super(itemView);
            type=(TextView)itemView.findViewById(R.id.recharge_type);
            status=(TextView)itemView.findViewById(R.id.recharge_status);
            amount=(TextView)itemView.findViewById(R.id.recharge_amount);
            time=(TextView)itemView.findViewById(R.id.recharge_time);
            balance=(TextView)itemView.findViewById(R.id.recharge_balance);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(onRecyclerViewListener != null){
                onRecyclerViewListener.onItemClick(v, position);
            }
        }
    }


}
