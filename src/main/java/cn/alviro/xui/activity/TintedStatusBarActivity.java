/*
 * Base activity that removes the title bar, makes the status bar translucent on API 19 and above,
 * and paints a tinted view behind it with the xui_head_background drawable through
 * SystemBarTintManager. Subclasses reach the manager through the protected tintManager field.
 */
package cn.alviro.xui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.alviro.xui.ResourceIds;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class TintedStatusBarActivity extends AbstractActivity {

    protected SystemBarTintManager tintManager;

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves other window flags unchanged; the
        // change takes effect when the attributes are written back.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintResource(ResourceIds.DrawableRes.xui_head_background);
    }
}
