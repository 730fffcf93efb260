/*
 * Shows the attendance page in a WebView that is itself the fragment's root view, loading a
 * bundled asset page with the current user's access token and school id in its query string.
 */
package com.daltaria.orangeparent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeshare.entity.UserEntity;
import com.daltaria.orangeshare.model.provider.UserProvider;
import com.daltaria.orangeshare.util.StringUtils;

/**
 * 一个班的考勤页：考勤网页，带当前用户的令牌和学校，与考勤推送打开的网页相同（PushModelImpl）。
 */
public class AttendanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_attendance, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        // The current user and its school must be set, as both are read without a null check.
        UserEntity user = UserProvider.getInstance().getUser().getCurrentUser();
        // The two brace placeholders are filled by formatTemplate from the arguments passed on the
        // next line.
        String url = "file:///android_asset/android/parent-attend-index.html?AccessToken={accessToken}&schoolId={schoolId}";
        webView.loadUrl(StringUtils.formatTemplate(url, user.getAccessToken(), user.getSchool().getSchoolId()));
        return webView;
    }
}
