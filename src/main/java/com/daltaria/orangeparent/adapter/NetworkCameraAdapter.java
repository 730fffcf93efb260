/*
 * Lists monitoring cameras: each row inflates item_camera into a NetworkCameraHolder. The
 * constructor adds a row decoration sized by the y15 dimension in the camera list's decoration
 * colour.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.holder.NetworkCameraHolder;

/**
 * 监控设备列表
 */
public class NetworkCameraAdapter extends AbstractRecycleViewHolderAdapter {

    public NetworkCameraAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        // Adds a decoration whose size is the y15 dimension and whose colour is
        // camera_list_item_decoration.
        addItemDecoration(ResourceHelper.getDimension(R.dimen.y15), ResourceHelper.getColor(R.color.camera_list_item_decoration));
    }

    /**
     * viewType is not read; every camera row uses one layout and holder.
     */
    public NetworkCameraHolder createCameraHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_camera, parent);

        return new NetworkCameraHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every new row comes from createCameraHolder.
        return createCameraHolder(parent, viewType);
    }
}
