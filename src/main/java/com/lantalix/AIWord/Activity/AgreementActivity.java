/*
 * Shows the terms-of-service and privacy notice on first launch and closes at once if the user has
 * already agreed. Two links open WebViewActivity with a "url" and a "zoom" extra. Cancel and
 * confirm both finish with an "isAgree" extra, but only confirm clears "kUserFirstLaunch" in the
 * "default" preferences. Because back is disabled, the screen ends only through those two buttons.
 */
package com.lantalix.AIWord.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lantalix.AIWord.R;

public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences pref = getSharedPreferences("default", MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as a first launch.
        boolean firstLaunch = pref.getBoolean("kUserFirstLaunch", true);

        if (!firstLaunch) {
            // Returns before setContentView, so no layout is inflated; no result is set, so the
            // caller receives RESULT_CANCELED with no "isAgree" extra.
            finish();
            return;
        }

        setContentView(R.layout.activity_agreement);
        TextView message = findViewById(R.id.message);
        // ScrollingMovementMethod lets the long notice scroll inside the TextView itself.
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        String appname = getString(R.string.app_name);
        // The app name comes from the string resource and is spliced into every place the notice
        // names the app.
        message.setText("欢迎使用完形词汇！在您使用" + appname + "之前，我们想向您说明"+appname+"的服务条款与隐私政策内容，请您仔细阅读并作出适当的选择：\n" +
                "\n" +
                "1. 关于《"+appname+"隐私政策》，我们特别向您说明：\n" +
                "\n" +
                "（1）根据合法、正当、必要的原则，我们会收集实现产品功能所必要的信息，包括：您在注册账户时所填写的信息（昵称、手机号码等）；您的网络日志及设备信息设备型号；当您选择使用部分服务时，我们将在征求您的同意后获取相关提供服务所需的信息，如当您使用与位置有关的服务时，我们可能会获取您设备所在的位置信息。\n" +
                "\n" +
                "（2）"+appname+"运营方内有严格的数据保护及管理措施，我们会采取安全保障措施努力保护您的个人信息不丢失，不被未经授权地访问、使用、披露、修改或损坏以及其它形式的非法处理。\n" +
                "\n" +
                "（3）您可以在应用内或您的设备中查询、更正、删除您的信息并对相关授权进行管理。 如您对本公告及相关协议的相关内容有任何意见、建议或疑问，您可以通过support@mail.example联系我们。如您同意以上内容，您可点击“同意”开始使用。2. 《"+appname+"用户协议》的主要内容包括：\n" +
                "\n" +
                "协议适用范围、服务内容及形式、软件使用及许可、终端责任安全、用户权利与义务、用户行为规范、知识产权声明、用户信息保护等。\n");

        findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgreementActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://www.vendor.example/media/service/service_cn_AIWord.html");
                // Both links send the same pair of extras; WebViewActivity decides how "zoom" is
                // applied.
                intent.putExtra("zoom", 200);
                startActivity(intent);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgreementActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://www.vendor.example/media/privacy/privacy_cn_AIWord.html");
                intent.putExtra("zoom", 200);
                startActivity(intent);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("isAgree", false);
                // Both buttons return RESULT_CANCELED, so callers must read "isAgree", not the code.
                // Declining leaves the flag set, so the screen appears again on the next launch.
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes asynchronously; once the flag is false, later launches hit the
                // early finish above.
                pref.edit().putBoolean("kUserFirstLaunch", false).apply();
                Intent data = new Intent();
                data.putExtra("isAgree", true);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
    }

    // Back is ignored until the user agrees or cancels
    @Override
    public void onBackPressed() {
    }
}
