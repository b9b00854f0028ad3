/*
 * Web screen: shows the page at its url extra, with its title extra in the title bar. Links on the
 * page open in the same view; cookies set for the page's domain, such as the session's atoken,
 * go with its requests.
 */
package com.evrilin.evrilin.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrilin.evrilin.base.CHBaseActivity;

import e0.IdRes;
import e0.LayoutRes;

public class CHWebActivity extends CHBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityWeb);
        initTitleBar(getIntent().getStringExtra("title"));
        WebView webView = findViewById(IdRes.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
