/*
 * Shows a web page whose title, URL and link type arrive as intent extras. The link type decides
 * where back leads: type "2" sends the user to LoginActivity, and any other type pops the screen
 * normally.
 */
package com.jalbetia.tubeassistantManage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbetia.tubeassistantManage.R;
import com.selvenor.mvp.BaseActivity;

/**
 * 网页（广告、轮播图、使用帮助）
 */
public class HelpActivity extends BaseActivity {
    private TextView tv_title;
    private WebView webview;
    private boolean fromAdv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        // Pages run with JavaScript enabled. The plain WebViewClient keeps link navigation inside
        // this WebView instead of handing it to an external browser.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // The extras must be present; getExtras returns null otherwise and the lookups below would
        // throw.
        Bundle bundle = getIntent().getExtras();
        tv_title.setText(bundle.getString("link_title"));
        // Only the exact string "2" sets fromAdv; a missing or different value leaves it false.
        fromAdv = "2".equals(bundle.getString("link_type"));
        webview.loadUrl(bundle.getString("link_url"));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button goes through onBackPressed, so the type-2 redirect applies to
        // it as well as to the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fromAdv) {
            // For type-2 links, back leads to LoginActivity instead of the previous screen.
            gotoActivity(LoginActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }
}
