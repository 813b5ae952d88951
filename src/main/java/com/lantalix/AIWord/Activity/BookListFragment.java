/*
 * Shows the home list of word books for the current study language and keeps the navigation bar's
 * check-in and language buttons up to date. A pull or auto refresh runs a grouped Bmob statistics
 * query that counts records per book. Each result row is decorated with a colour, a title and a
 * deco value from UserDataManager, and the rows are placed in the adapter. reloadReview then
 * orders the rows and adds local review counts. Changing the language clears the list and triggers
 * a new refresh. Returning from the check-in screen with result data rebuilds the navigation
 * buttons.
 */
package com.lantalix.AIWord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.BookListAdapter;
import com.lantalix.AIWord.ViewModel.SCDB;
import com.lantalix.AIWord.ViewModel.UserDataBook;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListFragment extends BaseFragment {
    private List<String> bookColors;
    private SmartRefreshLayout refresher;
    private BookListAdapter adapter;
    /**
     * Registered in a field initializer so registration happens before the fragment is created, as
     * the Activity Result API requires. DailyCheckActivity sends back an empty Intent only after a
     * new check-in, so only that case refreshes the check-in label; leaving by back gives null
     * data and is ignored.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData()!= null){
               reloadNavigationItems();
            }

        }
        }
    );

    /**
     * Empty BmobObject subclass whose class is passed as the queried type to findStatistics; it
     * carries no fields of its own.
     */
    private class AIWord_Story_v2 extends BmobObject {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title and deco maps are reloaded here because refresh() reads bookTitleMap and
        // bookDecoMap when decorating rows.
        UserDataManager.share().reloadBookTitleInfos(getContext());

        // Five colours assigned to rows by index modulo 5, so the sixth book reuses the first
        // colour.
        bookColors = Arrays.asList("#7E9680","#79616F","#AE6378","#D87F81","#EAB595");

        View view = inflater.inflate(R.layout.activity_book_list, container, false);
        super.setup(view);

        navigationBar.leftImageBtn.setVisibility(View.INVISIBLE);

        adapter = new BookListAdapter(getContext());
        ListView bookListView = view.findViewById(R.id.listView);
        bookListView.setAdapter(adapter);
        { // refresher 更新事件
            refresher = view.findViewById(R.id.refresher);
            refresher.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refresh();
                }
            });
            // autoRefresh fires the listener above, so the first network load goes through
            // refresh() like a manual pull.
            refresher.autoRefresh();

            // The load is independent of the refresh; it only redraws existing rows once user data
            // is available.
            UserDataManager.share().load(getContext(), new UserDataManager.UserDataManagerCallback() {
                @Override
                public void callback() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        reloadNavigationItems();
        // Re-sorts and recounts rows on every return, since review counts and update times may
        // have changed on other screens.
        reloadReview();
    }
    private void refresh(){
        BmobQuery<AIWord_Story_v2> query = new BmobQuery<AIWord_Story_v2>();
        String curLang = UserDataManager.share().currentLanguage(getContext());
        // With no language set, books are matched whether the lang field is missing or empty, via
        // an OR of two subqueries.
        if (TextUtils.isEmpty(curLang)){
            BmobQuery<AIWord_Story_v2> query1 = new BmobQuery<AIWord_Story_v2>();
            query1.addWhereDoesNotExists("lang");
            BmobQuery<AIWord_Story_v2> query2 = new BmobQuery<AIWord_Story_v2>();
            query2.addWhereEqualTo("lang","");

            List<BmobQuery<AIWord_Story_v2>> queries = new ArrayList<BmobQuery<AIWord_Story_v2>>();
            queries.add(query1);
            queries.add(query2);

            query.or(queries);
        }else {
            query.addWhereEqualTo("lang",curLang);
        }
        // Groups records by book with counts, so each returned JSON object is one book, not one
        // story; the TEST book is excluded.
        query.groupby(new String[]{"book"});
        query.setHasGroupCount(true);
        query.addWhereNotEqualTo("book","TEST");

        query.findStatistics(AIWord_Story_v2.class, new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray object, BmobException e) {
                // The spinner is stopped before the error check so a failed query does not leave
                // it running.
                refresher.finishRefresh();
                if (e != null){
                    Log.e("get books failed", e.toString());
                    // On error adapter.books keeps its previous rows.
                    return;
                }

                List<JSONObject> books = new ArrayList<JSONObject>();
                try {
                    for (int i = 0 ;i < object.length() ;i++){
                        JSONObject bookDic = (JSONObject)object.get(i);
                        // The colour comes from the row's index in the server order, before the
                        // reverse below.
                        bookDic.put("color",bookColors.get(i % bookColors.size()));
                        Integer name = (Integer) UserDataManager.share().bookTitleMap.get(bookDic.getString("book"));
                        bookDic.put("name",name);
                        String deco = (String) UserDataManager.share().bookDecoMap.get(bookDic.getString("book"));
                        bookDic.put("deco",deco);
                        books.add(bookDic);
                    }
                }catch (Exception exp){
                    Log.e("parse book failed", exp.toString());
                }

                // The list is reversed before the stable sort in reloadReview, so rows that
                // compare equal keep this reversed server order.
                Collections.reverse(books);
                adapter.books = books;

                reloadReview();

            }
        });

    }

    /**
     * Sorts rows by most recently updated book first and refreshes each row's local review count,
     * then redraws the list.
     */
    private void reloadReview(){
        adapter.books.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                int i = 0;
                try {
                    String b1 = o1.getString("book");
                    String b2 = o2.getString("book");
                    UserDataBook book1 =  UserDataManager.share().book(b1);
                    UserDataBook book2 = UserDataManager.share().book(b2);

                    // Descending by updatedAt: a book updated at 200 sorts before one updated at
                    // 100, because compare returns -1 for the newer one.
                    if (book1.updatedAt < book2.updatedAt){
                        i = 1;
                    }else if(book1.updatedAt > book2.updatedAt){
                        i = -1;
                    }else {
                        // On equal times, position in bookSortKeys decides; a key not in the list
                        // gives -1 and sorts ahead of any listed key.
                        int sortIndex1 = UserDataManager.share().bookSortKeys.indexOf(b1);
                        int sortIndex2 = UserDataManager.share().bookSortKeys.indexOf(b2);
                        i = Integer.compare(sortIndex1, sortIndex2);
                    }
                }catch (Exception exp){

                }
                return i;
            }
        });
        try {
            for (JSONObject dic : adapter.books){
                int count = 0;
                try {
                    // Review count is read from the local table named after the book; a failure
                    // leaves the count at 0.
                    count = SCDB.getCountOfTable(getActivity(), dic.getString("book"));
                }catch (Exception ex){

                }


                dic.put("count", count);
            }
        }catch (Exception exp){
            Log.e("book review count",exp.getLocalizedMessage());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds both navigation text buttons and their click handlers; it is called again after a
     * language change and after a check-in, so the labels always reflect current state.
     */
    void reloadNavigationItems(){
        navigationBar.leftTextBtn.setVisibility(View.VISIBLE);
        navigationBar.rightTextBtn.setVisibility(View.VISIBLE);

        { // 签到
            // The label shows a tick only when the last stored check-in falls after today's
            // midnight.
            if (DailyCheckActivity.isTodayChecked(getContext())){
                navigationBar.rightTextBtn.setText("\uD83D\uDDD3 " + getString(R.string.checked) + " \u2713");
            }else {
                navigationBar.rightTextBtn.setText("\uD83D\uDDD3 " + getString(R.string.check));
            }

            navigationBar.rightTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),DailyCheckActivity.class);
                    launcher.launch(intent);
                }
            });
        }


        { // 学习语言
            // allLanguages and allLocalizeLanguages are paired by index. An unknown language gives
            // -1, and so does an index past the localized list's end, so both fall back to entry
            // 0.
            int i = UserDataManager.allLanguages().indexOf(UserDataManager.share().currentLanguage(getContext()));
            int localizeID = UserDataManager.allLocalizeLanguages().get(0);
            if (i >= 0 && i < UserDataManager.allLocalizeLanguages().size()) {
                localizeID = UserDataManager.allLocalizeLanguages().get(i);
            }
            navigationBar.leftTextBtn.setText(getString(R.string.learning_,getString(localizeID)));

            navigationBar.leftTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> flags = new ArrayList<String>(UserDataManager.allFlags());
                    int index =UserDataManager.allLanguages().indexOf(UserDataManager.share().currentLanguage(getContext()));
                    // The flags list is a copy, so marking the current language does not alter the
                    // shared list. Its indices match allLanguages, which is why the clicked
                    // position is used directly below.
                    if (index >= 0) flags.set(index, "○o｡ " + flags.get(index) + " ｡o○");
                    AlertView alertView = new AlertView(getString(R.string.change_language_to_learn), null,
                            getString(R.string.cancel), null,
                            flags.toArray(new String[flags.size()]),
                            getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Negative positions are ignored, leaving the language unchanged.
                            if (position < 0) {
                                return;
                            }
                            if (o instanceof AlertView){
                                ((AlertView)o).dismissImmediately();
                            }
                            // Rows are cleared before switching so books from the old language are
                            // not shown while the new query runs.
                            adapter.books.clear();
                            adapter.notifyDataSetChanged();
                            UserDataManager.share().setCurrentLanguage(getContext(),UserDataManager.allLanguages().get(position));

                            reloadNavigationItems();

                            // Triggers onRefresh and so refresh(), which now reads the newly set
                            // language.
                            refresher.autoRefresh();
                        }
                    });
                    alertView.setCancelable(true).show();
                }
            });
        }
    }


}
