/*
 * Keeps the user's learning state and settings. It reads and writes the private preferences file
 * named default and, when a user is logged in, the current Bmob user. Per-title UserDataBook
 * objects live in one in-memory map: load or loadFromServer replace it wholesale, save writes it
 * back as JSON, and saveToServer uploads part of it. Saved words go to SCDB tables named from the
 * current language code, and the same code picks the voices, sample text and book lists rebuilt by
 * reloadBookTitleInfos. Many methods branch on isLogin, reading server fields for logged-in users
 * and preference keys otherwise, and canUseAI spends or earns coins through that same split.
 */
package com.lantalix.AIWord.ViewModel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.ActivityInterface;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserDataManager {

    // 单例
    private static final UserDataManager instance = new UserDataManager();
    /**
     * Returns the one eagerly created instance; the static helpers below also go through it to
     * reach currentLanguage, coin, isLogin and isReviewing.
     */
    public static UserDataManager share() {
        return instance;
    }
    
    // user data
    private Map<String, UserDataBook> data = new HashMap<>();
    /**
     * Looks up the in-memory book for a title, creating and registering one on first use so later
     * calls return the same object. An empty or null title gets a fresh book that is never put in
     * the map, so anything written to it is not kept by save or saveToServer.
     */
    public UserDataBook book(String title) {
        if (TextUtils.isEmpty(title)) {
            // title should not null or empty, may map wrong data
            return new UserDataBook();
        }
        UserDataBook book = this.data.get(title);
        if (book == null) {
            book = new UserDataBook();
            book.title = title;
            this.data.put(title, book);
        }
        return book;
    }

    // 保存数据
    public void save(Context context) {
        // Every setting in this class lives in the private preferences file named default; the
        // whole book map is kept as one JSON string under kUserData. apply writes in the
        // background, so this returns before the data is on disk.
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        sp.edit().putString("kUserData", new Gson().toJson(this.data)).apply();
    }

    // 同步数据
    public void saveToServer(Context context) {
        // Nothing is uploaded for logged-out users; their books stay only in preferences.
        if (!this.isLogin()) {
            return;
        }
        BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
        // Only books with a currentRank above zero are uploaded; a map of three books where one
        // has rank 0 sends two entries. The in-memory map itself is left as it is.
        Map<String, UserDataBook> clean = new HashMap<>();
        for (String key : this.data.keySet()) {
            UserDataBook book = this.data.get(key);
            if (book.currentRank > 0) {
                clean.put(key, book);
            }
        }
        // The filtered map goes into the user's verbose field, the same field loadFromServer reads
        // back.
        user.setValue("verbose", new Gson().toJson(clean));
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Logs the outcome on every callback, so a success logs the text null.
                Log.e("save2server", String.valueOf(e));
                if (e != null) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    // After a successful update the cached current user is refreshed, so later
                    // getObjectByKey reads in this class see the stored values.
                    BmobUser.fetchUserInfo(new FetchUserInfoListener<Object>() {
                        @Override
                        public void done(Object o, BmobException e) {
                            if (e != null) {
                                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    // 加载数据
    public interface UserDataManagerCallback { public void callback(); }
    /**
     * Replaces the in-memory books with the copy written by save, then calls back whether or not
     * anything was stored.
     */
    public void load(Context context, UserDataManagerCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        String jsonString = sp.getString("kUserData", "");
        Gson gson = new Gson();
        // Gson parses into a generic map whose values are nested maps; with nothing saved the
        // string is empty, Gson returns null, and the current books stay in place.
        Map<String, Object> dict = gson.fromJson(jsonString, Map.class);
        if (dict != null) {
            Map<String, UserDataBook> clean = new HashMap<>();
            for (String key : dict.keySet()) {
                // Each value is turned back into JSON and parsed as UserDataBook, because the
                // generic parse does not produce typed objects.
                clean.put(key, gson.fromJson(gson.toJson(dict.get(key)), UserDataBook.class));
            }
            this.data = clean;
        }
        callback.callback();
    }

    // 加载数据 
    public void loadFromServer(Context context, UserDataManagerCallback callback) {
        // When logged out this returns without calling back, so a caller cannot count on the
        // callback firing.
        if (!this.isLogin()) {
            return;
        }
        BmobUser user = BmobUser.getCurrentUser();

        // user id
        String uuid = (String) user.getObjectByKey("uuid");
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // A server-side uuid takes over the local id and is saved under kUserId, so uid() returns
        // it again once the user is logged out.
        if (!TextUtils.isEmpty(uuid)) {
            UserDataManager.uid = uuid;
            sp.edit().putString("kUserId", uid).apply();
        }

        // user history
        String verbose = (String) user.getObjectByKey("verbose");
        // A user with no history gets an empty JSON object, so the map built below is empty and
        // replaces any local books instead of merging with them.
        if (TextUtils.isEmpty(verbose)) {
            verbose = "{}";
        }
        Gson gson = new Gson();
        Map<String, Object> dict = gson.fromJson(verbose, Map.class);
        Map<String, UserDataBook> clean = new HashMap<>();
        for (Object key : dict.keySet()) {
            clean.put((String) key, gson.fromJson(gson.toJson(dict.get(key)), UserDataBook.class));
        }
        this.data = clean;
        callback.callback();
    }

    // 清除数据
    public void reset(Context context) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        sp.edit().remove("kUserData").apply();
    }

    // word list
    public static void addWord(Activity activity, Word word, String title) {
        // latest
        Gson gson = new Gson();
        // Keeps a short recent-words list as a JSON array of JSON strings. The oldest entry is
        // dropped only when more than five are stored, so the list settles at six: with six
        // stored, one is removed and the new one added, leaving six again.
        SharedPreferences sp = activity.getSharedPreferences("default", Activity.MODE_PRIVATE);
        List<String> words = gson.fromJson(sp.getString("kUserLatestWords", "[]"), List.class);
        if (words.size() > 5) {
            words.remove(0);
        }
        words.add(gson.toJson(word));
        sp.edit().putString("kUserLatestWords", gson.toJson(words)).apply();

        // search list
        String content = gson.toJson(word);
        // The word is also stored as a row keyed by its objectId, with the full JSON in the data
        // column that getWords parses back and stage starting at 0. With no title the table is
        // word plus the language code, for example wordjp for Japanese.
        ContentValues values = new ContentValues();
        values.put("id", word.objectId);
        values.put("word", word.word);
        values.put("data", content);
        values.put("stage", 0);
        SCDB.insertIntoTable(activity, TextUtils.isEmpty(title) 
            ? "word" + UserDataManager.share().currentLanguage(activity) 
            : title, values, "id");
    }
    public static void removeWord(Activity activity, String objectId, String title) {
        // An empty objectId skips the delete entirely.
        if (TextUtils.isEmpty(objectId)) {
            return;
        }

        SCDB.deleteFromTable(activity, 
            TextUtils.isEmpty(title) 
            ? "word" + UserDataManager.share().currentLanguage(activity) 
            : title, 
            "id", 
            objectId);
    }
    public static List<Word> getWords(Activity activity, String title, int page, int size) {
        // Pages are zero-based: page 2 with size 20 gives limit 20 offset 40, rows 41 to 60, with
        // no ordering clause.
        String sql = "select * from " 
            + (TextUtils.isEmpty(title) ? ("word" + UserDataManager.share().currentLanguage(activity)) : title)
            + " limit " + String.valueOf(size) + " offset " + String.valueOf(page * size);
        List<Map<String, String>> list = SCDB.getFromTable(activity, sql);
        Gson gson = new Gson();
        List<Word> words = new ArrayList<>();
        for (Map<String, String> item : list) {
            // Only the data column is read; each row's JSON becomes one Word.
            Word word = gson.fromJson(item.get("data"), Word.class);
            words.add(word);
        }
        return words;
    }
    public static boolean isAdded(Activity activity, String objectId) {
        // Checks only the table for the current language without a title, so a word added under a
        // title is not looked up here.
        List<Map<String, String>> list = SCDB.getFromTable(activity, 
            "word" + UserDataManager.share().currentLanguage(activity), "id", objectId);
        return list.size() > 0;
    }

    // coin
    public static void canUseAI(ActivityInterface activity, boolean force, 
        CKAdsManager.AdManagerCallback callback) {
        // The same argument is used both as ActivityInterface and as Activity, so callers pass an
        // Activity that implements the interface.
        Activity context = (Activity) activity;

        // bypass in reviewing
        if (UserDataManager.share().isReviewing(context)) {
            callback.didComplete(true);
            return;
        }

        final SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        final boolean isLogin = UserDataManager.share().isLogin();
        final int coin = UserDataManager.share().coin(context);
        // An ad is needed when forced or when no coins are left: coin 2 without force spends one
        // coin, while coin 0, or any coin count with force, shows the ad.
        boolean needReward = force || coin <= 0;
        if (!needReward) {
            // The caller is granted access before the coin is deducted, and that grant does not
            // wait for the server update.
            callback.didComplete(true);

            // use coin
            if (!isLogin) {
                sp.edit().putInt("kUserCoin", coin - 1).apply();
            } else {
                BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
                // Written as a double so coin() can read it back through its Double cast; 2 coins
                // become 1.0.
                user.setValue("coin", (double) (coin - 1));
                user.update(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e != null) {
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        // The user is refreshed whether or not the update failed.
                        BmobUser.fetchUserInfo(new FetchUserInfoListener<Object>() {
                            @Override
                            public void done(Object o, BmobException e) {
                                if (e != null) {
                                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // The loading state started here is stopped on every branch below before the callback
            // runs.
            activity.startHardcoreLoading();
            CKAdsManager.share().showReward(context, true, new CKAdsManager.AdManagerCallback() {
                @Override
                public void didComplete(boolean result) {

                    // callback
                    if (result) {
                        // save info
                        if (!isLogin) {
                            activity.stopHardcoreLoading();
                            // coin was read before the ad, so a completed ad adds three to that
                            // value: 0 becomes 3 and a forced ad at 5 gives 8. No coin is spent
                            // for this use.
                            sp.edit().putInt("kUserCoin", coin + 3).apply();
                            callback.didComplete(true);
                        } else {
                            BmobUser user = BmobUser.getCurrentUser(BmobUser.class);
                            user.setValue("coin", (double) (coin + 3));
                            user.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e != null) {
                                        // When the server update fails, access is still granted
                                        // after the error is shown, though the new count is not
                                        // stored.
                                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                                        activity.stopHardcoreLoading();
                                        callback.didComplete(true);
                                    } else {
                                        BmobUser.fetchUserInfo(new FetchUserInfoListener<Object>() {
                                            @Override
                                            public void done(Object o, BmobException e) {
                                                // Runs after the refresh whatever its result, so
                                                // access is granted once the update itself
                                                // succeeded.
                                                activity.stopHardcoreLoading();
                                                callback.didComplete(true);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        // A failed or unfinished ad ends loading and denies access by passing
                        // false.
                        activity.stopHardcoreLoading();
                        callback.didComplete(false);
                    }
                }
            });
        }
    }

    // category
    public Map<String, Integer> categoryMap() {
        // Maps each category name to its string resource; the keys are the same five names that
        // allCategories lists.
        Map<String, Integer> map = new HashMap<>();
        map.put("Andersen", R.string.fairy_tale);
        map.put("Harry Potter", R.string.magical_realism);
        map.put("SCP", R.string.cthulhu);
        map.put("Louis Cha", R.string.wu_xia);
        map.put("Economist", R.string.economist);
        return map;
    }
    public List<String> allCategories() { return Arrays.asList("Andersen", "Harry Potter", "SCP", "Louis Cha", "Economist"); }
    /**
     * Flags, the codes in allLanguages and the names in allLocalizeLanguages share one order, so
     * index i in each describes the same language.
     */
    public static List<String> allFlags() { return Arrays.asList("🇬🇧", "🇯🇵", "🇩🇪", "🇰🇷", "🇪🇸", "🇫🇷"); }
    /**
     * The first code is empty and stands for English: currentLanguage falls back to it, isEnglish
     * tests for it, and word table names then get no suffix.
     */
    public static List<String> allLanguages() { return Arrays.asList("", "jp", "ge", "ko", "sp", "fr"); }
    public static List<Integer> allLocalizeVoices(Context context) { 
        // Returns three voice name resources for the current language, in the same order as
        // allVoices; any other code falls back to the English set.
        String lang = UserDataManager.share().currentLanguage(context);
        if ("jp".equals(lang)) {
            return Arrays.asList(R.string.nanami, R.string.aoi, R.string.keita); 
        } else if ("ge".equals(lang)) {
            return Arrays.asList(R.string.katja, R.string.gisela, R.string.conrad); 
        } else if ("ko".equals(lang)) {
            return Arrays.asList(R.string.soonbok, R.string.seohyeon, R.string.gookmin); 
        } else if ("sp".equals(lang)) {
            return Arrays.asList(R.string.abril, R.string.irene, R.string.arnau); 
        } else if ("fr".equals(lang)) {
            return Arrays.asList(R.string.brigitte, R.string.eloise, R.string.henri); 
        } else {
            return Arrays.asList(R.string.abbi, R.string.ana, R.string.ethan); 
        }
    }

    public static List<String> allVoices(Context context) { 
        // Voice name strings, three per language in the same order as allLocalizeVoices;
        // currentVoice indexes into this list.
        String lang = UserDataManager.share().currentLanguage(context);
        if ("jp".equals(lang)) {
            return Arrays.asList("ja-JP-NanamiNeural", "ja-JP-AoiNeural", "ja-JP-KeitaNeural"); 
        } else if ("ge".equals(lang)) {
            return Arrays.asList("de-DE-KatjaNeural", "de-DE-GiselaNeural", "de-DE-ConradNeural"); 
        } else if ("ko".equals(lang)) {
            return Arrays.asList("ko-KR-SoonBokNeural", "ko-KR-SeoHyeonNeural", "ko-KR-GookMinNeural"); 
        } else if ("sp".equals(lang)) {
            return Arrays.asList("es-ES-AbrilNeural", "es-ES-IreneNeural", "es-ES-ArnauNeural"); 
        } else if ("fr".equals(lang)) {
            return Arrays.asList("fr-FR-BrigitteNeural", "fr-FR-EloiseNeural", "fr-FR-HenriNeural"); 
        } else {
            return Arrays.asList("en-GB-AbbiNeural", "en-US-AnaNeural", "en-GB-EthanNeural"); 
        }
    }
    public static String currentVoice(Context context) {
        // Users who are not VIP always get null, the same result as having no chosen voice.
        if (!UserDataManager.share().isVIP(context)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // The stored choice is one-based, with 0 meaning none; larger values are clamped to the
        // list size, so 5 with three voices picks index 2, the last one.
        Integer value = sp.getInt("kUserVoice", 0);
        if (value == 0) {
            return null;
        }
        value = Math.min(value, UserDataManager.allVoices(context).size());
        return allVoices(context).get(value - 1);
    }
    public List<String> storyCategories(Context context) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // An empty stored list falls back to the first category, so callers always get at least
        // one entry.
        List<String> list = new Gson().fromJson(sp.getString("kUserStoryCategories", "[]"), List.class);
        if (list.size() == 0) {
            list.add(this.allCategories().get(0));
        }
        return list;
    }
    public String storyCategory(Context context) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // Rotates through the chosen categories by returning the stored index and saving the next
        // one. With two categories the calls return index 0 then 1; the stored 2 is then out of
        // range, so the next call returns index 0 and saves 1.
        int lastIndex = sp.getInt("kUserLastStoryCategory", 0);
        if (lastIndex > this.storyCategories(context).size() - 1) {
            lastIndex = 0;
        }
        // storyCategories is called again here, so the size check and the lookup each parse the
        // preferences.
        String category = this.storyCategories(context).get(lastIndex);
        int nextIndex = lastIndex + 1;
        sp.edit().putInt("kUserLastStoryCategory", nextIndex).apply();
        return category;
    }

    // language
    public static List<Integer> allLocalizeLanguages() { return Arrays.asList(R.string.english, R.string.japanese, R.string.germany, R.string.korean, R.string.spanish, R.string.french); }
    public String currentLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // A missing or empty value falls back to the first entry of allLanguages.
        String lang = sp.getString("kUserLanguage", "");
        if (TextUtils.isEmpty(lang)) {
            lang = this.allLanguages().get(0);
        }
        return lang;
    }
    public String currentReadableLanguage(Context context) {
        String lang = this.currentLanguage(context);
        // Any code outside the five listed, including the empty English code, reads as English.
        if ("jp".equals(lang)) {
            return "Japanese";
        } else if ("ge".equals(lang)) {
            return "Germany";
        } else if ("ko".equals(lang)) {
            return "Korean";
        } else if ("sp".equals(lang)) {
            return "Spanish";
        } else if ("fr".equals(lang)) {
            return "French";
        }
        return "English";
    }
    public String sampleText(Context context) {
        String lang = this.currentLanguage(context);
        if ("jp".equals(lang)) {
            return "こんにちは、私はあなたのスピーキング練習パートナーです、一緒に日本語を学びましょう。";
        } else if ("ge".equals(lang)) {
            return "Hallo, ich bin Ihr Sprechübungspartner, lass uns gemeinsam Deutsch lernen.";
        } else if ("ko".equals(lang)) {
            return "안녕하세요, 저는 당신의 말하기 연습 파트너입니다. 함께 한국어를 배우자.";
        } else if ("sp".equals(lang)) {
            return "Hola, soy tu compañero de práctica oral, aprendamos español juntos.";
        } else if ("fr".equals(lang)) {
            return "Bonjour, je suis votre partenaire de pratique orale, apprenons le français ensemble.";
        } else {
            return "Hello, I am your speaking practice partner, let's learn English together.";
        }
    }
    public void setCurrentLanguage(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        sp.edit().putString("kUserLanguage", value).apply();
        // Changing the language rebuilds the book title, label and sort-key lists straight away,
        // so they match the new code.
        this.reloadBookTitleInfos(context);
    }
    public boolean isEnglish(Context context) {
        String lang = this.currentLanguage(context);
        // English is the only language with an empty code.
        return TextUtils.isEmpty(lang);
    }
    public boolean isGermanic(Context context) {
        String lang = this.currentLanguage(context);
        // True for English and every code other than jp and ko.
        return TextUtils.isEmpty(lang) || !Arrays.asList("jp", "ko").contains(lang);
    }

    // user id
    private static String uid = "";
    /**
     * Logged-in users are identified by their server objectId. Otherwise the id comes from the
     * static cache, then from kUserId in preferences, and only when both are empty is a random
     * UUID made and saved, so a device keeps one id across launches.
     */
    public static String uid(Context context) {
        if (UserDataManager.share().isLogin()) {
            BmobUser user = BmobUser.getCurrentUser();
            return user.getObjectId();
        }

        if (TextUtils.isEmpty(uid)) {
            SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
            uid = sp.getString("kUserId", "");
            if (TextUtils.isEmpty(uid)) {
                uid = UUID.randomUUID().toString();
                sp.edit().putString("kUserId", uid).apply();
            }
        }
        return uid;
    }

    // vip
    public boolean isLogin() {
        // Logged in means the SDK holds a current user with a non-empty objectId.
        BmobUser user = BmobUser.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getObjectId())) {
            return true;
        }
        return false;
    }
    public boolean isVIP(Context context) {
        if (this.isLogin()) {
            BmobUser user = BmobUser.getCurrentUser();
            // A server user is VIP only when the scope field equals the string vip; logged-out
            // users get the local kUserVIP flag.
            Object scope = user.getObjectByKey("scope");
            return "vip".equals(scope);
        } else {
            SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);        
            return sp.getBoolean("kUserVIP", false);
        }
    }

    // coin
    public int coin(Context context) {
        if (this.isLogin()) {
            BmobUser user = BmobUser.getCurrentUser();
            // Server numbers come back as Double and are truncated to int, so 2.0 gives 2; a
            // missing field counts as 0 coins.
            Double value = (Double) user.getObjectByKey("coin");
            if (value != null) {
                return value.intValue();
            }
            return 0;
        } else {
            SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);        
            return sp.getInt("kUserCoin", 0);
        }
    }
    
    // book title
    public Map bookTitleMap = new HashMap();
    public Map bookDecoMap = new HashMap();
    public List<String> bookSortKeys = new ArrayList<>();
    /**
     * Fills three structures keyed by book id for the current language: bookTitleMap holds a
     * string resource for the localized title, bookDecoMap a short label, and bookSortKeys the
     * display order. All three are cleared first so that keys from the previous language do not
     * remain.
     */
    public void reloadBookTitleInfos(Context context) {
        String lang = UserDataManager.share().currentLanguage(context);
        // localize title, keep find using key
        this.bookTitleMap.clear();
        // deco title on model
        this.bookDecoMap.clear();
        // sort key
        this.bookSortKeys.clear();

        // Any code not listed, including the empty English one, takes the default branch.
        switch(lang) {
            case "ko":
                this.bookTitleMap.put("topik1", R.string.topik_primary);
                this.bookTitleMap.put("topik2", R.string.topik_intermediate);
                this.bookTitleMap.put("topik3", R.string.topik_senior);
                this.bookDecoMap.put("topik1", "TOPIK Ⅰ");
                this.bookDecoMap.put("topik2", "TOPIK ⅠⅠ");
                this.bookDecoMap.put("topik3", "TOPIK ⅠⅠⅠ");
                this.bookSortKeys.add("topik1");
                this.bookSortKeys.add("topik2");
                this.bookSortKeys.add("topik3");
                break;
            case "jp":
                this.bookTitleMap.put("n5n4", R.string.n5_n4);
                this.bookTitleMap.put("n3", R.string.n3);
                this.bookTitleMap.put("n2", R.string.n2);
                this.bookTitleMap.put("n1", R.string.n1);
                this.bookDecoMap.put("n5n4", "N5 & N4");
                this.bookDecoMap.put("n3", "N3");
                this.bookDecoMap.put("n2", "N2");
                this.bookDecoMap.put("n1", "N1");
                this.bookSortKeys.add("n5n4");
                this.bookSortKeys.add("n3");
                this.bookSortKeys.add("n2");
                this.bookSortKeys.add("n1");
                break;
            case "ge":
                this.bookTitleMap.put("ge_4_pro", R.string.pgg);
                this.bookTitleMap.put("ge_8_pro", R.string.pgh);
                this.bookDecoMap.put("ge_4_pro", "PGG");
                this.bookDecoMap.put("ge_8_pro", "PGH");
                this.bookSortKeys.add("ge_4_pro");
                this.bookSortKeys.add("ge_8_pro");
                break;
            case "sp":
                this.bookTitleMap.put("sp_1", R.string.modern_spanish_1);
                this.bookTitleMap.put("sp_2", R.string.modern_spanish_2);
                this.bookTitleMap.put("sp_3", R.string.modern_spanish_3);
                this.bookTitleMap.put("sp_4", R.string.modern_spanish_4);
                this.bookDecoMap.put("sp_1", "M 1");
                this.bookDecoMap.put("sp_2", "M 2");
                this.bookDecoMap.put("sp_3", "M 3");
                this.bookDecoMap.put("sp_4", "M 4");
                this.bookSortKeys.add("sp_1");
                this.bookSortKeys.add("sp_2");
                this.bookSortKeys.add("sp_3");
                this.bookSortKeys.add("sp_4");
                break;
            case "fr":
                this.bookTitleMap.put("tef_all", R.string.tef_all);
                this.bookTitleMap.put("tef_tcf", R.string.tef_tcf);
                this.bookDecoMap.put("tef_all", "TEF");
                this.bookDecoMap.put("tef_tcf", "TEF & TCF");
                this.bookSortKeys.add("tef_all");
                this.bookSortKeys.add("tef_tcf");
                break;
            default:
                this.bookTitleMap.put("CET4luan_1", R.string.cet4_core);
                this.bookTitleMap.put("CET6luan_1", R.string.cet6_core);
                this.bookTitleMap.put("KaoYanluan_1", R.string.postgraduate_core);
                this.bookTitleMap.put("Level4luan_2", R.string.tem4_core);
                this.bookTitleMap.put("Level8luan_2", R.string.tem8_core);
                this.bookTitleMap.put("IELTSluan_2", R.string.ielts);
                this.bookTitleMap.put("TOEFL_2", R.string.toefl);
                this.bookTitleMap.put("GRE_2", R.string.gre);
                this.bookTitleMap.put("GaoZhong_3", R.string.gaozhong);
                this.bookTitleMap.put("ChuZhong_3", R.string.chuzhong);
                this.bookTitleMap.put("SAT_3", R.string.sat);
                this.bookTitleMap.put("CET4luan_2", R.string.cet4_all);
                this.bookTitleMap.put("CET6_2", R.string.cet6_all);
                this.bookTitleMap.put("KaoYan_2", R.string.postgraduate_all);

                this.bookDecoMap.put("CET4luan_1", "CET 4");
                this.bookDecoMap.put("CET6luan_1", "CET 6");
                this.bookDecoMap.put("KaoYanluan_1", "PG");
                this.bookDecoMap.put("Level4luan_2", "TEM 4");
                this.bookDecoMap.put("Level8luan_2", "TEM 8");
                this.bookDecoMap.put("IELTSluan_2", "IELTS");
                this.bookDecoMap.put("TOEFL_2", "TOFEL");
                this.bookDecoMap.put("GRE_2", "GRE");
                this.bookDecoMap.put("GaoZhong_3", "HS");
                this.bookDecoMap.put("ChuZhong_3", "Junior");
                this.bookDecoMap.put("SAT_3", "SAT");
                this.bookDecoMap.put("CET4luan_2", "CET 4");
                this.bookDecoMap.put("CET6_2", "CET 6");
                this.bookDecoMap.put("KaoYan_2", "PG");

                // The display order is set here, not by the maps, so SAT_3 comes before ChuZhong_3
                // and GaoZhong_3 although the maps add them in the reverse order.
                this.bookSortKeys.add("CET4luan_1");
                this.bookSortKeys.add("CET6luan_1");
                this.bookSortKeys.add("KaoYanluan_1");
                this.bookSortKeys.add("Level4luan_2");
                this.bookSortKeys.add("Level8luan_2");
                this.bookSortKeys.add("IELTSluan_2");
                this.bookSortKeys.add("TOEFL_2");
                this.bookSortKeys.add("GRE_2");
                this.bookSortKeys.add("SAT_3");
                this.bookSortKeys.add("ChuZhong_3");
                this.bookSortKeys.add("GaoZhong_3");
                this.bookSortKeys.add("CET4luan_2");
                this.bookSortKeys.add("CET6_2");
                this.bookSortKeys.add("KaoYan_2");
                break;
        }
    }

    // review
    public boolean isReviewing(Context context) {
        SharedPreferences sp = context.getSharedPreferences("default", Activity.MODE_PRIVATE);
        // The first call records the current time as the first launch, so even a plain check
        // writes to preferences.
        long time = sp.getLong("kUserFirstLaunchTime", -1);
        if (time == -1) {
            time = System.currentTimeMillis();
            sp.edit().putLong("kUserFirstLaunchTime", time).apply();
        }
        // True for 15 minutes after that first call: 1000 × 60 × 15 is 900,000 ms.
        return System.currentTimeMillis() - time < 1000 * 60 * 15;
    }

    // review
    public boolean isHWReviewing(Context context) {
        boolean isHW = false;
        try {
            // Reads the channel entry from the app's manifest meta-data; missing meta-data or a
            // missing channel throws inside the try and leaves isHW false.
            String channelName = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("channel");
            if (channelName.toLowerCase().contains("huawei")) {
                isHW = true;
            }
        } catch (Exception e) {
            Log.e("GET CHANNEL", e.toString());
        }
        // isReviewing runs only when the channel matched, so on other channels this call does not
        // record the first launch time.
        return isHW && this.isReviewing(context);
    }
}
