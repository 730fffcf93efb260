/*
 * Holder for non-recycled list rows. inflate builds the view from getLayoutId, tags it with the
 * holder, prepares view lookup and calls onViewCreated; bind then stores the item and position and
 * calls bindData. inflate must run before bind, findView or getRootView, because the finder is
 * created there.
 */
package cn.alviro.xui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alviro.xui.resource.ViewFinder;

/**
 * Item
 */
public abstract class ItemViewHolder<E> {
    protected LayoutInflater inflater;
    protected Context context;
    protected View rootView;
    protected ViewFinder finder;
    private E item;
    private E lastItem;
    private int position;

    protected <V extends View> V findView(int id) {
        return finder.findView(id);
    }

    protected abstract int getLayoutId();

    public final View inflate(Context context, ViewGroup parent, boolean attachToRoot) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(getLayoutId(), parent, attachToRoot);
        // The tag lets code that holds only the view get back to its holder.
        rootView.setTag(this);
        finder = new ViewFinder(rootView);
        onViewCreated();
        return rootView;
    }

    public abstract void bindData(E entity, int position);

    protected void onViewCreated() {

    }

    public void bind(E entity, int position) {
        this.item = entity;
        this.position = position;
        this.bindData(entity, position);
        this.lastItem = entity;
    }

    public E getItem() {
        return item;
    }

    public View getRootView() {
        return finder.getRootView();
    }
}
