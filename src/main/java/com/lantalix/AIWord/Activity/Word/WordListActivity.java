package com.lantalix.AIWord.Activity.Word;

import android.os.Bundle;
import android.util.Log;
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
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.UserDataBook;
import com.lantalix.AIWord.ViewModel.UserDataManager;
import com.lantalix.AIWord.ViewModel.WordListAdapter;
import com.lantalix.AIWord.ViewModel.WordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordListActivity extends BaseCompatActivity {

    private WordListAdapter adapter;
    private SmartRefreshLayout refresher;
    private WordManager wordManager = WordManager.current();
    /**
     * Null until the first batch, then the edge word of the last fetch. Paging goes on from the
     * list's own first and last words.
     */
    private Word lastWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_word_list);
        super.onCreate(savedInstanceState);

        adapter = new WordListAdapter(this);
        adapter.callback = new WordListAdapter.WordListAdapterCallback() {
            @Override
            public void didSelectWord(Word word) {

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
        // The book comes from the intent, not from WordManager, and the start rank comes from the
        // user's data for that book.
        String book = getIntent().getStringExtra("book");
        UserDataBook userDataBook = UserDataManager.share().book(book);
        BmobQuery bmobQuery = new BmobQuery("AIWord_Word_v2");
        bmobQuery.addWhereEqualTo("book",book);
        // Ascending rank, so the last word of a batch has its highest rank.
        bmobQuery.order("story_rank");
        // The first fetch starts at the current rank, inclusive, for either gesture. Later ones
        // page on from the list's last word, or back from its first.
        if (lastWord == null) {
            bmobQuery.addWhereGreaterThanOrEqualTo("story_rank",userDataBook.currentRank);
        } else {
            if (isLoad) {
                bmobQuery.addWhereGreaterThan("story_rank", adapter.words.get(adapter.words.size()-1).story_rank);
            } else {
                bmobQuery.addWhereLessThan("story_rank", adapter.words.get(0).story_rank);
                // Descending order makes the 50 ranks just below the first word come back
                // first, rather than the lowest ranks.
                bmobQuery.order("-story_rank");
            }
        }
        // At most 50 words per request.
        bmobQuery.setLimit(50);
        bmobQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray ary, BmobException e) {
                // Both indicators are stopped because this callback serves both gestures.
                refresher.finishRefresh();
                refresher.finishLoadMore();
                // An error or an empty page leaves the list and the anchor unchanged.
                if (e != null) {
                    return;
                } else if (ary.length() == 0) {
                    return;
                }
                List<Word> words = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jsonObject = (JSONObject) ary.get(i);
                        words.add(gson.fromJson(jsonObject.toString(), Word.class));
                    }
                }catch (Exception e2) {
                    Log.e("",e2.toString());
                }
                // A backward fetch, turned back to ascending, moves the anchor to its first word
                // and prepends the batch. Any other fetch moves the anchor to its last word and
                // appends.
                if (!isLoad && lastWord != null) {
                    Collections.reverse(words);
                    lastWord = words.get(0);
                    adapter.words.addAll(0,words);
                } else {
                    lastWord = words.get(words.size()-1);
                    adapter.words.addAll(words);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
