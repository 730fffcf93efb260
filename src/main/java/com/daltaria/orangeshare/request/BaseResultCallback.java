/*
 * Central error filter for request callbacks. Account codes 1003 and 1011 become a kicked-out
 * notice to the IM connection listener, and all other errors pass to the wrapped ErrorCallback.
 * Subclasses still supply onSuccess.
 */
package com.daltaria.orangeshare.request;

import cn.alviro.xui.resource.ResourceHelper;

import com.daltaria.orangeshare.AppResources;
import com.daltaria.orangeshare.im.IMManager;
import com.daltaria.orangeshare.model.ErrorCallback;

/**
 * 对网络请求结果的处理，内部全局处理一部分，其他的就继续转发
 */
public abstract class BaseResultCallback implements ApiClient.ResponseCallback {
    private ErrorCallback delegate;

    public BaseResultCallback(ErrorCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(int code, String message) {
        switch (code) {
            //用户未激活或在其他设备登录时，弹出提示信息
            case 1003:
            case 1011:
                // With no listener registered the error is dropped; these two codes never reach
                // the delegate.
                IMManager.ConnectListener connectListener = IMManager.getListener();
                if(connectListener != null) {
                    // 1003 uses the user_inactive text; 1011 uses kicked_of_by_other_devices.
                    String msg = (code==1003)?
                            ResourceHelper.getString(AppResources.AppString.user_inactive):
                            ResourceHelper.getString(AppResources.AppString.kicked_of_by_other_devices);
                    connectListener.onKickedOut(msg);
                }
                break;
            default:
                if(delegate != null) {
                    delegate.onError(code, message);
                }
        }
    }
}
