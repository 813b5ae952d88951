// Stand-in for com.bytedance.pangle.receiver.PluginBroadcastReceiver (not served): the BroadcastReceiver the app's local receivers extend.
package com.bytedance.pangle.receiver;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
