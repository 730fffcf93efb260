/*
 * Fills a status's picture grid with one image per path and, on a tap, opens the image viewer with
 * every path and the position of the tapped one. The adapter sets itself as its own item click
 * listener each time it creates a holder, and the holders bind the paths.
 */
package com.daltaria.orangeshare.status;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.alviro.xui.activity.ImageViewerActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;

import com.daltaria.orangeshare.AppResources;

public class StatusPictureAdapter extends AbstractRecycleViewHolderAdapter<String, StatusPictureHolder> implements AbstractRecycleViewHolderAdapter.OnItemClickListener<String> {

    public StatusPictureAdapter(Context context) {
        super(context);
    }

    public StatusPictureHolder createPictureHolder(ViewGroup viewGroup, int position) {
        setItemClickListener(this);
        return new StatusPictureHolder(inflateItem(AppResources.AppLayout.item_status_picture, viewGroup));
    }

    @Override
    public void onItemClick(String item) {
        // Copies all the paths into an array for the viewer's dataSource extra.
        String[] data = new String[getData().size()];
        getData().toArray(data);
        Intent intent = new Intent(getContext(), ImageViewerActivity.class);
        intent.putExtra("dataSource", data);
        // The index is that of the first equal path. When paths repeat, the first match wins; when
        // nothing matches, no index extra is set.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).equals(item)) {
                intent.putExtra("index", i);
                break;
            }
        }
        getContext().startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createPictureHolder(viewGroup, position);
    }
}
