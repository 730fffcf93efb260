/*
 * Manages a progress dialog whose content, buttons and progress value can be changed while it is
 * on screen. Each setter stores its value and calls refreshViews(). refreshViews() does nothing
 * until show() has built the views and set showing, and after that it pushes the full state to the
 * views on the UI thread. show() first closes any previous window and then rebuilds the views. The
 * dismiss listener clears showing, so later setters go back to only storing values. The builder
 * configures one shared instance, and create() returns it without showing it.
 */
package cn.alviro.xui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.widget.progress.HorizontalProgressBar;

public class ProgressDialog
{
    /**
     * Each builder setter forwards to the wrapped instance. Because nothing is showing yet, those
     * values are only stored; create() returns the instance, and the caller must call show().
     */
    public static class ProgressDialogBuilder
    {
        private ProgressDialog progressDialog;

        public ProgressDialogBuilder(Context context)
        {
            progressDialog = new ProgressDialog(context);
        }

        public ProgressDialogBuilder setProgress(int progress)
        {
            progressDialog.setProgress(progress);
            return this;
        }

        public ProgressDialogBuilder setDismissListener(OnDismissListener dismissListener)
        {
            progressDialog.setDismissListener(dismissListener);
            return this;
        }

        public ProgressDialogBuilder setContent(String content)
        {
            progressDialog.setContent(content);
            return this;
        }

        public ProgressDialogBuilder setShowCancel(boolean show)
        {
            progressDialog.setShowCancel(show);
            return this;
        }

        public ProgressDialog create()
        {
            return this.progressDialog;
        }

        public ProgressDialogBuilder setShowOk(boolean showOk)
        {
            progressDialog.setShowOk(showOk);
            return this;
        }

        public ProgressDialogBuilder setCancelable(boolean cancelable)
        {
            progressDialog.setCancelable(cancelable);
            return this;
        }

        public ProgressDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
        {
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }
    }

    /**
     * The shown code calls this only from the button clicks: true for OK, false for cancel.
     */
    public interface ButtonListener
    {
        void onResult(boolean positive);
    }

    /**
     * The current window: null before the first show() and again after dismiss().
     */
    private Dialog dialog;
    /**
     * These views are assigned only in show(); until then they are null, which is why
     * refreshViews() returns early while showing is false.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView okButton;
    private TextView cancelButton;
    private HorizontalProgressBar progressBar;

    private OnDismissListener dismissListener;
    private ButtonListener buttonListener;
    private Context context;

    /**
     * Bounds that setProgress() enforces. The maximum is also handed to the bar in show(), so a
     * stored value maps directly onto the bar's range.
     */
    private final int maxProgress = 100;
    private final int minProgress = 0;
    private int progress = 0;
    /**
     * True from show() until that dialog's dismiss callback runs; it is the only gate that keeps
     * refreshViews() away from views that do not exist.
     */
    private boolean showing = false;

    private boolean showCancel = true;
    private boolean showOk = true;
    private boolean showProgress = true;

    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    private String okText;
    private String cancelText;
    private String title;
    private String content;

    private int okTextColor;
    private int cancelTextColor;

    public ProgressDialog(Context context)
    {
        this.context = context;
    }

    /**
     * Reads the fields when the posted Runnable runs, not when it is posted, so a burst of setter
     * calls all see the latest state. Posting through ThreadUtils lets setters be called from a
     * worker thread.
     */
    private void refreshViews()
    {
        if (!this.showing)
        {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                titleView.setText(title);
                titleView.setVisibility(StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE);

                contentView.setText(content);
                contentView.setVisibility(StringUtil.isEmpty(content) ? View.GONE : View.VISIBLE);

                okButton.setVisibility(showOk ? View.VISIBLE : View.GONE);
                // The click handlers are attached again on every refresh; each new one replaces
                // the previous handler on the same view.
                okButton.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                        if (buttonListener != null)
                        {
                            buttonListener.onResult(true);
                        }
                    }
                });

                if (okTextColor > 0)
                {
                    okButton.setTextColor(okTextColor);
                }

                if (!StringUtil.isEmpty(okText))
                {
                    okButton.setText(okText);
                }

                // When showCancel is false the button is only hidden: its earlier handler, color
                // and text stay on the view and return if it is shown again.
                cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);

                if (showCancel)
                {
                    cancelButton.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.cancel();
                            if (buttonListener != null)
                            {
                                buttonListener.onResult(false);
                            }
                        }
                    });

                    if (cancelTextColor > 0)
                    {
                        cancelButton.setTextColor(cancelTextColor);
                    }

                    if (!StringUtil.isEmpty(cancelText))
                    {
                        cancelButton.setText(cancelText);
                    }
                }

                progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
                // Progress is written on every refresh, even when the bar is hidden, so showing
                // the bar again displays the current value.
                progressBar.setProgressValue(progress);
            }
        });
    }

    @SuppressLint("InflateParams")
    public Dialog show()
    {
        // Closes any window from an earlier show(), so at most one dialog per instance is on
        // screen; every call builds new views.
        dismiss();
        View textEntryView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.xui_progress_dialog, null);
        dialog = new Dialog(context, ResourceIds.StyleRes.TransDialogStyle);
        dialog.setContentView(textEntryView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        ViewFinder finder = new ViewFinder(textEntryView);

        titleView = finder.findView(ResourceIds.IdRes.txt_title);
        contentView = finder.findView(ResourceIds.IdRes.txt_content);
        okButton = finder.findView(ResourceIds.IdRes.txt_ok);
        cancelButton = finder.findView(ResourceIds.IdRes.txt_cancel);
        progressBar = finder.findView(ResourceIds.IdRes.prb_load);
        progressBar.setMaxProgress(maxProgress);
        // ResourceHelper resolves the color through the application context, not the context
        // passed to this instance.
        progressBar.setNormalColor(ResourceHelper.getColor(ResourceIds.ColorRes.xui_line));

        Window window = dialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        // Clears showing before passing the event on, so later setters stop touching the closed
        // dialog's views. A dialog that a later show() replaced leaves showing to the new one.
        dialog.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (ProgressDialog.this.dialog == null || ProgressDialog.this.dialog == dialog)
                {
                    ProgressDialog.this.showing = false;
                }
                if (dismissListener != null)
                {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        // showing must be true before refreshViews(), otherwise the first refresh would return
        // without filling in any views.
        this.dialog.show();
        this.showing = true;
        this.refreshViews();
        return dialog;
    }

    /**
     * Values outside 0..100 are ignored and the previous value is kept, e.g. 150 or -1 change
     * nothing, while 0 and 100 are accepted.
     */
    public void setProgress(int progress)
    {
        if (progress > maxProgress || progress < minProgress)
        {
            return;
        }
        this.progress = progress;
        this.refreshViews();
    }

    public void setDismissListener(OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    public void setContent(String content)
    {
        this.content = content;
        this.refreshViews();
    }

    public void setShowCancel(boolean showCancel)
    {
        this.showCancel = showCancel;
        this.refreshViews();
    }

    /**
     * After this, dialog is null, so a second call does nothing. The dismiss callback may still
     * clear showing when it runs.
     */
    public void dismiss()
    {
        if (this.dialog != null)
        {
            this.dialog.cancel();
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public void setShowOk(boolean showOk)
    {
        this.showOk = showOk;
        this.refreshViews();
    }

    /**
     * refreshViews() does not pass this flag to an open dialog; like canceledOnTouchOutside below,
     * it takes effect at the next show().
     */
    public void setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        this.refreshViews();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.refreshViews();
    }

}
