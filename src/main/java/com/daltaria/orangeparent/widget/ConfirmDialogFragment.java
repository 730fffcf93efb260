/*
 * Shows a centered, full-width confirmation dialog with a title, a message and OK and cancel
 * buttons, and tells a ConfirmListener which button was pressed. The setters store text in fields,
 * and onCreateView copies those fields into the views when it builds them. A setter also pushes
 * its text straight to a view that already exists, so the setters work before or after the dialog
 * is shown. onStart then styles the dialog's window. Both buttons share one click listener, which
 * cancels the dialog before it calls the listener.
 */
package com.daltaria.orangeparent.widget;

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
import android.widget.TextView;

import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeparent.R;

public class ConfirmDialogFragment extends DialogFragment {
    protected String title;
    protected String content;
    protected String okText;
    protected String cancelText;

    protected View rootView;
    protected ViewFinder viewHelper;

    protected View cancelButton;
    protected View menuLine;
    /**
     * When false, onCreateView hides the cancel button and the menu line next to it, leaving only
     * OK. There is no setter here, so only subclasses or same-package code can change it.
     */
    protected boolean menuVisible = true;


    protected TextView titleView;
    protected TextView contentView;
    protected TextView cancelView;
    protected TextView okView;

    protected ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setCancelText(String text ) {
        this.cancelText = text ;
        if ( cancelView != null ) {
            cancelView.setText(text);
        }
    }

    public void setOkText(String okText) {
        this.okText = okText;
        if (okView != null) {
            okView.setText(okText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_confirm_dialog, null);
        viewHelper = new ViewFinder(rootView);

        titleView = viewHelper.findView(R.id.txt_title);
        contentView = viewHelper.findView(R.id.txt_content);
        cancelView = viewHelper.findView(R.id.txt_cancel);
        okView = viewHelper.findView(R.id.txt_ok);

        titleView.setText(title);
        // The title view is collapsed when StringUtil.isEmpty reports the title empty, and shown
        // otherwise.
        titleView.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);

        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

        // Looks up the same txt_cancel view as cancelView, so hiding cancelButton hides the cancel
        // text itself.
        cancelButton = viewHelper.findView(R.id.txt_cancel);
        menuLine = viewHelper.findView(R.id.view_menu_line);
        cancelButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        menuLine.setVisibility(menuVisible ? View.VISIBLE : View.GONE);

        // A null okText or cancelText leaves the label that the layout defines.
        if ( okText != null ) {
            okView.setText(okText);
        }

        if ( this.cancelText != null ) {
            cancelView.setText(this.cancelText);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        //设置透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams wl = window.getAttributes();
        // Centers the dialog, spans the full window width and makes it only as tall as its
        // content. setAttributes applies these values to the window.
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);

        //点击空白处不消失
        getDialog().setCanceledOnTouchOutside(false);
    }

    public static interface ConfirmListener {

        public void onConfirm();

        public void onCancel();

    }

    /**
     * Lets callers implement only onConfirm, because onCancel does nothing by default.
     */
    public static abstract class ConfirmListenerAdapter implements ConfirmListener {

        @Override
        public void onCancel() {
        }
    }

    /**
     * 监听
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_cancel:

                    // The dialog is cancelled before the listener runs, so the listener sees it
                    // already closing. A missing listener still closes the dialog.
                    getDialog().cancel();

                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;

                case R.id.txt_ok:

                    getDialog().cancel();

                    if (listener != null) {
                        listener.onConfirm();
                    }
                    break;
                default:
                    break;
            }

        }
    };
}
