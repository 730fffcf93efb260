/*
 * Row adapter whose views come from ItemViewHolders. Each uncached position gets a new holder,
 * which is inflated without a parent and bound at once, and CachedViewAdapter caches its root
 * view.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder Adapter
 */
public abstract class ItemViewHolderAdapter<E> extends CachedViewAdapter<E> {
    private Object lock=new Object();

    public ItemViewHolderAdapter(Context context) {
        super(context);
    }

    protected abstract ItemViewHolder<E> createViewHolder(int position,E item);

    @Override
    protected View onCreateItemView(int position, E item, ViewGroup parent) {
        ItemViewHolder<E> holder=createViewHolder(position,item);
        holder.inflate(context,null,false);
        holder.bind(item,position);
        return holder.getRootView();
    }
}
