package com.daltaria.orangeparent.adapter.holder;

import android.support.v7.widget.RecyclerView;

/**
 * Only subclasses can construct it. It passes null as the item view.
 */
public class ContactSearchHolder extends RecyclerView.ViewHolder{
    protected ContactSearchHolder() {
        super(null);
    }
}
