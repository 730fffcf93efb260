/*
 * Lists teachers as contact rows: each row inflates item_contact into a ContactViewHolder, the
 * same holder type the parent contact list uses.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.ContactViewHolder;

public class ContactTeacherAdapter extends AbstractRecycleViewHolderAdapter {



    public ContactTeacherAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * viewType is not read, so all rows share one layout.
     */
    public ContactViewHolder createTeacherHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_contact, parent);

        return new ContactViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every new row comes from createTeacherHolder.
        return createTeacherHolder(parent, viewType);
    }
}
