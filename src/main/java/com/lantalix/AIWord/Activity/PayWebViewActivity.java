package com.lantalix.AIWord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

/**
 * Shows the shop's pay page (the "url" extra). PurchaseActivity checks the purchase when this
 * screen closes.
 */
public class PayWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();

        // 设置导航栏
        ImmersionBar.with(this).statusBarView(findViewById(R.id.bar)).statusBarDarkFont(true).init();
        NavigationBar bar = (NavigationBar) findViewById(R.id.navigation_bar);
        bar.titleView.setText(intent.getStringExtra("title"));
        bar.leftImageBtn.setVisibility(View.VISIBLE);
        bar.leftImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        WebView webView = (WebView) findViewById(R.id.fullWebView);
        // Links of the pay page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
    }
}
