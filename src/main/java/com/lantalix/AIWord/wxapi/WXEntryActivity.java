/*
 * Handles the WeChat SDK callback for a sign-in request: each intent is handed to the
 * application's shared API object, which then calls onResp. On a successful auth response the code
 * exchanges the returned code for an access token and openid over HTTP and logs into Bmob with
 * them as third-party auth data. It then fetches the WeChat user profile and posts it on the
 * default EventBus as a WXEntryActivityEvent. Each failure branch, and any response that is not a
 * sign-in result, simply finishes the activity.
 */
package com.lantalix.AIWord.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.Model.NetManager;
import com.lantalix.AIWord.MyApplication;
import com.lantalix.AIWord.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Passing the launching intent to the shared handler lets a response delivered on first launch
     * reach onResp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_login_loading);
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).iwxapi.handleIntent(getIntent(), this);
    }

    /**
     * setIntent makes later getIntent calls return this newer intent when the existing activity
     * instance is reused.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((MyApplication) getApplication()).iwxapi.handleIntent(intent, this);
    }

    /**
     * Requests initiated by WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {

        // Only sign-in responses are processed, so the cast to SendAuth.Resp below depends on this
        // type check.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            final SendAuth.Resp rep = (SendAuth.Resp) resp;
            if (rep.errCode == BaseResp.ErrCode.ERR_OK) {

                // The one-time code from the auth response is exchanged here for an access token
                // and the user's openid.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + rep.code
                        + "&grant_type=authorization_code";

                NetManager.get(url, new NetManager.NetworkManagerCallback() {
                    @Override
                    public void complete(String result) {

                        Gson gson = new Gson();
                        // Gson maps the JSON into a Map where numbers arrive as Double, which is
                        // why expires_in and sex are cast to Double.
                        final Map map = gson.fromJson(result, Map.class);
                        final String access_token = (String) map.get("access_token");
                        final String uid = (String) map.get("openid");
                        // A reply without access_token, such as an error body, ends the flow
                        // without any Bmob login.
                        if (access_token == null) {
                            finish();
                            return;
                        }
                        final Double expiresIn = (Double) map.get("expires_in");
                        // A fixed lifetime of 7200 seconds is passed on rather than the returned value
                        final String expiresInString = String.valueOf(7200);

                        // Bmob signs the user in under the "weixin" platform using the token,
                        // lifetime string and openid as uid; the profile request runs only after
                        // this succeeds.
                        BmobUser.loginWithAuthData(new BmobUser.BmobThirdUserAuth("weixin", access_token, expiresInString, uid), new LogInListener<JSONObject>() {
                            @Override
                            public void done(JSONObject userAuth, BmobException e) {
                                if (e == null) {
                                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + uid;
                                    NetManager.get(url, new NetManager.NetworkManagerCallback() {
                                        @Override
                                        public void complete(String result) {
                                            Map map = gson.fromJson(result, Map.class);
                                            Double gender = (Double) map.get("sex");
                                            // A missing sex field defaults to 0, so gender is sent
                                            // as "0"; a value of 1.0 becomes "1" through intValue.
                                            if (gender == null) gender = 0.0;
                                            // Subscribers receive the avatar URL, nickname, gender
                                            // and city; any field absent from the reply arrives as
                                            // null.
                                            EventBus.getDefault().post(new WXEntryActivityEvent((String) map.get("headimgurl"),
                                                    (String) map.get("nickname"),
                                                    String.valueOf(gender.intValue()),
                                                    (String) map.get("city")));
                                            finish();
                                        }

                                        @Override
                                        public void failed(String e) {

                                            finish();
                                        }
                                    });
                                } else {
                                    Log.e("BMOB", e.toString());
                                    finish();
                                }
                            }
                        });

                        // This runs right after the Bmob login is started, before its result
                        // arrives.
                        Log.e("Wechat Login Result", "access token response received");
                    }

                    @Override
                    public void failed(String e) {

                        finish();
                    }
                });


            } else {

                finish();
            }
        } else {

            finish();
        }
    }

    /**
     * Declared as a non-static inner class, so each event instance keeps a reference to the
     * activity that created it.
     */
    public class WXEntryActivityEvent {
        public String avatar;
        public String name;
        public String gender;
        public String location;

        public WXEntryActivityEvent(String avatar, String name, String gender, String location) {
            this.avatar = avatar;
            this.name = name;
            this.gender = gender;
            this.location = location;
        }
    }

}
