/*
 * Base fragment that inflates the subclass layout, wraps it in a ViewFinder and looks up the
 * standard header views by shared resource ids. onCreateView must run before findView is used.
 * When isViewCacheable returns true, the first inflated root is detached from its old parent and
 * reused on later onCreateView calls, and initData runs only once in onActivityCreated. Otherwise
 * the view is inflated again each time and initData runs on each onActivityCreated.
 */
package cn.alviro.xui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.resource.ViewFinder;

/**
 * 碎片 APP实现，增加默认头部容器
 *
 *
 */
public abstract class AbstractFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    /**
     * ViewFinder包裹根视图
     */
    protected ViewFinder viewFinder = null;

    protected View headView;

    protected TextView titleView;

    protected ImageView leftImageView;

    protected ImageView rightImageView;

    protected TextView rightTextView;

    protected LayoutInflater layoutInflater;

    protected boolean initialized = false;

    /**
     * 获取视图id
     */
    protected abstract int getLayoutId();

    /**
     * 通过父视图查找子视图
     */
    protected <T extends View> T findView(int id) {
        // Valid only after onCreateView has built viewFinder.
        return viewFinder.findView(id);
    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * Subclasses return true to keep rootView across view recreation; the default false inflates
     * the layout every time.
     */
    protected boolean isViewCacheable() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs initData on the first call, and on every call when views are not cached.
        if(!initialized || !isViewCacheable()) {
            initData();
            initialized = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A View can have only one parent and adding it again throws IllegalStateException, so the
        // cached root is detached before it is returned.
        if(null != rootView && isViewCacheable()) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if(null != vg) {
                vg.removeView(rootView);
            }
            return rootView;
        }

        int viewId = getLayoutId();
        // A layout id below 1 returns no view and leaves viewFinder null, so findView must not be
        // called in that case.
        if (viewId < 1) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(viewId, container, false);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewFinder = new ViewFinder(rootView);
        headView = findView(ResourceIds.IdRes.view_head);
        leftImageView = findView(ResourceIds.IdRes.img_head_left);
        rightImageView = findView(ResourceIds.IdRes.img_head_right);
        titleView = findView(ResourceIds.IdRes.txt_head_title);
        rightTextView = findView(ResourceIds.IdRes.txt_head_right);
        layoutInflater = inflater;

        return rootView;
    }
}
