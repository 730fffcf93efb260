/*
 * Lists the user's received notices: each row inflates item_mine_received_notice into a
 * MineReceivedNoticeViewHolder that shares one NoticePresenter. The constructor also adds a row
 * decoration sized by the y15 dimension.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.MineReceivedNoticeViewHolder;
import com.daltaria.orangeshare.presenter.NoticePresenter;

public class MineReceivedNoticeAdapter extends AbstractRecycleViewHolderAdapter {

    /**
     * One presenter is shared by every holder this adapter creates.
     */
    private NoticePresenter noticeSource;

    public MineReceivedNoticeAdapter(Context context, NoticePresenter noticePresenter, RecyclerView recyclerView) {
        super(context, recyclerView);
        noticeSource = noticePresenter;
        // Adds a decoration whose size is the y15 dimension and whose colour is
        // recycle_item_decoration.
        addItemDecoration(ResourceHelper.getDimension(R.dimen.y15), ResourceHelper.getColor(R.color.recycle_item_decoration));
    }

    public MineReceivedNoticeViewHolder createReceivedNoticeHolder(ViewGroup parent, int viewType ) {
        View view = inflateItem(R.layout.item_mine_received_notice, parent);

        // Each holder gets the presenter, so notice actions from any row go through that one
        // instance.
        return new MineReceivedNoticeViewHolder(view, noticeSource);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReceivedNoticeHolder(parent, viewType);
    }
}
