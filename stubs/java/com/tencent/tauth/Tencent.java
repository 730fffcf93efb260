// Stand-in for the Tencent QQ Open SDK entry (com.tencent.tauth.Tencent), written from how ShareFragment calls it.
// There is no QQ here, so a share never completes: a share without a link reports an error, a share with the QQ
// client missing (package com.tencent.mobileqq) reports an error, and otherwise it reports onCancel, since no
// QQ client answers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-5, "分享链接为空"));
            return;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            listener.onCancel();
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "没有安装QQ"));
        }
    }
}
