package com.lantevan.aiot.hyper.mzt.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lantevan.aiot.hyper.mzt.R;

/**
 * Shows a web page in the app. URL and TITLE are set by Helper.OpenUrl before the screen starts.
 */
public class BrowserActivity extends BaseActivity {
    public static String URL = "";
    public static String TITLE = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        ((TextView) findViewById(R.id.browser_title)).setText(TITLE);
        findViewById(R.id.browser_back).setOnClickListener(view -> finish());

        WebView webView = findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open inside the page, not in another browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL);
    }
}
