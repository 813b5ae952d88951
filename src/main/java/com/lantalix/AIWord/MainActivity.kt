/*
 * Prepares the Flutter engine for this Android activity: pre-initializes the Umeng SDK, opens a
 * method channel on the engine's binary messenger, gives the AuthUtil singleton this activity, and
 * only then registers the channel's call handler.
 */
package com.lantalix.AIWord

import com.umeng.commonsdk.UMConfigure
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.q
import util.AuthUtil

class MainActivity : FlutterActivity() {
    val channelName = ""
    /**
     * Assigned in configureFlutterEngine; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "huawei")

        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)

        // Give the shared helper a reference to this activity
        val authUtil = AuthUtil.instance.value
        // Set before the handler is registered, so AuthUtil already holds this activity when the
        // channel can first deliver a call.
        authUtil.activity = this
        channel.setMethodCallHandler(q(this))

    }
}
