/*
 * Multi-type variant of the RecyclerView adapter. Each item reports its own view type through
 * ItemTypeProvider, and RecyclerView passes that type to the subclass's onCreateViewHolder.
 * bindItem then fills the holder and forwards clicks and long clicks on its root view. Unlike the
 * single-type adapter, it keeps no map of bound holders.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecycleViewHolderItemTypeAdapter<E extends ItemTypeProvider,V extends AbstractRecycleViewHolder<E>> extends RecyclerView.Adapter {
    protected Context context;
    protected OnItemClickListener<E> itemClickListener;
    private OnItemLongClickListener<E> itemLongClickListener;
    protected List<E> data = new ArrayList<>();
    private final int preloadCount = 5;//预加载
    private boolean loadingMore = false;

    public AbstractRecycleViewHolderItemTypeAdapter(Context context) {
        this.context = context;
    }


    protected View inflateItem(int resourceId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resourceId, parent, false);
    }

    public List<E> getData() {
        return this.data;
    }

    public void bindItem(final V holder, final int position) {
        holder.bind(this.data.get(position), position);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.item);
                }
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(holder.item);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the items, so a list holding items of types 0 and 1 makes RecyclerView
        // request holders for both types and recycle each type separately.
        return data.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: every holder created for any item type must be a V.
        bindItem((V) holder, position);
    }

    public static interface OnItemLongClickListener<T> {
        boolean onItemLongClick(T item);
    }

    public static interface OnItemClickListener<T> {
        void onItemClick(T item);
    }
}
