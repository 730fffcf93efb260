/*
 * Shows a full-width report dialog with a text field that slides in with the popup_bottom_anim
 * window animation, and passes the trimmed text to a ReportInfoListener on submit. onCreateView
 * inflates the layout and wires both buttons to one click listener. onStart styles the window each
 * time the dialog starts.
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
import android.widget.EditText;
import android.widget.TextView;

import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;

import com.daltaria.orangeparent.R;

/**
 * 举报对话框
 */

public class InputReportInfoDialogFragment extends DialogFragment {

    /**
     * Filled with the report string from resources in onStart.
     */
    protected String reportText;

    protected View rootView;
    protected ViewFinder viewHelper;

    protected TextView titleView;
    protected EditText inputEdit;
    protected TextView cancelView;
    protected TextView okView;

    protected ReportInfoListener listener;
    public void setListener(ReportInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the dialog's content is set, and DialogFragment sets the content after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.view_input_report_info, null);
        viewHelper = new ViewFinder(rootView);

        titleView = viewHelper.findView(R.id.txt_title);
        inputEdit = viewHelper.findView(R.id.edt_input);
        cancelView = viewHelper.findView(R.id.txt_cancel);
        okView = viewHelper.findView(R.id.txt_ok);

        // Both buttons share clickListener, which tells them apart by view id.
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);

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
        wl.gravity = Gravity.CENTER;
        // Centers the dialog at full width with a height that follows the layout. setAttributes
        // applies these values to the window.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        window.setWindowAnimations(R.style.popup_bottom_anim);

        //点击空白处不消失
        getDialog().setCanceledOnTouchOutside(false);

        reportText = ResourceHelper.getString(R.string.report);
    }

    public static interface ReportInfoListener {

        public void onSubmit(String input);

        public void onCancel();

    }

    /**
     * 监听
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {

            // Without a listener both buttons are ignored and the dialog stays open.
            if (listener == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.txt_cancel:

                    // Each button cancels the dialog before notifying the listener.
                    getDialog().cancel();

                    listener.onCancel();

                    break;

                case R.id.txt_ok:

                    getDialog().cancel();

                    // The text is trimmed, so "  spam " arrives as "spam" and whitespace-only
                    // input arrives as an empty string.
                    listener.onSubmit(inputEdit.getText().toString().trim());
                    break;

                default:
                    break;
            }

        }
    };
}
