/*
 * Lists contacts and acts as a SectionIndexer keyed on the uppercased first character of each
 * contact's pinyin.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.ContactViewHolder;
import com.daltaria.orangeshare.entity.ContactEntity;

public class ContactParentAdapter extends AbstractRecycleViewHolderAdapter implements SectionIndexer {


    public ContactParentAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public ContactViewHolder createContactHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_contact, parent);

        return new ContactViewHolder(view);
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans from the top and returns the first contact whose initial matches. For section 66
        // ('B'), the first contact whose pinyin starts with b or B is returned, and -1 if there is
        // none.
        for (int i = 0; i < getItemCount(); i++) {
            if (((ContactEntity) getData().get(i)).getPingYin().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the initial as its char code, so "zhang" gives 90 ('Z'). An empty pinyin string
        // makes charAt throw.
        return ((ContactEntity) getData().get(position)).getPingYin().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; sections are only the char codes used above.
        return new Object[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }
}
