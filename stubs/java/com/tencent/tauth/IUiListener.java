// Stand-in for the Tencent QQ Open SDK listener (com.tencent.tauth.IUiListener), as ShareFragment implements it.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
