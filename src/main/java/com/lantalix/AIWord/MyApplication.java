package com.lantalix.AIWord;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {

    // WeChat app id, the same placeholder wxapi/WXEntryActivity sends to the sign-in server
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        iwxapi.registerApp(WX_APP_ID);
    }
}
