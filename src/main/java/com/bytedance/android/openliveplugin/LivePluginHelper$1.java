/*
 * Runnable that holds the init arguments, registers the caller's callback, optionally adds a
 * stop-on-background extra to the builder, then starts live initialization through
 * LiveReflectFacade. The result is reported to the shared LivePluginHelper.LiveInitCallback
 * instance, not directly to the captured callback.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import androidx.fragment.app.j_2;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.HashMap;

class LivePluginHelper$1 implements Runnable
{
	@Override
	public void run()
	{
		// Registered before init starts, so the listener is already in place when the shared
		// callback reports.
		LivePluginHelper.addInitListener(liveInitCallback);
		if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
			HashMap map = j_2.p("stop_applog_on_background", "1");
			// Added before initLiveInPlugin, which receives this same builder.
			builder.addHostInitExtra(map);
		}
		LiveReflectFacade.initLiveInPlugin(context, appId, builder, runInLiveProcess,LivePluginHelper.LiveInitCallback.INSTANCE);
	}

	final ILiveHostContextParam.Builder builder;

	final Application context;

	final String appId;

	final boolean runInLiveProcess;

	final ILiveInitCallback liveInitCallback;

	public LivePluginHelper$1(ILiveInitCallback liveInitCallback, ILiveHostContextParam.Builder builder, Application context, String appId, boolean runInLiveProcess)
	{
		this.liveInitCallback = liveInitCallback;

		this.builder = builder;
		this.context = context;
		this.appId = appId;
		this.runInLiveProcess = runInLiveProcess;
	}
}
