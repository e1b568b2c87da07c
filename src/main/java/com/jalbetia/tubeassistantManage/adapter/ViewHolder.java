/*
 * RecyclerView holder whose setText finds the TextView by id in the item view on each call and
 * returns the holder, so calls can be chained.
 */
package com.jalbetia.tubeassistantManage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = (TextView) itemView.findViewById(viewId);
        tv.setText(text);
        return this;
    }
}
