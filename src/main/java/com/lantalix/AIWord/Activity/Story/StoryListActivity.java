/*
 * Lists the stories of the current book from the AIWord_Story_v2 table, twenty at a time by rank,
 * and either opens a chosen story or hands it back to the caller. onCreate builds the adapter and
 * starts an automatic refresh; pull-down and load-more both go to refresh, which picks a rank
 * window from the adapter's first or last row. Results are parsed in done and either appended or,
 * for a pull above existing rows, reversed and prepended while the scroll position is kept. The
 * adapter's stories list is the paging state the queries read.
 */
package com.lantalix.AIWord.Activity.Story;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.StoryListAdapter;
import com.lantalix.AIWord.ViewModel.WordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryListActivity extends BaseCompatActivity {
    private StoryListAdapter adapter;
    private SmartRefreshLayout refresher;
    private WordManager wordManager = WordManager.current();
    private Story lastStory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_list);
        super.onCreate(savedInstanceState);

        adapter = new StoryListAdapter(this);
        adapter.callback = new StoryListAdapter.StoryListAdapterCallback() {
            @Override
            public void didSelectStory(Story story) {
                // When opened with isFromDetail, the chosen book and rank go back to the caller as
                // result extras under RESULT_CANCELED and this screen closes; otherwise a detail
                // screen is started for the story.
                boolean isFromDetail = getIntent().getBooleanExtra("isFromDetail",false);
                if (isFromDetail){
                    Intent intent =  new Intent();
                    intent.putExtra("book",story.book);
                    intent.putExtra("storyRank",story.rank);
                    setResult(RESULT_CANCELED,intent);
                    finish();
                } else {
                    Intent intent =  new Intent(StoryListActivity.this,StoryDetailV2Activity.class);
                    intent.putExtra("book",story.book);
                    intent.putExtra("storyRank",story.rank);
                    startActivity(intent);
                }
            }
        };
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        refresher = findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(false);
            }
        });
        refresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refresh(true);
            }
        });
        refresher.autoRefresh();
    }

    private void refresh(final boolean isLoad) {
        BmobQuery bmobQuery = new BmobQuery("AIWord_Story_v2");
        bmobQuery.addWhereEqualTo("book",wordManager.book);
        // Ascending rank, so the last row of a batch is its highest rank.
        bmobQuery.order("rank");
        // The anchor is the last row when loading more and the first row on a pull; an empty list
        // has none.
        final Story lastStory;
        if (adapter.stories.size() > 0) {
            lastStory = isLoad ? adapter.stories.get(adapter.stories.size()-1) : adapter.stories.get(0);
        }else {
            lastStory = null;
        }
        if (isLoad) {
            // Load more asks for ranks above the last row, or above 0 when the list is empty.
            bmobQuery.addWhereGreaterThan("rank",lastStory != null ? lastStory.rank :0);
        } else {
            // A first pull starts at the currentRank extra, inclusive, defaulting to 0; a later
            // pull asks for ranks below the first row. Example: with rows 40 to 59 shown, a pull
            // fetches 39 down to 20.
            if (lastStory == null) {
                int currentRank = getIntent().getIntExtra("currentRank",0);
                bmobQuery.addWhereGreaterThanOrEqualTo("rank",currentRank);
            } else {
                bmobQuery.addWhereLessThan("rank",lastStory.rank);
                // Descending rank brings the 20 ranks just below the first row; the batch is
                // turned back to ascending before it is prepended.
                bmobQuery.order("-rank");
            }
        }
        bmobQuery.setLimit(20);
        bmobQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray ary, BmobException e) {
                // Both indicators are closed whichever gesture started the query; an error or an
                // empty batch then leaves the list as it was.
                refresher.finishRefresh();
                refresher.finishLoadMore();
                if (e != null) {
                    return;
                } else if (ary.length() == 0) {
                    return;
                }
                List<Story> stories = new ArrayList<>();
                Gson gson = new Gson();
                // A row that fails to parse ends the loop and is logged; stories parsed before it
                // are still added.
                try {
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jsonObject = (JSONObject) ary.get(i);
                        stories.add(gson.fromJson(jsonObject.toString(), Story.class));
                    }
                }catch (Exception e2) {
                    Log.e("",e2.toString());
                }
                if (!isLoad && lastStory != null) {
                    // Reversed to ascending, so the prepended block runs straight into the old
                    // first row, e.g. 20 to 39 before 40.
                    Collections.reverse(stories);
                    adapter.stories.addAll(0,stories);
                    ListView listView = findViewById(R.id.listView);
                    // The row that was at position 0 now sits at index stories.size(); its pixel
                    // offset is read before notifyDataSetChanged and reapplied with
                    // setSelectionFromTop, so the visible rows do not jump.
                    int index = stories.size();
                    View v = listView.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();

                    adapter.notifyDataSetChanged();
                    listView.setSelectionFromTop(index,top);
                } else {
                    adapter.stories.addAll(stories);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
