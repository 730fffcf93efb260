/*
 * Adapter over a list of status message items that is given to the base adapter when it is built.
 * Each row is inflated from item_status_message into a StatusMessageViewHolder, and binding is
 * inherited from the base adapter.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.StatusMessageViewHolder;

import java.util.List;

public class StatusMessageAdapter extends AbstractRecycleViewHolderAdapter {

    public StatusMessageAdapter(Context context, List data) {
        super(context, data);
    }

    public StatusMessageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_status_message, parent);
        return new StatusMessageViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegating to createHolder keeps the typed factory as the single place that builds rows.
        return createHolder(parent, viewType);
    }
}
