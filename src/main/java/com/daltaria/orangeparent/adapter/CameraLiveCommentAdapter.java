/*
 * Builds comment rows for the live camera view: each row inflates item_camera_live_comment into a
 * CameraLiveCommentHolder. The RecyclerView is passed to the base class along with the context.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.CameraLiveCommentHolder;

/**
 * 观看直播
 */
public class CameraLiveCommentAdapter extends AbstractRecycleViewHolderAdapter {

    public CameraLiveCommentAdapter(Context context, RecyclerView recyclerView){
        super(context,recyclerView);
    }

    /**
     * viewType is not read, so every comment row uses one layout and one holder type.
     */
    public CameraLiveCommentHolder createCameraLiveCommentHolder(ViewGroup parent,int viewType){
        View view = inflateItem(R.layout.item_camera_live_comment,parent);

        return new CameraLiveCommentHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every new row comes from createCameraLiveCommentHolder.
        return createCameraLiveCommentHolder(parent,viewType);
    }
}
