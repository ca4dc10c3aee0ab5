/*
 * Shows a list of city names as RecyclerView rows and marks at most one of them with a check view.
 * The caller picks the marked row with selectArea, which only stores its index. onBindViewHolder
 * compares each row's position with that index, so the mark moves only when rows are rebound. Taps
 * and long presses on a row go to the registered OnRecyclerViewListener with the position recorded
 * at the last bind.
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

import java.util.List;

public class CitySelectAdapter extends RecyclerView.Adapter {


    private OnRecyclerViewListener onRecyclerViewListener;
    private List<String> list;
    private Context context;
    /**
     * -1 matches no row, because positions start at 0, so no city is checked until selectArea is
     * called.
     */
    private int index = -1 ;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void selectArea(int position){
        index = position;
    }

    public CitySelectAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params from the row's XML root, so the
        // next lines set full width and wrapped height by hand.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = ((ViewHolder) holder);
        vh.position = position;
        String name = list.get(position);
        vh.cityName.setText(name);
        // Both branches set the visibility because a reused holder may still show the mark from an
        // earlier row; with index 2, for example, only row 2 shows it.
        if (position == index){
            vh.cityChecked.setVisibility(View.VISIBLE);
        }else{
            vh.cityChecked.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView cityChecked, cityName;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.item_city_name);
            cityChecked = (TextView) itemView.findViewById(R.id.item_city_check);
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
            if (onRecyclerViewListener != null) {
               return onRecyclerViewListener.onItemLongClick(position);
            }
            return false;
        }
    }

}
