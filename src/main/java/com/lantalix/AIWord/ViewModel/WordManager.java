/*
 * Keeps one shared, in-memory cache of the current book's stories and fetches a story together
 * with its words from the Bmob story and word tables. getStory serves a rank from the cached list
 * when it lies inside the cached span. Otherwise it queries up to 10 neighbouring stories, merges
 * them into the list and hands the nearest one to getWords, which queries the words that point at
 * that story. Every path ends in one callback call, with (null, null) on a query error, an empty
 * result or a row Gson cannot parse. The cache is not keyed by book, so a previous book's stories
 * stay in the list until reset clears it.
 */
package com.lantalix.AIWord.ViewModel;

import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordManager {
    /**
     * Created eagerly and returned by current(); the private constructor keeps it the only
     * instance.
     */
    private static final WordManager instance = new WordManager();

    /**
     * Every story query filters on this value, so it has to be set before getStory is called.
     */
    public String book;

    /**
     * Kept in ascending rank order, because the span check in getStory reads only the first and
     * last entries.
     */
    public List<Story> stories = new ArrayList<>();

    public interface WordManagerCallback {
        /**
         * Receives the story and its words on success, or null for both on any failure or empty
         * result.
         */
        void callback(Story story, List<Word> words);
    }

    /**
     * 单列
     */
    public static WordManager current() {
        return instance;
    }

    /**
     * 初始化
     */
    private WordManager() {

    }

    /**
     * 重置
     */
    public void reset() {
        book = "";
        stories.clear();
    }

    /**
     * 获取某一个故事
     */
    public void getStory(int rank, WordManagerCallback callback) {
        Story story = null;

        // 判断是否已经加载过要加载的句子
        if (stories != null && stories.size() > 0) {
            // A rank outside the first-to-last span skips the scan. A rank inside it can still be
            // missing when ranks have gaps, which leaves story null and triggers a query.
            if (rank >= stories.get(0).rank && rank <= stories.get(stories.size() - 1).rank) {
                for (Story temp : stories) {
                    if (temp.rank == rank) {
                        story = temp;
                        break;
                    }
                }
            }
        }

        // 已经加载过该句子，读取其单词
        if (story != null) {
            getWords(story, callback);
        }
        // 没有加载过该句子，加载其附近的10个句子，并缓存进内存中
        else {
            BmobQuery<AIWord_Story_v2> storyQuery = new BmobQuery<>("AIWord_Story_v2");
            storyQuery.addWhereEqualTo("book", book);
            // Ranks at or past the last cached rank load forward (rank >= value, ascending). Lower
            // ranks load backward (rank <= value, descending). Example: with 20..29 cached, rank
            // 12 fetches 12, 11, ..., 3.
            if (stories == null || stories.size() == 0 || rank >= stories.get(stories.size() - 1).rank) {
                storyQuery.addWhereGreaterThanOrEqualTo("rank", rank);
                storyQuery.order("rank");
            } else {
                storyQuery.addWhereLessThanOrEqualTo("rank", rank);
                storyQuery.order("-rank");
            }
            storyQuery.setLimit(10).findObjectsByTable(new QueryListener<JSONArray>() {
                @Override
                public void done(JSONArray array, BmobException e) {
                    if (e != null) {
                        callback.callback(null, null);
                    } else {
                        if (array.length() == 0) {
                            callback.callback(null, null);
                        } else {
                            List<Story> queryStories = new ArrayList<>();
                            Gson gson = new Gson();
                            try {
                                for (int index = 0; index < array.length(); index++) {
                                    queryStories.add(gson.fromJson(((JSONObject) array.get(index)).toString(), Story.class));
                                }
                            } catch (Exception e2) {
                                // A row that fails to parse fails the whole query, as an error
                                // does; no part of the batch is cached.
                                Log.e("", e2.toString());
                                callback.callback(null, null);
                                return;
                            }

                            // Read before any reversal, so this is the row nearest the requested
                            // rank: the lowest at or above it in a forward batch, or the highest
                            // at or below it in a backward one.
                            Story story = queryStories.get(0);
                            if (stories == null || stories.size() == 0 || rank > stories.get(stories.size() - 1).rank) {
                                stories.addAll(queryStories);
                            } else {
                                // A descending batch is reversed and put in front of the cached
                                // stories above rank, which keeps ascending order. Example: [15..6]
                                // becomes [6..15], followed by 20..29.
                                Collections.reverse(queryStories);
                                // Only cached stories above rank survive, so any cached entries at
                                // or below rank are replaced by the new batch.
                                for (Story temp : stories) {
                                    if (temp.rank > rank) {
                                        queryStories.add(temp);
                                    }
                                }
                                // The field gets a new list object instead of being changed in
                                // place.
                                stories = queryStories;
                            }
                            getWords(story, callback);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取句子下的单词
     */
    private void getWords(Story story, WordManagerCallback callback) {
        // 读取其单词
        BmobQuery wordQuery = new BmobQuery<>("AIWord_Word_v2");
        // A story object carrying only the objectId is enough to build the pointer that the word
        // rows' story_v2 column is matched against.
        AIWord_Story_v2 query = new AIWord_Story_v2();
        query.setObjectId(story.objectId);
        wordQuery.addWhereEqualTo("story_v2", new BmobPointer(query));
        wordQuery.findObjectsByTable(new QueryListener<JSONArray>() {
            @Override
            public void done(JSONArray array, BmobException e) {
                if (e != null) {
                    callback.callback(null, null);
                } else {
                    // A story with no word rows is reported the same way as a query error.
                    if (array.length() == 0) {
                        callback.callback(null, null);
                    } else {
                        List<Word> words = new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            for (int index = 0; index < array.length(); index++) {
                                words.add(gson.fromJson(((JSONObject) array.get(index)).toString(), Word.class));
                            }
                        } catch (Exception e2) {
                            Log.e("", e2.toString());
                            callback.callback(null, null);
                            return;
                        }

                        callback.callback(story, words);
                    }
                }
            }
        });
    }

    /**
     * Empty BmobObject subclass. It is the story query's type and the pointer target in getWords.
     */
    private class AIWord_Story_v2 extends BmobObject {
    }
}
