/*
 * Support-library base fragment that inflates the subclass layout, wraps it in a ViewFinder and
 * looks up the standard header views by shared resource ids. It records the host activity in
 * onAttach, which hasStoragePermission relies on. When isViewCacheable returns true, the first
 * root view is detached and reused on later onCreateView calls, and initData runs only once.
 * Otherwise the view is inflated again and initData runs on every onActivityCreated.
 */
package cn.alviro.xui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
public abstract class AbstractV4Fragment extends Fragment implements View.OnClickListener {

    /**
     * Read and write external storage, for subclasses to request; hasStoragePermission checks only
     * the write permission.
     */
    protected static final String[] STORAGE_PERMISSIONS = new String[]{
            //Read Write
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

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

    /**
     * Set in onAttach and null before attachment, so permission checks need the fragment attached.
     */
    protected Activity hostActivity;

    protected boolean initialized = false;

    protected Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * 通过父视图查找子视图
     */
    protected <T extends View> T findView(int id) {
        // Valid only after onCreateView has built viewFinder.
        return viewFinder.findView(id);
    }

    /**
     * 获取视图id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    protected boolean isViewCacheable() {
        return false;
    }

    /**
     * On API 22 and below, permissions are granted at install, so it returns true; from API 23 on
     * it checks the runtime grant of WRITE_EXTERNAL_STORAGE only.
     */
    protected boolean hasStoragePermission() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            return true;
        }
        int ret = ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ret == PackageManager.PERMISSION_GRANTED) {
            //"已获取Storage权限"
            return true;
        } else {
            //"未获取Storage权限"
            return false;
        }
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
        this.hostActivity = activity;
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A View can have only one parent, so the cached root is removed from its old container
        // before it is returned for reuse.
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
