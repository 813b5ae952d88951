/*
 * Shows a web page whose address, title and text zoom come from the starting intent, with a back
 * button in a custom navigation bar. The "isInner" extra picks between in-view link handling and a
 * client that refuses pages with certificate errors. The screen closes itself whenever it is
 * paused, and only the back button marks the close as the user's.
 */
package com.lantalix.AIWord.Activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Set only by the back button so onPause can tell that close apart from other pauses.
     */
    boolean isUserFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();

        // 设置导航栏
        ImmersionBar.with(this).statusBarView(findViewById(R.id.bar)).statusBarDarkFont(true).init();
        NavigationBar bar = findViewById(R.id.navigation_bar);
        bar.titleView.setText(intent.getStringExtra("title"));
        bar.leftImageBtn.setVisibility(View.VISIBLE);
        bar.leftImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUserFinish = true;
                finish();
            }
        });

        String url = intent.getStringExtra("url");
        // With no address there is nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.contains("http")) url = "https://" + url;

        WebView webView = findViewById(R.id.fullWebView);
        webView.loadUrl(url);

        // Defaults to true when the extra is absent.
        boolean isInner = getIntent().getBooleanExtra("isInner", true);
        if (!isInner) {
            webView.setWebChromeClient(new WebChromeClient());
        }else{
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 非 http 链接不在 WebView 中加载。
                    if (!url.startsWith("http") && !url.startsWith("www")) {
                        return true;
                    }


                    // Keeps navigation inside this WebView instead of handing the link to another
                    // app.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on an https page, a setting that only exists from Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setUseWideViewPort(true);
        // "zoom" is a text zoom percentage, 100 meaning unscaled.
        webView.getSettings().setTextZoom(getIntent().getIntExtra("zoom", 100));

        // Replaces the default client and cancels the load on any certificate error; it is set
        // after loadUrl but applies to the load still in progress.
        if (!isInner) webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书有误时不加载页面
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any pause other than the back button, such as another app coming to front, closes the
        // screen too.
        if(isUserFinish) return;

        finish();
    }
}
