/*
 * Finds views under a fixed root by id and caches each one it finds, so repeated lookups of the
 * same id skip the tree search.
 */
package cn.alviro.xui.resource;

import android.util.SparseArray;
import android.view.View;

/**
 * @ClassName ViewFinder
 * @Function 提供对View的查找，内部自动缓存View对象
 */
public final class ViewFinder
{
    private SparseArray<View> viewCache = new SparseArray<View>();
    private View rootView;

    public ViewFinder(View rootView)
    {
        this.rootView = rootView;
    }

    public View getRootView()
    {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId)
    {
        // A miss is never cached, so an absent id is searched again on each call and null is
        // returned; the generic cast is unchecked, and a wrong target type fails at the caller's
        // assignment.
        View view = viewCache.get(viewId);
        if (view == null)
        {
            view = rootView.findViewById(viewId);
            if (view != null)
            {
                viewCache.put(viewId, view);
            }
        }
        return view == null ? null : (T) view;
    }
}
