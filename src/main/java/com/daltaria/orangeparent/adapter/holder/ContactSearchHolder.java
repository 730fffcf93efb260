package com.daltaria.orangeparent.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Only subclasses can construct it. It holds the row view its caller inflated.
 */
public class ContactSearchHolder extends RecyclerView.ViewHolder{
    protected ContactSearchHolder(View itemView) {
        super(itemView);
    }
}
