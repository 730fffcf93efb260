package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.NoticeHolder;

public class NoticeAdapter extends AbstractRecycleViewHolderAdapter {

    public NoticeHolder createNoticeHolder(ViewGroup parent,int viewType){
        return new NoticeHolder(inflateItem(R.layout.item_notice, parent));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeHolder(parent,viewType);
    }

    /**
     * Protected, so only this package or a subclass can create it; rows are inflated with the
     * given context.
     */
    protected NoticeAdapter(Context context){
        super(context);
    }
}
