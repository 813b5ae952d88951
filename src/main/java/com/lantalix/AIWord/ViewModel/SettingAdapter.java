/*
 * Feeds the settings list: each row is a "type|tag" string, where the type picks one of four
 * layouts and the tag picks the title and click action. reloadData rebuilds the rows from the
 * current login state and calls notifyDataSetChanged; the logout confirmation calls it again, so
 * the list follows login changes. Setting rows and separators are recycled through view holders,
 * while the account header and version rows are inflated fresh on every getView call. Clicks open
 * settings activities, web pages or the purchase and login screens, or clear Glide's caches.
 */
package com.lantalix.AIWord.ViewModel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lantalix.AIWord.Activity.LoginActivity;
import com.lantalix.AIWord.Activity.PurchaseActivity;
import com.lantalix.AIWord.Activity.Setting.FontSettingActivity;
import com.lantalix.AIWord.Activity.Setting.PushSettingActivity;
import com.lantalix.AIWord.Activity.Setting.SettingMoreActivity;
import com.lantalix.AIWord.Activity.Setting.SoundSettingActivity;
import com.lantalix.AIWord.Activity.Setting.StoryCategorySettingActivity;
import com.lantalix.AIWord.Activity.WebViewActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SettingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Each entry has the form "type|tag": type 0 is a separator, 1 a setting row, 2 the account
     * header and 3 the version row.
     */
    private List<String> datas = new ArrayList<>();

    /**
     * Caches the title and subtitle views of a setting row so a recycled view needs no new
     * findViewById calls.
     */
    class SelHolder {
        TextView title;
        TextView subtitle;
    }

    /**
     * Empty tag object that only marks a separator view as already inflated.
     */
    class SegHolder {}

    public SettingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        reloadData();
    }

    public void reloadData() {
        // The base list has 16 entries, from index 0 (login header) to index 15 (version).
        String[] settingList = {"2|login", "0|-",
                "1|category", "1|font", "1|sound", "1|push", "0|-",
                "1|service", "1|privacy", "1|copyright", "0|-",
                "1|cache", "0|-", "1|complain", "0|-", "3|version"};
        datas = new ArrayList<>(Arrays.asList(settingList));
        if (UserDataManager.share().isLogin()) {
            datas.add(10, "1|more");
            datas.add(16, "1|logout");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // getView reads rows straight from datas, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the part before the bar: "3|version" gives 3. Types must stay within 0 to 3 to
        // match getViewTypeCount.
        return Integer.valueOf(datas.get(position).split("\\|")[0]);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type prefix used in datas, 0 through 3, or view recycling would mix
        // layouts.
        return 4;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        // The part after the bar, such as "font"; it is final so the click listener below can
        // capture it.
        final String tag = datas.get(i).split("\\|")[1];

        if (type == 1) {
            SelHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.cell_setting, null);
                holder = new SelHolder();
                holder.title = view.findViewById(R.id.title);
                holder.subtitle = view.findViewById(R.id.subtitle);
                view.setTag(holder);
            }
            else
                holder = (SelHolder) view.getTag();

            // A new listener is set on every bind, because a recycled view may now show a
            // different tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("category".equals(tag)) {
                        Intent intent = new Intent(context, StoryCategorySettingActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("font".equals(tag)) {
                        Intent intent = new Intent(context, FontSettingActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("sound".equals(tag)) {
                        Intent intent = new Intent(context, SoundSettingActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("push".equals(tag)) {
                        Intent intent = new Intent(context, PushSettingActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("service".equals(tag)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoom", 200);
                        intent.putExtra("url", "https://www.app-site.example/media/service/service_cn_AIWord.html");
                        context.startActivity(intent);
                    }
                    else if ("privacy".equals(tag)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoom", 200);
                        intent.putExtra("url", "https://www.app-site.example/media/privacy/privacy_cn_AIWord.html");
                        context.startActivity(intent);
                    }
                    else if ("copyright".equals(tag)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoom", 200);
                        intent.putExtra("url", "https://www.app-site.example/media/copyright/copyright_cn_AIWord.html");
                        context.startActivity(intent);
                    }
                    else if ("cache".equals(tag)) {
                        // The Handler is tied to the thread running onClick. Glide clears its disk
                        // cache off the main thread, and the memory clear and Toast are posted
                        // back through this handler.
                        final Handler handler = new Handler();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(context).clearDiskCache();
                                handler.post(new Runnable() {
                                    public void run() {
                                        //release the memory cache
                                        Glide.get(context).clearMemory();
                                        Toast.makeText(context, "Clean Success", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).start();
                    }
                    else if ("complain".equals(tag)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("zoom", 200);
                        intent.putExtra("url", "https://www.app-site.example/media/copyright/copyright_cn_AIWord.html");
                        context.startActivity(intent);
                    }
                    else if ("more".equals(tag)) {
                        Intent intent = new Intent(context, SettingMoreActivity.class);
                        context.startActivity(intent);
                    }
                    else if ("logout".equals(tag)) {
                        // Negative positions return without logging out; the single other button
                        // is the confirm entry at position 0.
                        new AlertView(context.getString(R.string.confirm_to_logout_), null,
                                context.getString(R.string.cancel), null,
                                new String[] {context.getString(R.string.confirm)},
                                context, AlertView.Style.Alert, new OnItemClickListener() {
                            public void onItemClick(Object o, int position) {
                                if (position < 0)
                                    return;
                                BmobUser.logOut();
                                // Rebuilds the rows for the new login state and redraws the list,
                                // which also refreshes the header.
                                reloadData();
                            }}).show();
                    }
                }
            });
            // Resets all styling on each bind, because a recycled view may last have shown the
            // centered, bold, red logout row.
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            holder.title.setTypeface(Typeface.DEFAULT);
            holder.title.setTextColor(Color.parseColor("#333333"));
            if ("category".equals(tag)) {
                holder.title.setText(R.string.story_style);
            }
            else if ("font".equals(tag)) {
                holder.title.setText(R.string.font);
            }
            else if ("sound".equals(tag)) {
                holder.title.setText(R.string.sound);
            }
            else if ("push".equals(tag)) {
                // This title is a literal string rather than a string resource.
                holder.title.setText("推送");
            }
            else if ("service".equals(tag)) {
                holder.title.setText(R.string.user_agreement);
            }
            else if ("privacy".equals(tag)) {
                holder.title.setText(R.string.privacy_policy);
            }
            else if ("copyright".equals(tag)) {
                holder.title.setText(R.string.complain_dirction);
            }
            else if ("cache".equals(tag)) {
                holder.title.setText(R.string.clean_cache);
            }
            else if ("complain".equals(tag)) {
                holder.title.setText(R.string.complain_suggestion);
            }
            else if ("more".equals(tag)) {
                holder.title.setText(R.string.more);
            }
            else if ("logout".equals(tag)) {
                holder.title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                holder.title.setTextColor(Color.parseColor("#ff0000"));
                holder.title.setText(R.string.logout);
            }

        }
        else if (type == 0) {
            // A separator has nothing to bind; an existing view is reused as it is.
            if (view == null) {
                view = inflater.inflate(R.layout.cell_segment, null);
                view.setTag(new SegHolder());
            }
        }
        else if (type == 3) {
            // Inflated on every call, so no recycled version view is reused. If the package lookup
            // fails, the title keeps the text from the layout.
            view = inflater.inflate(R.layout.cell_version, null);
            TextView version = view.findViewById(R.id.title);
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                version.setText(pi.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        else if (type == 2) {
            // The account header is also inflated every time, with its state read fresh from
            // UserDataManager and the current BmobUser.
            view = inflater.inflate(R.layout.cell_mine, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserDataManager.share().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // An empty BmobUser stands in when no one is signed in, so the getObjectId call needs
            // no null check.
            BmobUser user = BmobUser.getCurrentUser();
            if (user == null)
                user = new BmobUser();
            final boolean isLogin = UserDataManager.share().isLogin();
            boolean isVIP = UserDataManager.share().isVIP(context);
            TextView name = view.findViewById(R.id.name);
            // The nickname is read from the signed-in user's stored fields; logged-out users see
            // the visitor string instead.
            name.setText(isLogin ? (String) BmobUser.getObjectByKey("nickname") : context.getString(R.string.visitor));
            TextView info = view.findViewById(R.id.info);
            if (isLogin)
                info.setText("uid " + user.getObjectId());
            else {
                String message = context.getString(R.string.login) + " " + context.getString(R.string.to_sync_your_progress);
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                // Colors only the leading login word: the span runs from 0 to the length of the
                // login string, which starts the message.
                style.setSpan(new ForegroundColorSpan(Constant.BLUE()), 0, context.getString(R.string.login).length(),
                        0);
                info.setText(style);
            }

            ImageView avatar = view.findViewById(R.id.avatar);
            String url = (String)BmobUser.getObjectByKey("avatar");
            // A null avatar url leaves the placeholder showing, with the same 10 dp rounded
            // corners converted to pixels.
            RequestBuilder builder = Glide.with(avatar).load(url);
            builder = (RequestBuilder) builder.transform(
                    new RoundedCornersTransformation(ScreenHelper.dip2px(context, 10.0F), 0, RoundedCornersTransformation.CornerType.ALL));
            builder = (RequestBuilder) builder.placeholder(R.drawable.setting_mine_avatar_icon);
            builder.into(avatar);
            ImageView vip = view.findViewById(R.id.vip);
            vip.setImageResource(isVIP ? R.drawable.setting_mine_vip_icon : R.drawable.setting_mine_p_icon);
            final TextView btn = view.findViewById(R.id.btn);
            btn.setBackgroundResource(!isLogin ? R.drawable.shape_round_15_blue : R.drawable.shape_round_15_yellow);
            btn.setTextColor(!isLogin ? Color.WHITE : Constant.BLACK());
            // Logged-in users see charge_coin when VIP and open_vip otherwise; logged-out users
            // see login.
            btn.setText(context.getString(isLogin ? (isVIP ? R.string.charge_coin : R.string.open_vip) : R.string.login));
            boolean reviewing = UserDataManager.share().isHWReviewing(context);
            // When the UserDataManager check passes, logged-in users lose the purchase button and
            // every user loses the VIP badge.
            if (isLogin && reviewing)
                btn.setVisibility(View.INVISIBLE);
            if (reviewing)
                vip.setVisibility(View.INVISIBLE);
            // isLogin is captured when the row is bound, so the button acts on the login state at
            // that time until the list is reloaded.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin) {
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return view;
    }
}
