package com.lantalix.AIWord.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.lantalix.AIWord.MyApplication;
import com.lantalix.AIWord.ViewModel.UserDataManager;
import com.lantalix.AIWord.databinding.ActivityLoginBinding;
import com.lantalix.AIWord.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WeChat login. The button hands a SendAuth request to WeChat; WeChat answers through
 * wxapi.WXEntryActivity, which logs in and posts a WXEntryActivityEvent that this screen receives.
 */
public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // Nothing handles the Apple login row, so it stays hidden.
        binding.apple.setVisibility(View.GONE);
        binding.wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "aiword_login";
                ((MyApplication) getApplication()).iwxapi.sendReq(req);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Posted by WXEntryActivity once the user is logged in. The nickname and avatar are kept on the
    // user, where SettingAdapter and PrivateSpeechAdapter read them.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXEntryActivityEvent(WXEntryActivity.WXEntryActivityEvent event) {
        BmobUser user = BmobUser.getCurrentUser();
        if (user == null) {
            return;
        }
        user.setValue("nickname", event.name);
        user.setValue("avatar", event.avatar);
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
                // The user's reading progress comes from the server, then the screen closes.
                UserDataManager.share().loadFromServer(LoginActivity.this, new UserDataManager.UserDataManagerCallback() {
                    @Override
                    public void callback() {
                        finish();
                    }
                });
            }
        });
    }
}
