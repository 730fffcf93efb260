/*
 * Grid of status picture strings that opens the full-screen image viewer when a picture is tapped.
 * The adapter acts as its own item-click listener, registering itself while creating holders. On a
 * click it hands ImageViewerActivity the whole data list plus the index of the tapped item.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.status.StatusPictureHolder;

public class StatusPictureAdapter extends AbstractRecycleViewHolderAdapter implements AbstractRecycleViewHolderAdapter.OnItemClickListener<String>{

    public StatusPictureAdapter(Context context) {
        super(context);
    }

    public StatusPictureHolder createHolder(ViewGroup parent, int viewType) {
        setItemClickListener(this);
        View view = inflateItem(R.layout.item_status_picture, parent);
        return new StatusPictureHolder(view);
    }

    @Override
    public void onItemClick(String item) {
        // The viewer gets every picture so the user can page through them, not just the tapped
        // one.
        String[] array = new String[data.size()];
        data.toArray(array);
        Intent intent = new Intent(getContext(), ImageViewerActivity.class);
        intent.putExtra("dataSource", array);

        // The index is the first entry equal to the tapped string, so with duplicates the earliest
        // one wins; if nothing matches, no index extra is added.
        for (int i=0; i<data.size(); i++) {
            if (data.get(i).equals(item)) {
                intent.putExtra("index", i);
                break;
            }
        }

        getContext().startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
