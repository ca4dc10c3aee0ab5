/*
 * Lists grade upgrade records: each row shows the member's nickname and phone, the old and new
 * grade names, the order code and the time. Grade ids are turned into names through
 * FenxiaoPreference on every bind, and the order code and time are inserted into format strings
 * from resources. Only the order code view is clickable, and a tap there passes that view and the
 * bound position to the optional OnRecyclerViewListener.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.UpgradeRecord;

import java.util.List;

public class UpgradeAdapter extends RecyclerView.Adapter {


    private List<UpgradeRecord> list;
    private Context context;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    public UpgradeAdapter(Context context, List<UpgradeRecord> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_record,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VviewHolder upgradeHolder = (VviewHolder)holder;
        // The stored position is the one reported when the order code is tapped.
        upgradeHolder.position = position;
        UpgradeRecord record = list.get(position);
        upgradeHolder.name.setText(record.getNickName());
        upgradeHolder.phone.setText(record.getPhone());
        // The grade ids are resolved to names on each bind rather than cached in the record.
        upgradeHolder.gradeFrom.setText(FenxiaoPreference.getGradeName(context, record.getFrom()));
        upgradeHolder.gradeTo.setText(FenxiaoPreference.getGradeName(context, record.getTo()));
        // Each string resource acts as a String.format pattern that receives the order code or the
        // time as its single argument.
        upgradeHolder.ordercode.setText(String.format(context.getString(R.string.upgrade_order_code), record.getOrderCode()));
        upgradeHolder.time.setText(String.format(context.getString(R.string.upgrade_time), record.getTs()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class VviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView phone;
        public TextView gradeFrom;

        public TextView gradeTo;
        public TextView ordercode;
        public TextView time;
        public TextView operator;

        public int position;
        public VviewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_upgrade_name);
            phone = (TextView) view.findViewById(R.id.item_upgrade_phone);
            gradeFrom = (TextView) view.findViewById(R.id.item_upgrade_grade_from);
            gradeTo = (TextView) view.findViewById(R.id.item_upgrade_grade_to);
            ordercode = (TextView) view.findViewById(R.id.item_upgrade_ordercode);
            time = (TextView) view.findViewById(R.id.item_upgrade_time);
            operator = (TextView) view.findViewById(R.id.item_upgrade_operator);

            // The listener sits on the order code TextView alone, so taps elsewhere in the row do
            // nothing and onItemClick receives that TextView as its view.
            ordercode.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // No listener means the tap is ignored.
            if (onRecyclerViewListener!=null){
                onRecyclerViewListener.onItemClick(v,position);
            }
        }
    }
}
