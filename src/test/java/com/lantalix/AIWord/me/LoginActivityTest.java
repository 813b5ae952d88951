/*
 * Exercises WeChat sign-in, with the test acting as the WeChat app. fromWeChat builds the intent
 * that the WeChat SDK delivers to WXEntryActivity, carrying a SendAuth.Resp, and each test feeds
 * that intent to a freshly built entry activity. A cancelled answer only closes the entry screen.
 * An answer with a code closes both the entry screen and the login screen, leaves a _User row on
 * the TestSupport server, and after the dashboard resumes the Me tab header shows that user.
 */
package com.lantalix.AIWord.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import cn.bmob.v3.BmobUser;

/** J25: WeChat login from the Me tab's header; the test plays the WeChat app's part. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The intent WeChat sends back to the app's entry activity with its answer. */
    private static Intent fromWeChat(SendAuth.Resp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        // The response writes itself into the bundle in the form the SDK reads back when the entry
        // activity handles the intent.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = extras;
        args.launchMode = 1;
        // send returning false would mean nothing was started, and the next line would then hand
        // back no intent.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cancelledWeChatLoginClosesTheEntryScreen() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.state = "aiword_login";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        // A cancelled answer leads to no login; the entry activity just finishes.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatLoginShowsTheUserInTheHeader() {
        ActivityController<DashboardActivity> launcher = MeTab.launch();
        Intent intent = MeTab.open(launcher.get(), "Log in");
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The click returning true proves a clickable view with that text exists; tapping it sends
        // the request that the response below answers.
        assertTrue(MeTab.click(login.findViewById(R.id.wechat), "Sign in with WeChat"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE_LOGIN_TEST";
        resp.state = "aiword_login";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        // The login screen closes only after the code has been handled asynchronously, hence the
        // wait instead of a direct check.
        TestSupport.waitUntil("login screen closed", login::isFinishing);
        assertTrue(entry.isFinishing());

        String uid = BmobUser.getCurrentUser().getObjectId();
        // The server row of the current user is found by objectId; get() fails the test if no such
        // row exists.
        Map<String, Object> row = TestSupport.server().rows("_User").stream()
                .filter(r -> uid.equals(r.get("objectId"))).findFirst().get();
        String nickname = (String) row.get("nickname");
        // The nickname is passed as the message, so a failure shows the value that was stored.
        assertTrue(nickname, nickname.startsWith("WeChat "));
        assertTrue(((String) row.get("avatar")).endsWith(".png"));

        // Pausing and resuming the dashboard makes the Me tab redraw its header; idle runs the
        // queued work before the texts are read.
        launcher.pause().resume();
        TestSupport.idle();
        assertTrue(MeTab.texts(launcher.get()).containsAll(java.util.List.of(nickname, "uid " + uid, "Get VIP")));
    }
}
