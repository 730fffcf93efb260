/*
 * Shows contact search results using the item_contact layout wrapped in ContactSearchResultHolder.
 * The initial result list is handed to the base class at construction.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.ContactSearchResultHolder;

import java.util.List;

public class ContactSearchResultAdapter extends AbstractRecycleViewHolderAdapter {
    public ContactSearchResultAdapter(Context context,List list) {
        super(context,list);
    }

    /**
     * viewType is not read; every result row is the same kind of holder.
     */
    public ContactSearchResultHolder createSearchResultHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_contact, parent);

        return new ContactSearchResultHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every new row comes from createSearchResultHolder.
        return createSearchResultHolder(parent, viewType);
    }
}
