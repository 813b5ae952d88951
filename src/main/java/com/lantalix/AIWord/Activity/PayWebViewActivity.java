package com.lantalix.AIWord.Activity;

/**
 * Shows the shop's pay page (the "url" extra) as WebViewActivity shows a page. PurchaseActivity
 * checks the purchase when this screen closes.
 */
public class PayWebViewActivity extends WebViewActivity {
}
