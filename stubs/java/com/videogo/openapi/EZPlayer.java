// Stand-in for the EZVIZ (videogo) open SDK's EZPlayer, written from how this app calls it.
// Plays no video. startRealPlay reports to the handler what the app's screen waits for: message 102 (real play
// succeeded) when the API holds an access token and a surface is set, else 103 (real play failed), with the
// device serial as obj. stopRealPlay drops a success not yet delivered.
package com.videogo.openapi;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class EZPlayer {
    private final EzvizAPI api;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;

    EZPlayer(EzvizAPI api, String deviceSerial, int cameraNo) {
        this.api = api;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public boolean startRealPlay() {
        boolean ok = !TextUtils.isEmpty(api.getAccessToken()) && surfaceHolder != null && !TextUtils.isEmpty(deviceSerial);
        if (handler != null) {
            handler.obtainMessage(ok ? 102 : 103, cameraNo, 0, deviceSerial).sendToTarget();
        }
        return ok;
    }

    public void stopRealPlay() {
        if (handler != null) {
            handler.removeMessages(102);
        }
    }

    public void release() {
        stopRealPlay();
        handler = null;
        surfaceHolder = null;
    }
}
