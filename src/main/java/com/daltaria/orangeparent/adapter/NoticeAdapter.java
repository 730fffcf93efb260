package com.daltaria.orangeparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.NoticeHolder;

public class NoticeAdapter extends AbstractRecycleViewHolderAdapter {

    public NoticeHolder createNoticeHolder(ViewGroup parent,int viewType){
        NoticeHolder holder = new NoticeHolder(inflateItem(R.layout.item_notice, parent));
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeHolder(parent,viewType);
    }

    /**
     * Protected, so only this package or a subclass can create it; the base adapter is given a
     * null context.
     */
    protected NoticeAdapter(){
        super(null);
    }
}
