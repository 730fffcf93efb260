/*
 * Shows a one-shot confirmation dialog with optional title and content, an OK button and an
 * optional cancel button, and reports the user's choice through a listener. The builder only
 * stores settings. show() reads them once to inflate and configure a fresh Dialog, so setter calls
 * made after show() do not change the dialog already on screen.
 */
package cn.alviro.xui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.util.StringUtil;

/**
 * @ClassName ConfirmDialog
 * @Function 确定框，用户点击确定或取消
 */
public class ConfirmDialog
{
    /**
     * Every setter returns the same builder, so calls can be chained before the final show();
     * show() can be called again to open another dialog with the same settings.
     */
    public static class ConfirmDialogBuilder
    {
        /**
         * The shown code calls this only from the two button clicks: true for OK, false for
         * cancel. Closing with the back key or an outside touch does not call it.
         */
        public interface ConfirmListener
        {
            void onResult(boolean confirmed);
        }
        
        /**
         * Used by show() both to inflate the layout and to construct the Dialog.
         */
        private Context context;

        private ConfirmListener confirmListener;
        private OnDismissListener dismissListener;

        /**
         * Both default to true, so the dialog closes on the back key and on an outside touch
         * unless the caller turns this off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        private String okText;
        private String cancelText;
        private String title;
        private String content;
        /**
         * When false, show() hides the cancel button and never attaches its click handler, its
         * color or its text.
         */
        private boolean showCancel = true;

        private int okTextColor;
        private int cancelTextColor;

        public ConfirmDialogBuilder(Context app)
        {
            this.context = app;
        }

        @SuppressLint("InflateParams")
        public Dialog show()
        {
            // The view is inflated with no parent, so the root's layout_ attributes from XML are
            // ignored; the window size is set explicitly further down instead.
            View textEntryView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.xui_confirm_dialog, null);
            final Dialog dialog = new Dialog(context, ResourceIds.StyleRes.TransDialogStyle);
            dialog.setContentView(textEntryView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // ViewFinder caches each lookup by id, so repeated finds on this root do not walk the
            // view tree again.
            ViewFinder finder = new ViewFinder(textEntryView);

            TextView titleText = finder.findView(ResourceIds.IdRes.txt_title);
            TextView contentText = finder.findView(ResourceIds.IdRes.txt_content);
            TextView okBtn = finder.findView(ResourceIds.IdRes.txt_ok);

            titleText.setText(title);
            // A title that StringUtil.isEmpty reports as empty hides the view completely instead
            // of leaving a blank row; the content below follows the same rule.
            titleText.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);

            contentText.setText(content);
            contentText.setVisibility(StringUtil.isEmpty(content) ? View.GONE : View.VISIBLE);

            okBtn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The window is closed before the listener runs, so the listener can open
                    // another dialog without the old one still on screen.
                    dialog.cancel();
                    dialog.dismiss();
                    if (confirmListener != null)
                    {
                        confirmListener.onResult(true);
                    }
                }
            });

            if (okTextColor > 0)
            {
                okBtn.setTextColor(okTextColor);
            }

            // A custom label is applied only when it is non-empty; otherwise the text defined in
            // the layout stays.
            if (!StringUtil.isEmpty(okText))
            {
                okBtn.setText(okText);
            }

            TextView cancel = finder.findView(ResourceIds.IdRes.txt_cancel);
            // Visibility is set on every show, so showCancel=false reliably hides the button
            // whatever the layout default is.
            cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            if (showCancel)
            {
                cancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Unlike OK, this path calls only cancel(), then reports false.
                        dialog.cancel();
                        if (confirmListener != null)
                        {
                            confirmListener.onResult(false);
                        }
                    }
                });

                if (cancelTextColor > 0)
                {
                    cancel.setTextColor(cancelTextColor);
                }

                if (!StringUtil.isEmpty(cancelText))
                {
                    cancel.setText(cancelText);
                }
            }

            // Full width and wrap-content height, centred vertically; any side margins come from
            // the dialog style's window settings.
            Window window = dialog.getWindow();
            LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);

            // The dismiss listener is installed just before show(); if none was set, null is
            // passed.
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }

        public ConfirmDialogBuilder setDismissListener(OnDismissListener dismissListener)
        {
            this.dismissListener = dismissListener;
            return this;
        }

        public ConfirmDialogBuilder setConfirmListener(ConfirmListener confirmListener)
        {
            this.confirmListener = confirmListener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setShowCancel(boolean show)
        {
            this.showCancel = show;
            return this;
        }

        public ConfirmDialogBuilder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder setCancelText(String cancelText)
        {
            this.cancelText = cancelText;
            return this;
        }

        public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
        {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ConfirmDialogBuilder setOkText(String okText)
        {
            this.okText = okText;
            return this;
        }

    }

}
