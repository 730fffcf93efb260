/*
 * Base activity that inflates the layout from getContentLayout as the root view, wraps it in a
 * ViewFinder and wires the optional header views. The title text shows the activity title, and the
 * left header image acts as a back button. findView works only after super.onCreate, because
 * viewFinder is created there. The class also keeps one waiting dialog at a time, asks for storage
 * permission on API 23 and above, and tracks whether the activity sits between onResume and
 * onPause.
 */
package cn.alviro.xui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.dialog.LoadingDialog;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.thread.ThreadUtils;

/**
 * 界面基类：加载内容布局，查找默认头部容器，提供等待对话框
 */
public abstract class AbstractActivity extends FragmentActivity implements View.OnClickListener {

    protected LayoutInflater layoutInflater;

    protected View view_root;

    /**
     * ViewFinder包裹根视图，findView总是使用当前的viewFinder
     */
    protected ViewFinder viewFinder;

    protected View view_head;

    protected TextView txt_headTitle;

    protected ImageView img_headLeft;

    protected ImageView img_headRight;

    protected TextView txt_headRight;

    /**
     * Only the most recently shown dialog is referenced here; closeWaitingDialog dismisses it and
     * clears the field.
     */
    private Dialog waitingDialog;

    /**
     * True between onResume and onPause; read through activityIsShow.
     */
    private boolean show;

    /**
     * 获取内容布局id
     */
    protected abstract int getContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the layout root's layout_ attributes are not applied at
        // inflation; setContentView then gives the root its own default layout parameters.
        view_root = layoutInflater.inflate(getContentLayout(), null);
        setContentView(view_root);
        // Every findView call goes through this finder, so it must exist before the header lookups
        // below.
        viewFinder = new ViewFinder(view_root);

        // 头部控件都是可选的，布局中没有时为null
        view_head = findView(ResourceIds.IdRes.view_head);
        txt_headTitle = findView(ResourceIds.IdRes.txt_head_title);
        if (txt_headTitle != null) {
            txt_headTitle.setText(getTitle());
        }
        img_headLeft = findView(ResourceIds.IdRes.img_head_left);
        img_headRight = findView(ResourceIds.IdRes.img_head_right);
        txt_headRight = findView(ResourceIds.IdRes.txt_head_right);
        if (img_headLeft != null) {
            // Only the left image is registered as the listener here; onClick maps its id to
            // onBackPressed.
            img_headLeft.setOnClickListener(this);
        }
    }

    /**
     * setTitle(int)和setTitle(CharSequence)都显示在头部标题上；头部一开始显示界面的label，
     * 子类在onCreate中直接写入txt_headTitle的标题不会再被覆盖
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (txt_headTitle != null) {
            txt_headTitle.setText(title);
        }
    }

    public <T extends View> T findView(int id) {
        return viewFinder.findView(id);
    }

    /**
     * 头部返回按钮
     */
    @Override
    public void onClick(View v) {
        // Clicks from any other view that a subclass registers fall through, so a subclass that
        // overrides onClick must call super to keep the back button working.
        if (v.getId() == ResourceIds.IdRes.img_head_left) {
            onBackPressed();
        }
    }

    /**
     * Closes any earlier dialog first, so that dialog is not left on screen once waitingDialog is
     * overwritten.
     */
    public void showWaitingDialog(boolean cancelable) {
        closeWaitingDialog();
        waitingDialog = LoadingDialog.showLoading(this, null, cancelable);
    }

    /**
     * 可在任意线程调用，没有显示的对话框时什么也不做
     */
    public void closeWaitingDialog() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss(waitingDialog);
                // Cleared so that a later close does not dismiss the same dialog again.
                waitingDialog = null;
            }
        });
    }

    public String getTextTrim(EditText editText) {
        // Throws NullPointerException for a null editText; an all-space field gives an empty
        // string.
        return editText.getText().toString().trim();
    }

    /**
     * 没有存储权限时申请读写权限
     */
    protected boolean checkStoragePermission() {
        // Up to API 22, permissions are granted at install time, so true is returned without a
        // check. From API 23 on, only WRITE_EXTERNAL_STORAGE is checked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Requests both permissions with request code 1 and returns false at once. The user's
        // answer arrives later in onRequestPermissionsResult, so the caller must retry its action
        // there.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * 界面是否在前台
     */
    public boolean activityIsShow() {
        return show;
    }

    @Override
    protected void onResume() {
        super.onResume();
        show = true;
    }

    @Override
    protected void onPause() {
        // show is cleared before super.onPause, so activityIsShow already reads false during the
        // rest of pausing.
        show = false;
        super.onPause();
    }
}
