/*
 * Shows a centred loading dialog with an optional tip message and returns it so the caller can
 * close it later with dismiss(). The layout is inflated and its tip text filled in before the
 * Dialog is created. The window is sized to full width and wrap-content height and given the popup
 * animation.
 */
package cn.alviro.xui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.util.StringUtil;

public class LoadingDialog
{
    /**
     * Defaults cancelable to true, so the back key can close the dialog.
     */
    public static Dialog showLoading(Context context, String loadingMessage)
    {
        return showLoading(context, loadingMessage, true);
    }

    public static Dialog showLoading(Context context, String loadingMessage, boolean cancelable)
    {
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.xui_dialog_loading, null);
        LinearLayout layout = view.findViewById(ResourceIds.IdRes.dialog_loading_view);
        TextView tipTextView = view.findViewById(ResourceIds.IdRes.txt_tip_content);

        tipTextView.setText(loadingMessage);
        // A message that StringUtil.isEmpty reports as empty hides the tip view, leaving only the
        // loading layout.
        tipTextView.setVisibility(StringUtil.isEmpty(loadingMessage) ? View.GONE : View.VISIBLE);

        Dialog loadingDialog = new Dialog(context, ResourceIds.StyleRes.MyDialogStyle);
        loadingDialog.setCancelable(cancelable);
        // Outside touches never close a loading dialog; cancelable only controls whether the back
        // key can.
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Window window = loadingDialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(ResourceIds.StyleRes.PopWindowAnimStyle);

        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Safe on null or on a dialog that is not showing; in both cases nothing happens.
     */
    public static void dismiss(Dialog loadingDialog)
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
    }
}
