/*
 * Generic single-layout RecyclerView adapter. It inflates one layout into a ContentViewHolder for
 * each row, leaves per-row binding to subclasses through bindItem, and reports row clicks with
 * their bound position to an OnItemClickListener.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecycleViewBaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * 列表数据
     */
    protected List<T> items = new ArrayList<>();

    /**
     * 上下文
     */
    protected Context context;

    protected LayoutInflater inflater;

    /**
     * Item点击事件监听器
     */
    protected OnItemClickListener itemClickListener;

    /**
     * Every row is inflated from this one layout, whatever its view type.
     */
    private int layoutResId;

    public RecycleViewBaseAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    public ContentViewHolder createContentHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false; RecyclerView attaches the row itself.
        View view = inflater.inflate(layoutResId, parent, false);
        return new ContentViewHolder(view);
    }

    public void bindViewHolder(ContentViewHolder holder, final int position) {

        // Subclass binding happens before the click listener is set.
        T item = items.get(position);
        bindItem(holder, item);

        View view = holder.getView();
        // Each bind replaces the row's click listener. The position reported is the one captured
        // at this bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Item数据绑定
     */
    protected abstract void bindItem(ContentViewHolder holder, T item);

    /**
     * 设置Item点击的监听器
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Swaps in the caller's list without notifying; the caller must call a notify method for the
     * list to redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public interface OnItemClickListener {
        /**
         * 当Item点击
         */
        void onItemClick(View itemView, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ContentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list set through setItems makes this throw.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default view type, 0, for every row, matching the single layout.
        return super.getItemViewType(position);
    }
}
