/*
 * Lists the user's saved Purchaser addresses in a RecyclerView. onBindViewHolder fills in the
 * name, the phone, province+city+area and the detail text, and labels the action text as delete or
 * edit depending on isDeleteMode. Each holder records its bound position and forwards row clicks,
 * action-text clicks and long clicks to the registered OnRecyclerViewListener. The listener tells
 * the two kinds of click apart by the View it receives. The list is kept by reference, so
 * getItemCount and binding always read the caller's current list.
 */
package com.solvelix.eshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelix.eshop.R;
import com.solvelix.eshop.db.Purchaser;

import java.util.List;

public class AddrAdapter extends RecyclerView.Adapter {
    private OnRecyclerViewListener onRecyclerViewListener;
    private List<Purchaser> list;
    private boolean isDeleteMode = false;

    public AddrAdapter(List<Purchaser> list) {
        this.list = list;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Only stores the flag; the action labels change once rows are rebound, e.g. after
     * notifyDataSetChanged.
     */
    public void setMode(boolean isDeleteMode){
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent discards the item layout's own layout params, so
        // MATCH_PARENT width and WRAP_CONTENT height are set by hand to make each row span the
        // list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AddrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddrViewHolder addrViewHolder = (AddrViewHolder) holder;
        // Records the index so the click callbacks can report it without asking the RecyclerView.
        addrViewHolder.position = position;
        Purchaser purchaser = list.get(position);
        addrViewHolder.addrName.setText(purchaser.getName());
        addrViewHolder.addrPhone.setText(purchaser.getPhone());
        // The three parts are joined with no separator.
        addrViewHolder.addrStreet.setText(purchaser.getProvince()+purchaser.getCity() +purchaser.getArea()
        );
        addrViewHolder.addrDetail.setText(purchaser.getAddrDetail());
        if (isDeleteMode){
            addrViewHolder.addrEdit.setText("删除");
        }
        else {
            addrViewHolder.addrEdit.setText("编辑");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AddrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView addrName;
        public TextView addrPhone;
        public TextView addrStreet;
        public TextView addrDetail;
        public TextView addrEdit;
        /**
         * Index from the most recent bind; reported to the listener on click and on long click.
         */
        public int position;

        public AddrViewHolder(View itemView) {
            super(itemView);
            addrName = (TextView) itemView.findViewById(R.id.addr_name);
            addrPhone = (TextView) itemView.findViewById(R.id.addr_phonenum);
            addrStreet = (TextView) itemView.findViewById(R.id.addr_area);
            addrDetail = (TextView) itemView.findViewById(R.id.addr_detail);
            addrEdit = (TextView) itemView.findViewById(R.id.addr_edit);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            addrEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }
}
