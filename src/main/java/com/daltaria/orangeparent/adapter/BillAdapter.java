/*
 * Builds bill rows for a RecyclerView: each row inflates the item_bill layout into a BillHolder,
 * and this class overrides no binding.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.BillHolder;

/**
 * 缴费
 */

public class BillAdapter extends AbstractRecycleViewHolderAdapter {


    public BillAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is not read, so every row gets the same layout and holder type.
     */
    public BillHolder createBillHolder(ViewGroup parent, int viewType) {

        View view = inflateItem(R.layout.item_bill, parent);

        return new BillHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBillHolder(parent, viewType);
    }
}
