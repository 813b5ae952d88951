/*
 * Lists the user's saved words in a two-column grid and lets the user pick words for a story or
 * delete them. Three pieces of state drive the controls: selectBtn's selected flag marks selection
 * mode, the parent navigation bar's right button's selected flag marks edit mode, and the
 * adapter's selectedWords holds the picks. After a change, cancel, all, edit, refresh and the
 * delete and select handlers call resetSelectButton and resetDirectButton to work out both
 * buttons' text, color and enabled state again. The select button launches PrivateWaitingActivity
 * with the picks and handles its result, while pull-to-refresh and load-more page through
 * UserDataManager.getWords 20 words at a time.
 */
package com.lantalix.AIWord.Activity.Private;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobObject;

import com.bytedance.pangle.LocalBroadcastManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.PrivateWordAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.List;

public class PrivateWordFragment extends Fragment {

    /**
     * Bmob data holder whose name matches the table that PrivateWaitingActivity queries; each
     * field has a plain getter and setter.
     */
    public static class AIWord_uStory extends BmobObject {
        private String uid;
        private String uuid;
        private String words;
        private String stage;
        private int repeat;
        private long lastDate;
        private String dates;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public long getLastDate() {
            return lastDate;
        }

        public void setLastDate(long lastDate) {
            this.lastDate = lastDate;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }
    }

    /**
     * Host fragment whose viewPager and navigationBar this fragment reads and drives; onCreateView
     * already dereferences it through refresh, so it must be assigned before the view is created.
     */
    public PrivatePageFragment parent;
    private View view;
    /**
     * Upper bound on the picks made by all(), and the number shown in the direct button's "select
     * first" label.
     */
    public static int maxWordCount = 10;
    /**
     * Number of picks needed before the select button is enabled in selection mode.
     */
    public static int minWordCount = 5;
    public TextView selectBtn;
    public TextView directBtn;
    private PrivateWordAdapter adaptor;
    private SmartRefreshLayout refresher;
    /**
     * Index of the last page appended by load; refresh resets it to 0.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_private_word, container, false);

        View searchBtn = view.findViewById(R.id.search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivateWordSearchActivity.class);
                startActivity(intent);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(layoutManager);
        adaptor = new PrivateWordAdapter(getActivity());
        adaptor.fragment = this;
        recyclerView.setAdapter(adaptor);

        View bottomBg = view.findViewById(R.id.bottom_bg);
        selectBtn = bottomBg.findViewById(R.id.select);
        // Registered inside onCreateView, before the fragment is started, as the Activity Result
        // API requires. The callback reads only the extras, because PrivateWaitingActivity
        // finishes with RESULT_CANCELED on every path.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // Without an intent there is no outcome to report.
                        if (data==null) {
                            return;
                        }
                        boolean success = data.getBooleanExtra("success",false);
                        if (success) {
                            // On success the words used for the story are deleted from the notebook
                            // of the current language and from the list, then the selection is cleared.
                            for (Word word: adaptor.selectedWords) {
                                UserDataManager.removeWord(getActivity(), word.objectId, null);
                                adaptor.words.remove(word);
                            }
                            adaptor.notifyDataSetChanged();
                            cancel();
                            // Moves the pager to index 1, and one second later sends the
                            // "kNotificationPrivateStoryRefresh" action as a local broadcast on
                            // the main thread.
                            parent.viewPager.setCurrentItem(1);

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent("kNotificationPrivateStoryRefresh");
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                }
                            },1000);
                        } else {
                            // Shows the failure text from the waiting screen, for example "load ad
                            // failed" or a query or network error message.
                            String msg = data.getStringExtra("msg");
                            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any press first brings the pager back to index 0.
                if (PrivateWordFragment.this.parent.viewPager.getCurrentItem()!=0) {
                    PrivateWordFragment.this.parent.viewPager.setCurrentItem(0);
                }
                // In selection mode, resetSelectButton enables this button only once at least
                // minWordCount words are picked. No "book" extra is added, which sends
                // PrivateWaitingActivity down its direct generation path.
                if (selectBtn.isSelected()) {
                    Intent intent = new Intent(getContext(), PrivateWaitingActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("words",gson.toJson(adaptor.selectedWords));
                    launcher.launch(intent);
                } else {
                    // The first press only enters selection mode with nothing picked, so the
                    // button is disabled until enough words are chosen.
                    selectBtn.setSelected(true);
                    adaptor.notifyDataSetChanged();
                    resetSelectButton();
                    resetDirectButton();
                }
            }
        });
        directBtn = bottomBg.findViewById(R.id.direct);
        directBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct button has three roles chosen by mode: in edit mode it deletes the
                // picks after confirmation, in selection mode it cancels, and otherwise it picks
                // the first words through all().
                if (parent.navigationBar.rightTextBtn.isSelected()) {
                    AlertDialog.Builder builder =new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.confirm_to_delete_));
                    builder.setCancelable(true);
                    // Cancel leaves the list and picks unchanged; the dialog just closes.
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each pick is removed from storage through UserDataManager and from
                            // the adapter's list, and the empty-state view appears when nothing
                            // remains.
                            for (Word word: adaptor.selectedWords) {
                                UserDataManager.removeWord(getActivity(), word.objectId, null);
                                adaptor.words.remove(word);
                            }

                            View nothingView = view.findViewById(R.id.empty);
                            nothingView.setVisibility(adaptor.words.size()>0 ? View.GONE: View.VISIBLE);
                            // Picks are cleared but edit mode stays on, so more words can be
                            // deleted right away.
                            adaptor.selectedWords.clear();
                            adaptor.notifyDataSetChanged();
                            resetSelectButton();
                            resetDirectButton();
                        }
                    });
                    builder.show();
                } else if (selectBtn.isSelected()) {
                    cancel();
                } else {
                    all();
                }
            }
        });

        refresher = view.findViewById(R.id.refresher);
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load();
            }
        });

        // Fills the list on creation; refresh reads parent, selectBtn and directBtn, so this call
        // must stay after those are assigned.
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinds the parent's navigation-bar button each time this fragment resumes, setting the
        // edit label and routing taps to edit().
        parent.navigationBar.rightTextBtn.setVisibility(View.VISIBLE);
        parent.navigationBar.rightTextBtn.setText(getString(R.string.edit));
        parent.navigationBar.rightTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
    }

    /**
     * Leaves selection mode and drops all picks.
     */
    private void cancel() {
        adaptor.selectedWords.clear();
        selectBtn.setSelected(false);
        adaptor.notifyDataSetChanged();
        resetSelectButton();
        resetDirectButton();
    }

    /**
     * Enters selection mode with a fresh selection and passes indexes 0 to min(size, maxWordCount)
     * - 1 to the adapter's selectItem. Example: 25 words pass 0 to 9. With 4 words it passes 0 to
     * 3, which is below minWordCount, so the select button stays disabled.
     */
    private void all() {
        adaptor.selectedWords.clear();
        selectBtn.setSelected(true);
        adaptor.notifyDataSetChanged();
        for (int i=0;i<Math.min(adaptor.words.size(),maxWordCount);++i) {
            adaptor.selectItem(i);
        }
        resetSelectButton();
        resetDirectButton();
    }

    /**
     * Toggles edit mode after switching selection mode off and clearing the picks, and flips the
     * right button's label between cancel and edit to match the new flag.
     */
    private void edit() {
        selectBtn.setSelected(false);
        adaptor.selectedWords.clear();
        parent.navigationBar.rightTextBtn.setSelected(!parent.navigationBar.rightTextBtn.isSelected());
        parent.navigationBar.rightTextBtn.setText(parent.navigationBar.rightTextBtn.isSelected() ? getString(R.string.cancel) : getString(R.string.edit));
        adaptor.notifyDataSetChanged();
        resetSelectButton();
        resetDirectButton();
    }

    /**
     * In edit mode the button is INVISIBLE, which keeps its layout space. It is enabled outside
     * selection mode, or inside it once the picks reach minWordCount. Example: 3 picks with a
     * minimum of 5 disable it and format select_d_more with 2.
     */
    public void resetSelectButton() {
        selectBtn.setVisibility(parent.navigationBar.rightTextBtn.isSelected() ? View.INVISIBLE : View.VISIBLE);
        selectBtn.setEnabled(selectBtn.isSelected()==false || adaptor.selectedWords.size()>=minWordCount);
        if (selectBtn.isEnabled()) {
            selectBtn.setText(selectBtn.isSelected() ? getString(R.string.generate_story) : getString(R.string.select_generate_story));
            selectBtn.setBackgroundResource(selectBtn.isSelected() ? R.drawable.shape_round_blue : R.drawable.shape_round_yellow);
            selectBtn.setTextColor(selectBtn.isSelected() ? Color.parseColor("#ffffff") : Constant.BLACK());
        } else {
            selectBtn.setText(String.format(getContext().getString(R.string.select_d_more), minWordCount-adaptor.selectedWords.size()));
            selectBtn.setBackgroundResource(R.drawable.shape_round_gray);
            selectBtn.setTextColor(Constant.BLACK());
        }
    }
    /**
     * Edit mode takes priority: delete is enabled only with at least one pick. In selection mode
     * the button becomes a red cancel. Otherwise it offers select-all.
     */
    public void resetDirectButton() {
        if (parent.navigationBar.rightTextBtn.isSelected()) {
            directBtn.setEnabled(adaptor.selectedWords.size()>0);
            directBtn.setBackgroundResource(R.drawable.shape_round_blue);
            directBtn.setText(getString(R.string.delete));
        } else if (selectBtn.isSelected()){
            directBtn.setEnabled(true);
            directBtn.setBackgroundResource(R.drawable.shape_round_red);
            directBtn.setText(getString(R.string.cancel));
        } else {
            directBtn.setEnabled(true);
            directBtn.setBackgroundResource(R.drawable.shape_round_blue);
            // Example: 12 words show select_first_d formatted with 10, and 8 words show
            // select_all.
            directBtn.setText(adaptor.words.size()>maxWordCount ? String.format(getString(R.string.select_first_d), maxWordCount) : getString(R.string.select_all));
        }
    }

    /**
     * Leaves whichever mode is active, then reloads page 0 with 20 words and replaces the
     * adapter's list, which drops any pages added by load.
     */
    public void refresh() {
        if (selectBtn.isSelected()) {
            cancel();
        } else if (parent.navigationBar.rightTextBtn.isSelected()) {
            edit();
        }
        page = 0;
        List<Word> words = UserDataManager.getWords(getActivity(), null,0, 20);

        adaptor.words = words;
        adaptor.notifyDataSetChanged();

        View nothingView = view.findViewById(R.id.empty);
        nothingView.setVisibility(words.size()>0 ? View.GONE: View.VISIBLE);

        // Ends the pull-to-refresh indicator; the call also runs on the first fill from
        // onCreateView.
        refresher.finishRefresh();
        resetSelectButton();
        resetDirectButton();
    }
    public void load() {
        // Requests the page after the last one loaded. page advances only when words come back; an
        // empty reply leaves it unchanged and marks that no more data exists. Example: after
        // refresh page is 0, load asks for page 1, and sets page to 1 if words arrived.
        List<Word> words = UserDataManager.getWords(getActivity(), null,page+1, 20);
        if (words.size()>0) {
            adaptor.words.addAll(words);
            page += 1;
            adaptor.notifyDataSetChanged();
            refresher.finishLoadMore();
        } else {
            refresher.finishLoadMoreWithNoMoreData();
        }
    }
}
