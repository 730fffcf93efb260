/*
 * Shows one web page in a WebView, taking its address, title and header visibility from the
 * launching intent's extras. The header is hidden unless show_header is true, and JavaScript is
 * enabled for the page.
 */
package cn.alviro.xui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alviro.xui.ResourceIds;

/**
 * 网页界面，extras: "web_site" 网址，"head_title" 标题，"show_header" 是否显示头部
 */
public class WebViewActivity extends AbstractActivity {

    @Override
    protected int getContentLayout() {
        return ResourceIds.LayoutRes.xui_activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("head_title"));
        // view_head is used without a null check, so the web view layout must contain the header.
        view_head.setVisibility(getIntent().getBooleanExtra("show_header", false) ? View.VISIBLE : View.GONE);

        WebView webView = findView(ResourceIds.IdRes.xui_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本界面中打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_site"));
    }
}
