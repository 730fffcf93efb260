/*
 * Shows a centered, full-width dialog with a title, an optional message and a text field, and
 * hands the trimmed input to an InputListener when OK is pressed. Password mode, the maximum
 * length and whether OK closes the dialog are stored in fields and applied when onCreateView
 * builds the views. The title and message setters also update views that already exist. onStart
 * styles the window, and both buttons share one click listener.
 */
package com.daltaria.orangeparent.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.helper.KeyboardUtil;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeparent.R;

public class InputDialogFragment extends DialogFragment {
    protected String title;
    protected String message;

    protected String inputText;

    protected View rootView;
    protected ViewFinder viewHelper;

    protected TextView titleView;
    protected EditText inputEdit;
    protected TextView messageView;
    protected TextView cancelView;
    protected TextView okView;

    protected InputListener listener;

    private boolean passwordMode = false;
    private int maxLength;
    private boolean dismissOnConfirm = true;

    /**
     * 如果Dialog正在show,则dismiss
     */
    public void dismissIfShowing() {
        // getDialog() is null before the fragment has a dialog, so this does nothing then. Calling
        // cancel rather than dismiss also fires the dialog's cancel callbacks.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            getDialog().cancel();
        }
    }

    /**
     * Applies the limit to the field right away and also stores it for onCreateView, which applies
     * it only when it is above zero.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        KeyboardUtil.setMaxLength(inputEdit, maxLength);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Only onCreateView reads this, so it must be set before the dialog's views are created to
     * take effect.
     */
    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(StringUtil.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title bar has to happen before the dialog's content is set, and
        // DialogFragment sets the content after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.view_input_dialog, null);
        viewHelper = new ViewFinder(rootView);

        titleView = viewHelper.findView(R.id.txt_title);
        inputEdit = viewHelper.findView(R.id.edt_input);
        cancelView = viewHelper.findView(R.id.txt_cancel);
        okView = viewHelper.findView(R.id.txt_ok);
        messageView = viewHelper.findView(R.id.txt_message);

        titleView.setText(title);
        inputEdit.setText(inputText);
        if (passwordMode) {
            // Combines the text class with the password variation so typed characters are masked.
            // When password mode is off, the layout's input type is kept.
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
        messageView.setText(message);
        messageView.setVisibility(StringUtil.isEmpty(message) ? View.GONE : View.VISIBLE);

        if (maxLength > 0) {
            KeyboardUtil.setMaxLength(inputEdit, maxLength);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The attributes set below replace this width with MATCH_PARENT.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);


        Window window = getDialog().getWindow();
        //设置透明背景
        window.setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm2 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);

        //点击空白处不消失
        getDialog().setCanceledOnTouchOutside(false);

    }

    public static interface InputListener {

        public void onConfirm(String input);

        public void onCancel();

    }

    /**
     * 监听
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            // With no listener, neither button does anything, so the dialog stays open.
            if (listener == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.txt_cancel:

                    getDialog().cancel();

                    listener.onCancel();

                    break;

                case R.id.txt_ok:

                    // When dismissOnConfirm is false, the dialog stays open after OK, and the
                    // caller can close it later with dismissIfShowing.
                    if (dismissOnConfirm) {
                        getDialog().cancel();
                    }

                    // Leading and trailing whitespace is dropped, so "  abc " arrives as "abc" and
                    // blank input arrives as an empty string.
                    listener.onConfirm(inputEdit.getText().toString().trim());
                    break;

                default:
                    break;
            }

        }
    };
}
