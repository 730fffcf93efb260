// Stand-in for the Tencent QQ Open SDK error (com.tencent.tauth.UiError): ShareFragment reads its two fields.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
