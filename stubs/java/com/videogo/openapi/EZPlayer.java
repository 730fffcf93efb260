// Stand-in for the EZVIZ (videogo) open SDK's EZPlayer, written from how this app calls it.
// Plays no video. startRealPlay asks the cloud (EzvizAPI.openStream) on its own thread and reports to the handler
// what the app's screen waits for: message 102 (real play succeeded) or 103 (real play failed: no token or
// surface, a token the cloud refuses, an unknown or offline device), with the device serial as obj.
// stopRealPlay drops a result not yet delivered.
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
    private int session;

    EZPlayer(EzvizAPI api, String deviceSerial, int cameraNo) {
        this.api = api;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public synchronized boolean startRealPlay() {
        final int started = ++session;
        if (TextUtils.isEmpty(api.getAccessToken()) || surfaceHolder == null || TextUtils.isEmpty(deviceSerial)) {
            report(started, false);
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(started, api.openStream(deviceSerial, cameraNo));
            }
        }).start();
        return true;
    }

    private synchronized void report(int started, boolean ok) {
        Handler h = handler;
        if (h != null && started == session) {
            h.obtainMessage(ok ? 102 : 103, cameraNo, 0, deviceSerial).sendToTarget();
        }
    }

    public synchronized void stopRealPlay() {
        session++;
        Handler h = handler;
        if (h != null) {
            h.removeMessages(102);
        }
    }

    public synchronized void release() {
        stopRealPlay();
        handler = null;
        surfaceHolder = null;
    }
}
