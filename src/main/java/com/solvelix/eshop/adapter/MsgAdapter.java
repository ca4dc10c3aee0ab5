/*
 * Binds Msg objects into item_msg rows showing a type name, time, text, an icon and an unread
 * marker. The icon comes from a drawable resource id carried by each message, and the marker's
 * visibility follows the message's read value. A row tap passes the position stored at bind time
 * to the OnRecyclerViewListener. Long presses are not attached.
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

import com.solvelix.eshop.R;
import com.solvelix.eshop.bean.Msg;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter {

    private OnRecyclerViewListener onRecyclerViewListener;
    private List<Msg> list;
    private Context context;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public MsgAdapter(Context context, List<Msg> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new VviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VviewHolder vh = ((VviewHolder) holder);
        // Saved so onClick can report which row this holder currently shows.
        vh.position = position;
        Msg msg = list.get(position);
        vh.type.setText(msg.getMsgTypeName());
        vh.time.setText(msg.getTs());
        vh.content.setText(msg.getMsg());
        // getPicId() must return a valid drawable resource id, since setImageResource loads it
        // directly from the app resources.
        vh.pic.setImageResource(msg.getPicId());
        // The marker is shown only when getRead() returns 0, and any other value, such as 1, hides
        // it. Both branches are needed because a recycled holder keeps the previous row's
        // visibility.
        if (msg.getRead() == 0) {
            vh.read.setVisibility(View.VISIBLE);
        } else {
            vh.read.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView pic, read;
        public TextView type, time, content;
        public int position;

        public VviewHolder(View itemView) {
            super(itemView);
            read = (ImageView) itemView.findViewById(R.id.item_msg_read);
            pic = (ImageView) itemView.findViewById(R.id.item_msg_avatar);
            type = (TextView) itemView.findViewById(R.id.item_msg_type);
            time = (TextView) itemView.findViewById(R.id.item_msg_time);
            content = (TextView) itemView.findViewById(R.id.item_msg_context);
            itemView.setOnClickListener(this);
        }

        /**
         * Without a listener the tap is ignored.
         */
        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(view, position);
            }
        }

    }

}
