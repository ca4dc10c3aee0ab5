/*
 * get either inflates a new row and tags it with a new holder, or takes the holder back from a
 * recycled row's tag, and then records the current position. The setters find each child view once
 * through getView, cache it by id, and return the holder so calls can be chained.
 */
package com.solvelix.eshop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter: kept as the row's tag, caches its child views and the position of
 * the latest bind, so click handlers read the current position.
 */
public class ViewHolder {
    /**
     * Caches views by id. An id that is not found is stored as null, so later lookups for it
     * search the row again.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the list attaches the row itself, while parent still
        // supplies the layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row must have been created here, because its tag is cast to ViewHolder.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        // The position is overwritten on reuse, so a listener that calls getPosition at click time
        // gets the row's current item.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
