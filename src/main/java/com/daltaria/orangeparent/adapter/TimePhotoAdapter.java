/*
 * Adapter for time photo rows, built on a base adapter that is given the RecyclerView it serves.
 * Each TimePhotoHolder is inflated from item_time_photo and receives this adapter through
 * setAdapter as a back reference.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.TimePhotoHolder;

public class TimePhotoAdapter extends AbstractRecycleViewHolderAdapter{

    public TimePhotoAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public TimePhotoHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_time_photo, parent);
        TimePhotoHolder holder = new TimePhotoHolder(view);
        // The reference is set once at creation and stays with the holder through later rebinds.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
