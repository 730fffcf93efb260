/*
 * Wraps a caller-supplied view in a full-width, wrap-content dialog that uses a transparent style
 * and a popup animation, and shows it at once. A null-checked helper closes such a dialog later.
 */
package cn.alviro.xui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.alviro.xui.ResourceIds;

public class DialogUtils
{
    
    /**
     * position is a Gravity value passed directly to the window, e.g. Gravity.BOTTOM docks the
     * sheet at the bottom edge. The dialog is returned so the caller can close it later.
     */
    public static Dialog show(Context context, View view, boolean cancelable,
            boolean canceledOnTouchOutside, int position)
    {
        Dialog dialog = new Dialog(context, ResourceIds.StyleRes.transparent_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = dialog.getWindow();
        LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        window.setGravity(position);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(ResourceIds.StyleRes.PopWindowAnimStyle);

        dialog.show();

        return dialog;
    }

    /**
     * 隐藏对话框
     * @param dialog
     *
     */
    public static void dismiss(Dialog dialog)
    {
        // Does nothing for null or for a dialog that is not showing, so it can be called
        // repeatedly.
        if (dialog != null && dialog.isShowing())
        {
            dialog.cancel();
            dialog.dismiss();
        }
    }
}
