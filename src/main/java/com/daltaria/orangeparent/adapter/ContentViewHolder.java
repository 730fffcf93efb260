/*
 * Row holder that finds child views by id and caches them in a SparseArray. The text, visibility
 * and background setters all look up their view through that cache.
 */
package com.daltaria.orangeparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.alviro.xui.resource.ResourceHelper;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    /**
     * 根View
     */
    private View rootView;

    /**
     * 控件缓存容器
     */
    private final SparseArray<View> viewCache;

    public ContentViewHolder(View itemView) {
        super(itemView);
        // The cache lives as long as the holder, so a recycled row reuses lookups made on earlier
        // binds.
        viewCache = new SparseArray<>();
        this.rootView = itemView;
    }

    public View getView() {
        return rootView;
    }

    /**
     * 查找View 带类型转换
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // A cache miss falls back to findViewById. If that returns null, null is stored; since get
        // then returns null again, the search repeats on every call.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        // The cast is unchecked here; a wrong target type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public void setBackgroundRes(int viewId, int resid) {
        View view = findView(viewId);
        // A missing view is skipped here, while setText and setVisible expect the view to exist.
        if(view!=null){
            view.setBackgroundResource(resid);
        }
    }
    public void setText(int viewId, String txt) {
        TextView view = findView(viewId);
        view.setText(txt);
    }

    public void setVisible(int viewId, boolean isShow) {
        View view = findView(viewId);
        // Hiding uses GONE, so the view also gives up its layout space rather than leaving a blank
        // area.
        if(isShow)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    public void setBackgroundDrawable(int viewId, int resid) {
        View view = findView(viewId);
        if(view!=null){
            // The drawable is resolved through ResourceHelper, while setBackgroundRes passes the
            // resource id to the view itself.
            view.setBackground(ResourceHelper.getDrawable(resid));
        }
    }


}
