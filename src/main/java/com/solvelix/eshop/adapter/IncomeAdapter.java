/*
 * Shows income records as rows with a signed amount and a timestamp, read from the Income.Info
 * list given at construction. Each holder stores its position at bind time. A tap on the row hands
 * that position to the OnRecyclerViewListener. Long presses are not wired, so onItemLongClick is
 * never called from here.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Income;

import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter {

    private OnRecyclerViewListener onRecyclerViewListener;
    private List<Income.Info> list;
    private Context context;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public IncomeAdapter(Context context, List<Income.Info> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new VviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only returns VviewHolder.
        VviewHolder vh = ((VviewHolder) holder);
        vh.position = position;
        Income.Info info = list.get(position);
        // A plus sign is put in front of the raw amount, so an amount of 30 displays as "+30".
        vh.amount.setText("+"+info.getAmount());
        // getTs() is shown as given, with no date formatting here.
        vh.time.setText(info.getTs());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView type, status, amount, time;
        public int position;

        public VviewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.income_type);
            status = (TextView) itemView.findViewById(R.id.income_status);
            amount = (TextView) itemView.findViewById(R.id.income_amount);
            time = (TextView) itemView.findViewById(R.id.income_time);
            itemView.setOnClickListener(this);
        }

        /**
         * Does nothing when no listener has been set.
         */
        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(view, position);
            }
        }

    }

}
