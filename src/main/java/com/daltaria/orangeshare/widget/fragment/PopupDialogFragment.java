/*
 * Base for bottom popups: a subclass supplies a layout id, and the inflated views are handed to
 * initViews. In onStart the dialog window is made full width, wraps its content height, sits at
 * the bottom with a transparent background, and uses the popup_bottom_anim style. When the view is
 * destroyed, the listener is told which fragment closed.
 */
package com.daltaria.orangeshare.widget.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.alviro.xui.resource.ViewFinder;

import com.daltaria.orangeshare.R;

/**
 * @className: PopupDialogFragment
 * @classDescription: 弹出对话框从底部进入
 */

public abstract class PopupDialogFragment extends DialogFragment {

    public interface PopupDismissListener {
        void onDismissed(PopupDialogFragment popupDialogFragment);
    }

    /**
     * Set by subclasses or holders of this fragment; when null, destruction is not reported.
     */
    protected PopupDismissListener dismissListener;
    protected ViewFinder viewFinder;
    protected View contentView;

    protected abstract int getLayoutId();

    protected abstract void initViews(ViewFinder viewFinder);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 or less skips inflation and initViews, so onCreateView returns null.
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, null);
            viewFinder = new ViewFinder(contentView);
            this.initViews(viewFinder);
        }
        // Touching outside the dialog cancels it.
        this.getDialog().setCanceledOnTouchOutside(true);
        //设置 dialog 无标题
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return contentView;
    }

    /**
     * 销毁对话框时候把关闭监听回调出去
     **/
    @Override
    public void onDestroyView() {
        // The listener receives this fragment after the base teardown.
        super.onDestroyView();
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The first sizing uses the screen width and the current height, but the attributes set
        // below override both with MATCH_PARENT and WRAP_CONTENT.
        window.setLayout(dm.widthPixels, this.getDialog().getWindow().getAttributes().height);
        //窗口背景设为全透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics display = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        //获取对话框当前的参值
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, together with full width, pins the popup to the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Must be applied to the window after the layout attributes, together with the other
        // window settings here.
        window.setWindowAnimations(R.style.popup_bottom_anim);
    }
}
