// Stand-in for webview_flutter's handler class io.flutter.plugins.webviewflutter.q (not served): a MethodCallHandler made with the host activity.
package io.flutter.plugins.webviewflutter;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app only makes it and sets it on its channel; the methods the real plugin answers are not
 * known from the app, so every call is answered notImplemented.
 */
public class q implements MethodChannel.MethodCallHandler {
    private final Activity activity;

    public q(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
