/*
 * Lists account transactions, each row showing a type label, a signed amount and a timestamp.
 * onBindViewHolder turns the entry's mode code into a Chinese label, writes the amount as text
 * coloured by its sign, and stores the position in the VviewHolder for its click handler. Only
 * plain clicks are forwarded to the OnRecyclerViewListener; there is no long-click handling.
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
import com.solvelix.eshop.bean.Transaction;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter{
    private List<Transaction.Info> list;
    private Context context;
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
    private OnRecyclerViewListener onRecyclerViewListener;

    public TransactionAdapter(Context context,List<Transaction.Info>list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null root means the XML root's layout parameters are not applied, hence the explicit
        // full-width params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VviewHolder transactionHolder = (VviewHolder) holder;
        // The stored position is what the click handler passes on.
        transactionHolder.position =position;
        Transaction.Info info = list.get(position);
        // Codes outside 0 to 4 and 12 to 15 match no case, so typeText stays null and the type
        // field is given null.
        String typeText =null;
        switch (info.getModeType()){
            //0:直发,1:入云,2:换货,3:转货,4:自提
            case 0:
                typeText ="直发订单";
                break;
            case 1:
                typeText ="入云订单";
                break;
            case 2:
                typeText ="换货订单";

                break;
            case 3:
                typeText ="转货订单";

                break;
            case 4:
                typeText ="自提";

                break;
            case 12:
                typeText ="订单退款";

                break;
            case 13:
                typeText ="充值";

                break;
            case 14:
                typeText ="提现";

                break;
            case 15:
                typeText ="分红";

                break;
        }

        transactionHolder.type.setText(typeText);
        // Appending "" turns the numeric amount into a CharSequence; setText has no overload for a
        // plain number other than the int one, which reads its argument as a string resource id.
        transactionHolder.amount.setText(info.getAmount()+"");
        // Negative amounts, such as -20, use color008000; zero and positive amounts use
        // colorMoney.
        if (info.getAmount()<0){
            transactionHolder.amount.setTextColor(ContextCompat.getColor(context,R.color.color008000));

        }else {
            transactionHolder.amount.setTextColor(ContextCompat.getColor(context,R.color.colorMoney));

        }
        transactionHolder.time.setText(info.getTs());




    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class VviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView type;
        public TextView amount;

        public TextView time;
        public int position;
        public VviewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.transaction_type);
            amount = (TextView) view.findViewById(R.id.transaction_amount);
            time = (TextView) view.findViewById(R.id.transaction_time);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (onRecyclerViewListener!=null){
                onRecyclerViewListener.onItemClick(v,position);
            }
        }
    }

}
