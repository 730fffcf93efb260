// Stand-in for the EZVIZ (videogo) open SDK's EzvizAPI, written from how this app calls it.
// Holds the access token and makes players for a device channel. The EZVIZ cloud is played by the replacement
// server: GET http://api.example/v1/ezviz/play?accessToken=&deviceSerial=&cameraNo= answers code 200 when the
// token was issued by /camera/token and the device channel is online. No video is sent (see EZPlayer).
package com.videogo.openapi;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONException;
import org.json.JSONObject;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private final OkHttpClient client = new OkHttpClient();
    private volatile String accessToken;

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

    /** Asks the cloud for the live stream of the channel (blocking); false on refusal or a network error. */
    boolean openStream(String deviceSerial, int cameraNo) {
        HttpUrl url = HttpUrl.get("http://api.example/v1/ezviz/play").newBuilder()
                .addQueryParameter("accessToken", accessToken).addQueryParameter("deviceSerial", deviceSerial)
                .addQueryParameter("cameraNo", String.valueOf(cameraNo)).build();
        try {
            String body = client.newCall(new Request.Builder().url(url).build()).execute().body().string();
            return new JSONObject(body).optInt("code") == 200;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
