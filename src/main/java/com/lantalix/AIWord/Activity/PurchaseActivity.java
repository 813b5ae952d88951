/*
 * Runs the in-app purchase screen for VIP membership and coin packs. It loads the VIP price and
 * the coin products from a shop service and starts payment by asking the server for a payment
 * page, which opens in PayWebViewActivity. When that page returns, checkPurchase looks up the
 * current user's paid record in the AIWord_IN_APP table. finishPurchase then credits VIP status or
 * coins, either on the Bmob user when logged in or in local preferences when not, and updateInApp
 * marks the record finished. Object ids whose marking failed are kept in a local pending list, so
 * a later check retries only the marking and does not credit again. The static methods accept a
 * null activity and then skip every dialog, toast that needs it, and loading indicator.
 */
package com.lantalix.AIWord.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.lantalix.AIWord.Model.NetManager;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.PurchaseAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseActivity extends BaseCompatActivity {
    /**
     * Benefit lines filled once in onCreate and formatted by reloadData on every refresh.
     */
    private List<String> vipContents = new ArrayList<>();
    /**
     * Coin products without the VIP entry, sorted by ascending price and handed to the adapter.
     */
    private List<Map> datas = new ArrayList<>();
    public PurchaseAdapter adapter;
    /**
     * The result code and data from the payment page are not inspected; every return shows loading
     * for 3 seconds and then asks the user whether payment completed.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            startHardcoreLoading();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopHardcoreLoading();
                    AlertView alertView = new AlertView(getString(R.string.purchase_complete_check), null, getString(R.string.no), null, new String[] { getString(R.string.yes) }, PurchaseActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (o instanceof AlertView){
                                ((AlertView) o).dismissImmediately();
                            }
                            // AlertView numbers the extra buttons from 0, so 0 is "yes" and allows
                            // up to 3 retry prompts; "no" still runs one check, but a missing
                            // record then shows no prompt.
                            checkPurchase(PurchaseActivity.this, PurchaseActivity.this, position == 0 ? 3 : 0);
                        }
                    });
                    alertView.show();
                }
            }, 3000);

        }
    });

    // 在结果返回后，主动检查一下购买结果。
    public static void checkPurchase(PurchaseActivity activity, Context context, int retryTimes) {
        // Without a logged-in Bmob user there is no pointer to query by, so nothing happens.
        if (BmobUser.getCurrentUser() == null) return;

        if (activity != null) activity.startHardcoreLoading();
        // Only rows for this user still in state "paid" match, so records already marked finished
        // are never credited again; _User carries just the objectId needed to build the pointer.
        BmobQuery<JSONObject> query = new BmobQuery<JSONObject>("AIWord_IN_APP");
        _User user = new _User();
        user.setObjectId(BmobUser.getCurrentUser().getObjectId());
        query.addWhereEqualTo("user", new BmobPointer(user));
        query.addWhereEqualTo("state", "paid");
        query.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray object, BmobException e) {
                // Both a query error and an empty result end here, and neither reaches
                // finishPurchase.
                if(e !=null || object.length() == 0){
                    if (activity != null) {
                        activity.stopHardcoreLoading();
                        if (e != null) Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                        // retryTimes counts the prompts left, e.g. starting at 3 the user can
                        // retry three times, and after the third failure nothing more is shown.
                        if (retryTimes > 0) {
                            AlertView alertView = new AlertView(context.getString(R.string.purchase_result_not_found), context.getString(R.string.don_t_worry_purchase_may_delayed_you_can_retry_or_restart_app_to_check_result), context.getString(R.string.cancel), null,  new String[] { context.getString(R.string.retry) }, context, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (o instanceof AlertView) ((AlertView)o).dismissImmediately();
                                    // Cancel is reported with a negative position, which only
                                    // closes the dialog.
                                    if (position < 0) return;

                                    checkPurchase(activity, context, retryTimes - 1);
                                }
                            });
                            alertView.show();
                        }
                    }
                    return;
                }

                try {
                    if (object.length() > 0) {
                        // Only the first returned paid record is handled per check; the loading
                        // indicator stays on and finishPurchase is expected to stop it.
                        JSONObject item = (JSONObject) object.get(0);
                        String productId = item.getString("productId");
                        String _objectId = item.getString("objectId");
                        finishPurchase(_objectId, productId, activity, context);
                    }
                }catch (Exception _e){
                    if (activity != null) {
                        activity.stopHardcoreLoading();
                        Toast.makeText(activity, _e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("", _e.toString());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        vipContents.add(
                getString(R.string.word_root_explanation)
        );

        vipContents.add(
                getString(R.string.lots_of_vocabulary_related_knowledge)
        );

        vipContents.add(
                getString(R.string.better_pronunciation)
        );

        vipContents.add(
                getString(R.string.extra_50_coins)
        );

        vipContents.add(
                getString(R.string.more_functions_in_future)
        );

        // The layout is set before super.onCreate, so the base class's onCreate already has the
        // views inflated.
        setContentView(R.layout.activity_purchase);
        super.onCreate(savedInstanceState);

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new PurchaseAdapter(this);
        // Product rows delegate buying to purchase(), and the ad row goes through UserDataManager.
        adapter.callback = new PurchaseAdapter.PurchaseAdapterCallback() {
            @Override
            public void clickPurchase(String productId) {
                purchase(productId);
            }

            @Override
            public void clickAd() {
                UserDataManager.canUseAI(PurchaseActivity.this, true, new CKAdsManager.AdManagerCallback() {
                    @Override
                    public void didComplete(boolean isSuccess) {
                        // A successful ad flow reloads the header so the shown coin count is read
                        // again.
                        if (isSuccess) reloadData();
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        // Fetches only the VIP product to put its price title on the main button.
        NetManager.get("https://shop.example/aiword/purchase/info?productId=com.lantalix.AIWord.vip", new NetManager.NetworkManagerCallback() {
            @Override
            public void complete(String result) {
                Map data = new Gson().fromJson(result, Map.class);
                TextView btn = (TextView) findViewById(R.id.btn);
                btn.setText((String)data.get("priceTitle"));
            }

            @Override
            public void failed(String error) {
                Log.e("get purchase info", error);
            }
        });

        // 加载网络数据
        NetManager.get("https://shop.example/aiword/purchase/info", new NetManager.NetworkManagerCallback() {
            @Override
            public void complete(String result) {

                // The response maps each product id to its info map; VIP is dropped because it has
                // its own button, and the key is copied into each map as "productId" for the
                // adapter's purchase callback.
                Map datas = new Gson().fromJson(result, Map.class);
                PurchaseActivity.this.datas.clear();
                datas.remove("com.lantalix.AIWord.vip");
                for (Object key: datas.keySet()) {
                    Map value = (Map) datas.get(key);
                    value.put("productId", key);
                    PurchaseActivity.this.datas.add(value);
                }

                // Prices come as strings and are compared numerically, e.g. "6" sorts before "12",
                // which a string compare would reverse.
                Collections.sort(PurchaseActivity.this.datas, new Comparator<Map>() {
                    @Override
                    public int compare(Map o1, Map o2) {
                        Double p1 = Double.parseDouble((String) o1.get("price"));
                        Double p2 = Double.parseDouble((String) o2.get("price"));
                        if (p1 > p2) return 1;
                        return -1;
                    }
                });

                adapter.setDatas(PurchaseActivity.this.datas);
            }

            @Override
            public void failed(String error) {
                Log.e("get purchase info", error);
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchase("com.lantalix.AIWord.vip");
            }
        });

        // Shows the header from locally known VIP state and coins before any network reply.
        reloadData();
    }

    /**
     * Redraws the header from UserDataManager: the title, the benefit list, its colour, the crown
     * icon, the VIP button and the coin count all follow isVIP.
     */
    private void reloadData(){
        boolean isVip = UserDataManager.share().isVIP(this);
        TextView vipTitle = (TextView) findViewById(R.id.vip_title);
        vipTitle.setText(isVip ? R.string.you_are_already_vip: R.string.not_vip_yet);


        List<String> _vipContents = new ArrayList<String>();
        for (String content: vipContents) {
            // E.g. a VIP user sees "· " + benefit + " ✓", while a non-VIP user sees the same line
            // without the mark, in grey.
            _vipContents.add("· " + content + (isVip ? " ✓" : ""));
        }
        TextView vipContent = (TextView) findViewById(R.id.vip_content);
        vipContent.setText(String.join("\n", _vipContents));
        vipContent.setTextColor(Color.parseColor(isVip ? "#1a1a1a" : "#cccccc"));
        ImageView vipIcon = (ImageView) findViewById(R.id.vip_icon);
        vipIcon.setImageResource(isVip ? R.drawable.purchase_vip_crown_icon : R.drawable.purchase_p_crown_icon);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        findViewById(R.id.btn).setVisibility(isVip ? View.INVISIBLE : View.VISIBLE);

        // 用户的金币
        TextView coin = (TextView) findViewById(R.id.coin);
        coin.setText(String.valueOf(UserDataManager.share().coin(this)));
    }

    private void purchase(String productId) {
        // The user id is appended so the server can tie the payment record to this user, which
        // checkPurchase later queries by.
        String url = "https://shop.example/aiword/purchase?productId=" + productId + "&uid=";
        url = url + (UserDataManager.uid(this));

        startHardcoreLoading();
        NetManager.get(url, new NetManager.NetworkManagerCallback() {
            @Override
            public void complete(String str) {
                stopHardcoreLoading();
                Gson gson = new Gson();
                Map result = gson.fromJson(str, Map.class);
                // Gson turns every JSON number into a Double when parsing into a Map, hence the
                // cast.
                Double code = (Double) result.get("code");
                if (code != 0) {
                    String msg = (String) result.get("msg");
                    if(TextUtils.isEmpty(msg)) msg = "Unknown Error";
                    Toast.makeText(PurchaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // "content" is itself a JSON string and is parsed a second time; its "data" holds
                // the payment page URL.
                Map content = gson.fromJson((String)result.get("content"), Map.class);
                String url = (String)content.get("data");
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(PurchaseActivity.this, (String)content.get("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(PurchaseActivity.this, PayWebViewActivity.class);
                intent.putExtra("url", url);
                // Launching through launcher is what triggers the delayed purchase check on
                // return.
                launcher.launch(intent);
            }

            @Override
            public void failed(String error) {
                stopHardcoreLoading();
                Toast.makeText(PurchaseActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Credits one paid record once, then hands marking it finished to updateInApp.
     */
    private static void finishPurchase(String objectId, String productId, PurchaseActivity activity, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        String _unfinishPurchase = prefs.getString("kUserUnfinishPurchase", "[]");
        Gson gson = new Gson();
        List unfinishPurchase = gson.fromJson(_unfinishPurchase, List.class);
        // An id in the pending list was already credited, and only its server marking failed, so
        // crediting again would double the reward.
        if (unfinishPurchase.contains(objectId)) {
            // 重新尝试在服务器上将其标记为已完成。
            PurchaseActivity.updateInApp(objectId, context);
            return;
        }

        // Logged-in users get changes on the Bmob user, saved by the update below; others get the
        // "kUserVIP" and "kUserCoin" preferences.
        boolean isLogin = UserDataManager.share().isLogin();
        BmobUser _user = BmobUser.getCurrentUser();
        if ("com.lantalix.AIWord.vip".equals(productId)) {
            if(isLogin){
                String oldScope = "vip";
                _user.setValue("scope", oldScope);
                Double oldCoin = (Double) BmobUser.getObjectByKey("coin");
                if (oldCoin == null) oldCoin = 0.0;
                // VIP adds 50 coins on top of the stored value, e.g. 20 becomes 70, with a missing
                // value counted as 0.
                _user.setValue("coin", oldCoin + 50);
            }else{
                prefs.edit().putBoolean("kUserVIP", true).apply();
                int oldCoin = prefs.getInt("kUserCoin", 0);
                prefs.edit().putInt("kUserCoin", oldCoin + 50).apply();
            }
        }else{
            // 去产品名字中寻找数字。
            String[] arr = productId.split("\\.");
            Double add = Double.valueOf(arr[arr.length - 1]);
            if(isLogin){
                Double oldCoin = (Double) BmobUser.getObjectByKey("coin");
                if (oldCoin == null) oldCoin = 0.0;
                _user.setValue("coin", oldCoin + add);
            }else{
                int oldCoin = prefs.getInt("kUserCoin", 0);
                // The local coin count is an int, so a fractional amount is truncated.
                prefs.edit().putInt("kUserCoin", oldCoin + add.intValue()).apply();
            }
        }

        // Only the logged-in path goes on to the server update, the loading stop and updateInApp.
        if(isLogin) {
            _user.update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                    // The reward is set on the local user object but not saved, so the dialog only
                    // offers logging out and closing the screen.
                    if (e != null) {
                        // 购买成功，但是未能在服务器更改成功。用户需要重新登录或恢复购买
                        if (activity != null) {
                            activity.stopHardcoreLoading();
                            NetworkManager.log(activity, e.toString());
                            AlertView alertView = new AlertView(context.getString(R.string.purchase_success_please_relogin), null, null, null, new String[] { context.getString(R.string.logout) }, context, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (o instanceof AlertView) {
                                        ((AlertView)o).dismissImmediately();
                                    }

                                    // 退出登录并关闭页面。
                                    BmobUser.logOut();
                                    activity.finish();
                                }
                            });
                            alertView.show();
                        }

                        return;
                    }

                    // Refreshes the cached user so isVIP and coin read the new values before
                    // reloadData redraws.
                    BmobUser.fetchUserInfo(new FetchUserInfoListener<Object>() {
                        @Override
                        public void done(Object o, BmobException e) {
                            if (activity != null) {
                                activity.stopHardcoreLoading();
                                activity.reloadData();
                            }
                            Toast.makeText(context, e == null ? R.string.purchase_success : R.string.purchase_success_please_relogin, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // 更新完成，设为已完成
                    PurchaseActivity.updateInApp(objectId, context);
                }
            });
        }
    }

    /**
     * Sets the record's state to "finished" and keeps the pending list in step: the id is added on
     * failure and removed on success, stored as a JSON array string under "kUserUnfinishPurchase".
     */
    private static void updateInApp(String objectId, Context context) {
        AIWord_IN_APP inAPP = new AIWord_IN_APP();
        inAPP.state = "finished";
        inAPP.update(objectId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                SharedPreferences prefs = context.getSharedPreferences("default", Context.MODE_PRIVATE);
                String _unfinishPurchase = prefs.getString("kUserUnfinishPurchase", "[]");
                Gson gson = new Gson();
                List unfinishPurchase = gson.fromJson(_unfinishPurchase, List.class);
                if(e != null) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    unfinishPurchase.add(objectId);
                }else{
                    unfinishPurchase.remove(objectId);
                }
                prefs.edit().putString("kUserUnfinishPurchase",gson.toJson(unfinishPurchase)).apply();
            }
        });
    }

    /**
     * Maps onto the AIWord_IN_APP table; state is its only field, so an update by objectId sends
     * just the state.
     */
    static class AIWord_IN_APP extends BmobObject {
        public AIWord_IN_APP(){
            setTableName("AIWord_IN_APP");
        }

        public String state;
    }

    /**
     * Empty object used only to build the user pointer in checkPurchase.
     */
    private static class _User extends BmobObject {

    }
}
