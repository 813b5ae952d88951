/*
 * Lists a user's stories from the Bmob table AIWord_uStory in a two-column grid, either those due
 * for review ("pending") or finished ones ("done"), 20 rows a page with pull-to-refresh and
 * load-more. For the pending page, five query conditions decide what is due from the repeat level
 * and the time since lastDate. refresh counts each level on a background thread, and these counts
 * label fixed points on a line chart. While the rows are fetched, the chart highlights the level
 * of the last visible story whenever the adapter reports a display. A local broadcast from the
 * result screen reloads page 0. parent and stage must be set before the view is created.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.QueryListener;

import com.bytedance.pangle.LocalBroadcastManager;
import com.bytedance.pangle.receiver.PluginBroadcastReceiver;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PrivateStoryV2Adapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateStoryV2Fragment extends Fragment {

    /**
     * Must be set before onResume, which hides its right text button.
     */
    public PrivatePageFragment parent;
    /**
     * Expected to be "pending" or "done"; any other value gets the chart and the pending query's
     * else branch, which lists done stories.
     */
    public String stage = "";
    private View view;
    /**
     * Due counts indexed by repeat level 0 to 4; null until the first pending count finishes.
     */
    private int[] counts;
    private LineChart chart;

    @Override
    public void onResume() {
        super.onResume();

        parent.navigationBar.rightTextBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Log.d("TIME", String.valueOf(System.currentTimeMillis()/1000));
            // One due condition per repeat level compares lastDate, in seconds, with now minus a
            // gap: level 4 after 7 days, 3 after 4, 2 after 2 and 1 after 1 day. Example: with now
            // at 1,000,000 s, a repeat-2 story is due when lastDate is at most 827,200.
            BmobQuery q0 = new BmobQuery("AIWord_uStory");
            q0.addWhereEqualTo("repeat", 4);
            q0.addWhereLessThanOrEqualTo("lastDate", (System.currentTimeMillis()/1000) - 86400 * 7);
            BmobQuery q1 = new BmobQuery("AIWord_uStory");
            q1.addWhereEqualTo("repeat", 3);
            q1.addWhereLessThanOrEqualTo("lastDate", (System.currentTimeMillis()/1000) - 86400 * 4);
            BmobQuery q2 = new BmobQuery("AIWord_uStory");
            q2.addWhereEqualTo("repeat", 2);
            q2.addWhereLessThanOrEqualTo("lastDate", (System.currentTimeMillis()/1000) - 86400 * 2);
            BmobQuery q3 = new BmobQuery("AIWord_uStory");
            q3.addWhereEqualTo("repeat", 1);
            q3.addWhereLessThanOrEqualTo("lastDate", (System.currentTimeMillis()/1000) - 86400);
            BmobQuery q4 = new BmobQuery("AIWord_uStory");
            // Stories with neither repeat nor lastDate have never been reviewed and are always
            // due.
            q4.addWhereDoesNotExists("repeat");
            q4.addWhereDoesNotExists("lastDate");

            qConstraints = Arrays.asList(q0, q1, q2, q3, q4);
        }
        catch (Exception e) {
            Log.e("Bmob", e.toString());
        }

        // The result screen sends this broadcast after a perfect review, and it reloads page 0.
        // The receiver is unregistered with the view.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(doneReceiver, new IntentFilter("kNotificationPrivateStoryRefresh"));

        this.view = inflater.inflate(R.layout.fragment_private_story_v2, container, false);

        this.adapter = new PrivateStoryV2Adapter(this.getActivity());

        RecyclerView recycleView = this.view.findViewById(R.id.recycle);

        // Two columns; the span lookup below lets view type 0 take the full width and other items
        // half.
        layoutManager = new GridLayoutManager(this.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == 0) {
                    return 2;
                }
                else {
                    return 1;
                }
            }
        });
        // Every display report re-picks the highlighted level from the scroll position.
        adapter.callback = new PrivateStoryV2Adapter.PrivateStoryV2AdapterCallback() {
            @Override
            public void willDisplay() {
                reloadChart();
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        refresher = this.view.findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh(0);
            }
        });
        refresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refresh(curPage);
            }
        });
        // Starts the first load through the refresh listener, that is refresh(0).
        refresher.autoRefresh();

        chart = this.view.findViewById(R.id.chart);
        // Only the pending stage builds the curve and shows the chart.
        if (this.stage.equals("done")) {
            chart.setVisibility(View.GONE);
        }
        else {
            List<Entry> line = new ArrayList<Entry>();
            // The curve is drawn through the same fixed points that later carry the per-level
            // labels.
            for (int i = 0; i < points.size(); i++) {
                Entry entry = new Entry();
                entry.setX(points.get(i).get(0).floatValue());
                entry.setY(points.get(i).get(1).floatValue());
                line.add(entry);
            }

            // A white, lightly smoothed, filled line with no values, circles or touch highlight;
            // axes, grid, legend and description are all hidden below.
            curve = new LineDataSet(line, "Ebbinghaus Line");
            curve.setColor(Color.parseColor("#ffffff"));
            curve.setLineWidth(2f);
            curve.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            curve.setCubicIntensity(0.1f);
            curve.setDrawFilled(true);
            curve.setFillAlpha(128);
            curve.setFillColor(Color.parseColor("#ffffff"));
            curve.setDrawValues(false);
            curve.setDrawCircles(false);
            curve.setValueTextColor(Color.parseColor("#ffffff"));
            curve.setValueTextSize(14f);
            curve.setHighlightEnabled(false);

            chart.setDrawGridBackground(false);
            chart.setBorderColor(Color.parseColor("#00000000"));
            chart.getLegend().setEnabled(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getXAxis().setEnabled(false);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getAxisLeft().setEnabled(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setEnabled(false);
            chart.setExtraLeftOffset(30);
            chart.setExtraRightOffset(30);
            chart.setExtraTopOffset(30);
            chart.setNoDataText("");
            chart.setDescription(null);
        }

        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(doneReceiver);
    }

    void reloadChart() {
        // -1 means no item has been laid out yet. counts stays null on the "done" page, which has
        // no chart, and on the pending page until its counts arrive.
        if (counts == null || layoutManager.findLastVisibleItemPosition() < 0) {
            return;
        }

        // If the last visible row is a story, its repeat level is highlighted; a row without a
        // story leaves the chart as it is.
        if (layoutManager.findLastVisibleItemPosition() < adapter.datas.size()) {
            Map map = adapter.datas.get(layoutManager.findLastVisibleItemPosition());
            Story story = (Story) map.get("story");
            if (story != null) {
                reload(counts, story.repeat, false);
            }
        }
        else {
            // A position past the data, such as an extra row, clears the highlight.
            reload(counts, -1, false);
        }
    }

    /**
     * Adds one invisible single-point set per level so that each point gets its own label style.
     * Each entry's data holds its level index for MyValueFormatter. highlighted picks the level to
     * stand out, and -1 picks none. The curve is added last so it is drawn with the points.
     */
    private void reload(int[] counts, int highlighted, boolean animated) {
        List<ILineDataSet> lines = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            List<Entry> line = new ArrayList<Entry>();

            Entry entry = new Entry();
            entry.setData(i);
            entry.setX(points.get(i).get(0).floatValue());
            entry.setY(points.get(i).get(1).floatValue());
            line.add(entry);

            LineDataSet pointSet = new LineDataSet(line, "");
            pointSet.setColor(Color.parseColor("#00000000"));
            // The chosen level gets large bold white text and a circle; the others get smaller
            // translucent text and no circle.
            if (highlighted == i) {
                pointSet.setValueTextColor(Color.parseColor("#ffffff"));
                pointSet.setValueTextSize(20f);
                pointSet.setValueTypeface(Typeface.DEFAULT_BOLD);

                pointSet.setDrawCircles(true);
            }
            else {
                pointSet.setValueTextColor(Color.parseColor("#80ffffff"));
                pointSet.setValueTextSize(14f);
                pointSet.setDrawCircles(false);
            }
            pointSet.setHighlightEnabled(false);
            lines.add(pointSet);
        }
        lines.add(this.curve);

        LineData data = new LineData(lines);
        chart.setData(data);

        // Set after setData and applied to every set; only the point sets draw values, so only
        // they are labelled.
        data.setValueFormatter(new MyValueFormatter(counts));

        // let the chart know it's data has changed
        chart.notifyDataSetChanged();
        chart.invalidate();
        chart.setBackgroundColor(Color.parseColor("#5AC4BD"));

        // Only count reloads animate; scroll-driven reloads redraw at once.
        if (animated) {
            chart.animateY(500);
        }
    }

    /**
     * Two loads run side by side: the due counts on a background thread (pending page 0 only), and
     * the page of rows through an asynchronous Bmob query started on the calling thread.
     */
    public void refresh(int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] cs = new int[] {0, 0, 0, 0, 0};
                    // Load-more pages and the done page skip counting, so the chart keeps its last
                    // counts.
                    if (page == 0 && "pending".equals(stage)) {
                        // One count per due condition; the await below blocks the background
                        // thread until all five callbacks have counted down.
                        CountDownLatch countDownLatch = new CountDownLatch(5);
                        for (int i = 0; i < qConstraints.size(); i++) {
                            BmobQuery query = qConstraints.get(i);
                            // Each condition is narrowed to this user's language, uid and
                            // non-book, unfinished stories; an empty language matches rows with an
                            // empty lang.
                            String lang = UserDataManager.share().currentLanguage(getContext());
                            if (TextUtils.isEmpty(lang)) {
                                query.addWhereEqualTo("lang", "");
                            }
                            else {
                                query.addWhereEqualTo("lang", lang);
                            }
                            query.addWhereEqualTo("uid", UserDataManager.uid(getContext()));
                            query.addWhereDoesNotExists("book");
                            query.order("-createdAt");
                            query.addWhereNotEqualTo("stage", "done");

                            int index = i;
                            query.count(AIWord_uStory.class, new CountListener() {
                                @Override
                                public void done(Integer count, BmobException e) {
                                    // A failed count reports null and is taken as 0.
                                    if (count == null) {
                                        count = 0;
                                    }
                                    // Queries run from level 4 down to never-reviewed, so index i
                                    // stores into cs[4 - i]; cs ends up indexed by repeat level.
                                    if (index == 0) {
                                        cs[4] = count;
                                    }
                                    else if (index == 1) {
                                        cs[3] = count;
                                    }
                                    else if (index == 2) {
                                        cs[2] = count;
                                    }
                                    else if (index == 3) {
                                        cs[1] = count;
                                    }
                                    else if (index == 4) {
                                        cs[0] = count;
                                    }
                                    countDownLatch.countDown();
                                }
                            });
                        }
                        for (int i = 0; i < qConstraints.size(); i++) {
                            countDownLatch.await();
                        }
                        // The chart and counts are only touched on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                PrivateStoryV2Fragment.this.counts = cs;

                                Log.d("STORY COUNT", String.valueOf(cs[0]) + " " + String.valueOf(cs[1]) + String.valueOf(cs[2]) + " " + String.valueOf(cs[3]) + " " + String.valueOf(cs[4]));

                                // highlighted is the lowest level with a due story, or -1 when
                                // every count is 0.
                                int highlighted = -1;
                                for (int i = 0; i < cs.length; i++) {
                                    if (cs[i] > 0) {
                                        highlighted = i;
                                        break;
                                    }
                                }

                                // Highlights the lowest due level with animation; reloadChart then
                                // moves the highlight to the last visible story's level once rows
                                // are laid out.
                                reload(cs, highlighted, true);
                                reloadChart();
                            }
                        });
                    }
                }
                catch (Exception e) {
                    Log.e("CountDownLatch", e.toString());
                }
            }
        }).start();

        // Rows are ordered by ascending repeat, so the least-reviewed stories come first.
        BmobQuery query = new BmobQuery("AIWord_uStory");
        String lang = UserDataManager.share().currentLanguage(getContext());
        if (TextUtils.isEmpty(lang)) {
            query.addWhereEqualTo("lang", "");
        }
        else {
            query.addWhereEqualTo("lang", lang);
        }
        query.addWhereEqualTo("uid", UserDataManager.uid(getContext()));
        query.order("+repeat");
        // Pending rows must be unfinished and meet at least one due condition; the done page lists
        // only finished stories.
        if (this.stage.equals("pending")) {
            query.addWhereNotEqualTo("stage", "done");
            query.or(qConstraints);
        }
        else {
            query.addWhereEqualTo("stage", "done");
        }
        query.addWhereDoesNotExists("book");

        // Requests 20 rows for the given page; page 0 is the first page.
        query.setLimit(20).setPage(page + 1, 20).findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray jsonArray, BmobException e) {
                // On error the refresh spinner stops and the error is shown; the current list
                // stays.
                if (e != null) {
                    refresher.finishRefresh();
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Old rows are cleared only after page 0 arrives, so the list does not go blank
                // while loading; the next load-more asks for page 1.
                if (page == 0) {
                    refresher.finishRefresh();
                    curPage = page + 1;

                    stories.clear();
                }
                else {
                    // A non-empty page moves curPage on; an empty page ends load-more for good
                    // until the next refresh.
                    if (jsonArray == null) {
                        refresher.finishLoadMore();
                    }
                    else if (jsonArray.length() > 0) {
                        refresher.finishLoadMore();
                        curPage = page + 1;
                    }
                    else if (jsonArray.length() == 0) {
                        refresher.finishLoadMoreWithNoMoreData();
                    }
                }

                try {
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        Story story = gson.fromJson(jsonObject.toString(), Story.class);
                        stories.add(story);
                    }

                    // The whole accumulated list is handed over each time, together with the
                    // stage.
                    adapter.setStories(stories, stage);
                    adapter.notifyDataSetChanged();

                    TextView emptyText = view.findViewById(R.id.empty);
                    if (PrivateStoryV2Fragment.this.stage.equals("done")) {
                        emptyText.setText(R.string.no_complete_review);
                    }
                    // The empty label shows only when no story has been loaded; the done page uses
                    // its own message.
                    emptyText.setVisibility(stories.size() > 0 ? View.GONE : View.VISIBLE);
                }
                catch (Exception ex) {
                    Toast.makeText(getContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Used only as the class argument of the count queries.
     */
    private class AIWord_uStory extends BmobObject {

    }

    private class MyValueFormatter extends ValueFormatter {

        private int[] mCounts;

        public MyValueFormatter(int[] counts) {
            mCounts = counts;
        }

        /**
         * The formatter indexes mCounts with the level held in each point's data, so the array
         * must have an entry for every level plotted.
         */
        @Override
        public String getPointLabel(Entry entry) {
            // The label is the count for the level stored in the entry's data. The curve has its
            // values switched off, so its entries are never labelled.
            return String.valueOf(mCounts[((Integer)entry.getData()).intValue()]);
        }
    }

    /**
     * Reacts to the refresh broadcast sent by the result screen; it is registered in onCreateView
     * and unregistered in onDestroyView.
     */
    private class DoneBroadcastReceiver extends PluginBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(0);
        }
    }

    private DoneBroadcastReceiver doneReceiver = new DoneBroadcastReceiver();
    private GridLayoutManager layoutManager;
    private PrivateStoryV2Adapter adapter;
    private SmartRefreshLayout refresher;
    /**
     * Five fixed (x, y) points, one per level 0 to 4; the x positions 0, 1, 2, 4 and 7 follow the
     * day gaps of the due conditions.
     */
    private List<List<Double>>points = Arrays.asList(Arrays.asList(0.0, 0.5), Arrays.asList(1.0, 0.34), Arrays.asList(2.0, 0.28), Arrays.asList(4.0, 0.26), Arrays.asList(7.0, 0.21));
    private LineDataSet curve;
    /**
     * Built in onCreateView, then used by refresh both to count each level and as the OR filter
     * for pending rows.
     */
    private List<BmobQuery>qConstraints = new ArrayList<>();
    /**
     * The next page that load-more asks for; page 0 resets it to 1, and each non-empty load-more
     * page moves it on by one.
     */
    int curPage = 1;
    /**
     * Stories from every page loaded since the last page-0 refresh, in the order they arrived.
     */
    private List stories = new ArrayList();
}
