/*
 * Shows one stage's worth of the user's own stories in a pull-to-refresh list that pages in more
 * rows on demand. onCreateView registers local broadcast receivers, builds the adapter, and wires
 * pull-to-refresh to page 1 and load-more to curPage. It ends with an automatic refresh, so the
 * first load goes through the same path. refresh queries the remote table by language, uid, stage
 * and absence of a book, newest first, and appends the decoded stories to one list that it hands
 * to the adapter. Broadcasts reload page 1, and a done broadcast also moves the parent pager.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bytedance.pangle.LocalBroadcastManager;
import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantalix.AIWord.Activity.Story.StoryDetailActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PrivateStoryAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateStoryFragment extends Fragment {

    /**
     * The value "pending" selects stories whose stage is not "done". Any other value, including
     * the default empty string, selects done stories.
     */
    public String stage = "";
    /**
     * This is dereferenced when a done broadcast arrives, so it must be set before that happens.
     */
    public  PrivatePageFragment parent;
    private View view;
    private SmartRefreshLayout refresher;
    private PrivateStoryAdapter adapter;
    /**
     * Holds the next page that load-more requests. It is advanced only after a reply that is not
     * null, and on later pages only when that reply is non-empty.
     */
    int curPage = 1;
    /**
     * Stories accumulate here across pages, and the adapter is handed this same list after every
     * reply.
     */
    private List stories = new ArrayList<>();
    /**
     * Both receivers are created once per fragment instance and reused each time the view is
     * recreated.
     */
    private PendingBroadcastReceiver pendingReceiver = new PendingBroadcastReceiver();
    private DoneBroadcastReceiver doneReceiver = new DoneBroadcastReceiver();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pending receiver is registered only when stage is not "done". The done receiver
        // below is registered for every stage. Both are unregistered with the view.
        if (!stage.equals("done")) {
            LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(pendingReceiver, new IntentFilter("KNotificationPrivateStoryPending"));
        }
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(doneReceiver,new IntentFilter("KNotificationPrivateStoryDone"));
        this.view = inflater.inflate(R.layout.fragment_private_story, container, false);
        adapter = new PrivateStoryAdapter(getContext());
        // The story travels to the detail screen as Gson JSON, and the mode as its enum ordinal,
        // so the receiving side must decode them with the same class and the same enum order.
        adapter.callback = new PrivateStoryAdapter.PrivateStoryAdapterCallback() {
            @Override
            public void didSelectStory(Story story, StoryDetailActivity.StoryDetailMode mode) {
                Intent intent = new Intent(getContext(), StoryDetailV2Activity.class);
                intent.putExtra("story",new Gson().toJson(story));
                intent.putExtra("mode",mode.ordinal());
                startActivity(intent);
            }
        };

        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        refresher = view.findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from the first page, and the reply then clears
                // the list.
                refresh(1);
            }
        });
        refresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a first page loads, curPage is 2, so load-more asks for page 2, then page
                // 3, and so on.
                refresh(curPage);
            }
        });
        // autoRefresh fires the refresh listener above, which calls refresh(1).
        refresher.autoRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receivers are unregistered here because they are registered in onCreateView, so each
        // registration lasts as long as one view.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(pendingReceiver);
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(doneReceiver);
    }

    /**
     * Builds a filtered query for the given 1-based page and handles the reply asynchronously on
     * the shared list and refresher.
     */
    public void refresh(final int page) {

        BmobQuery query = new BmobQuery("AIWord_uStory");
        String lang = UserDataManager.share().currentLanguage(getContext());
        // When no language is set, the query matches rows whose lang is the empty string instead
        // of dropping the language filter.
        if (TextUtils.isEmpty(lang)) {
           query.addWhereEqualTo("lang", "");
        } else {
           query.addWhereEqualTo("lang", lang);

        }
        query.addWhereEqualTo("uid", UserDataManager.uid(getContext()));
        query.order("-createdAt");
        // Only the exact value "pending" uses the not-equal filter, so every other stage value
        // lists finished stories.
        if (this.stage.equals("pending")) {
            query.addWhereNotEqualTo("stage", "done");

        } else {
            query.addWhereEqualTo("stage", "done");
        }
        // Stories attached to a book are excluded from both stages.
        query.addWhereDoesNotExists("book");
        query.setLimit(20).setPage(page,20).findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray  array, BmobException e) {
                // A first-page reply empties the list and points curPage at page 2, so load-more
                // continues from there. A failed reply leaves both as they were.
                if (page == 1) {
                    refresher.finishRefresh();

                    if (array != null) {
                        curPage = page + 1;
                        stories.clear();
                    }
                } else {
                    // On later pages, a failed reply stops the footer without advancing curPage,
                    // so the next load-more retries the same page.
                    if (array == null) {
                        refresher.finishLoadMore();
                    } else if (array.length() > 0) {
                        refresher.finishLoadMore();
                        curPage = page + 1;
                    } else if (array.length() == 0) {
                        refresher.finishLoadMoreWithNoMoreData();
                    }
                }
                // The refresher has already been finished above, so an error still stops the
                // spinner before the toast shows and parsing is skipped.
                if (e != null) {
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        // Each element goes through its JSON string into Story with Gson.
                        Story story = gson.fromJson(item.toString(),Story.class);
                        stories.add(story);
                    }
                    adapter.stories =stories;
                    adapter.notifyDataSetChanged();
                    TextView emptyView = view.findViewById(R.id.empty);
                    // Only the done stage gets its own empty-state text; other stages keep the
                    // text from the layout.
                    if (stage.equals("done")) {
                        emptyView.setText(R.string.no_story_generated);
                    }
                    // The empty view appears only when the list holds nothing. For example, a
                    // first page that returns zero items clears the list and shows it.
                    emptyView.setVisibility(stories.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception ex) {
                    Toast.makeText(getContext(),ex.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * This receiver is registered for every stage, so every instance reloads its first page and
     * sets the parent pager to item index 2.
     */
    private class DoneBroadcastReceiver extends PluginBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(1);
            parent.viewPager.setCurrentItem(2);
        }
    }

    /**
     * Reloads the first page when a pending notification arrives; it is registered only for stages
     * other than "done".
     */
    private class PendingBroadcastReceiver extends PluginBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            refresh(1);
        }
    }

}
