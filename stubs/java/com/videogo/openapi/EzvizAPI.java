// Stand-in for the EZVIZ (videogo) open SDK's EzvizAPI, written from how this app calls it.
// Holds the access token and makes players for a device channel. No EZVIZ video service is reachable here, so a
// player only reports whether it could start (see EZPlayer); it shows no video.
package com.videogo.openapi;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private String accessToken;

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    String getAccessToken() {
        return accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }
}
