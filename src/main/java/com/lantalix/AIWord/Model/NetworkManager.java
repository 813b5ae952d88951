/*
 * Wraps the app's backend requests. Each request builds an encrypted token with generateToken,
 * sends its parameters and an optional file through NetManager, and parses the JSON reply with
 * Gson. It then reports the result to a success/fail callback. Plain requests hand back the raw
 * reply text, while speech requests pass answer, question and sound data fields. Separate helpers
 * read a file into bytes, save a log row through BmobObject, and copy an asset into a directory.
 */
package com.lantalix.AIWord.Model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkManager {

    /**
     * Builds the token from a map of the current minute count plus any extra params. The map is
     * serialized to JSON and AES-encrypted with a key derived from the MD5 of req plus a fixed
     * suffix. If encryption throws, it returns an empty string, and callers send that as the token
     * without checking.
     */
    private static String generateToken(String req,
                                        Map params) {
        // Whole minutes since the epoch, for example 1,700,000,000,000 ms / 1000 / 60 =
        // 28,333,333, so calls within the same minute share a timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis()/1000/60);

        Map token = new HashMap<>();
        token.put("timestamp",timestamp);
        if (params != null) {
            // Extra params are merged after the timestamp, so a params entry named timestamp would
            // replace it.
            token.putAll(params);
        }
        // A digest longer than 16 characters is cut to its first 16. The else branch appends '@'
        // characters to a shorter one.
        String password = MD5Util.encrypt(req + "SALT_PLACEHOLDER");
        if (password.length() > 16) {
            password = password.substring(0,16);
        } else {
            for (int i = 0; i < 16 - password.length(); i++) {
                password = password + "@";
            }
        }

        try {
            String tokenString = new Gson().toJson(token);
            return AESCipher.aesEncryptString(tokenString, password);
        } catch (Exception e) {
            Log.e("aes", e.toString());
            return "";
        }
    }

    /**
     * For plain requests, success receives the whole unparsed reply text and fail receives a
     * message.
     */
    public interface NetworkManagerCallback {
        void success(String result);
        void fail(String error);
    }

    /**
     * The token is keyed on the question text and carries no extra fields. Gson reads JSON numbers
     * inside a Map as Double, which is why code is compared with 0.0.
     */
    public static void ask(String question,
                           NetworkManagerCallback callback) {
        String token = generateToken(question, null);
        Map<String, String> params = new HashMap<>();
        params.put("question", question);
        params.put("token",token);

        NetManager.get("https://api.backend.example/ai/ask",
                null,
                params,
                new NetManager.NetworkManagerCallback() {
                    @Override
                    public void complete(String res) {
                        try {
                            Map json = new Gson().fromJson(res, Map.class);
                            // A reply without a code field throws here and lands in the catch,
                            // which reports the exception message.
                            if (json.get("code").equals(0.0)) {
                                callback.success(res);
                            } else {
                                callback.fail((String)json.get("msg"));
                            }
                        } catch (Exception e) {
                            callback.fail(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void failed(String error) {
                        callback.fail(error.toString());
                    }
                });
    }

    /**
     * uid, book, category and lang go only into the encrypted token, not into the plain
     * parameters. An empty or null book, category or lang is sent there as "".
     */
    public static void generateStory(String words,
                                     String uid,
                                     String book,
                                     String category,
                                     String lang,
                                     NetworkManagerCallback callback) {
        Map tokenParams = new HashMap<>();
        tokenParams.put("uid", uid);
        tokenParams.put("book", TextUtils.isEmpty(book) ? "" : book);
        tokenParams.put("category", TextUtils.isEmpty(category) ? "" : category);
        tokenParams.put("lang", TextUtils.isEmpty(lang) ? "" : lang);

        String token = generateToken(words, tokenParams);
        Map<String, String> params = new HashMap<>();
        params.put("words", words);
        params.put("token",token);

        Gson gson = new Gson();
        NetManager.post("https://api.backend.example/aiword/story/getv2",
                params,
                null,
                new NetManager.NetworkManagerCallback() {
                    @Override
                    public void complete(String res) {
                        try {
                            Map json = gson.fromJson(res, Map.class);
                            if (json.get("code").equals(0.0)) {
                                callback.success(res);
                            } else {
                                callback.fail((String) json.get("msg"));
                            }
                        } catch (Exception e) {
                            callback.fail(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void failed(String error) {
                        callback.fail(error.toString());
                    }
                });
    }

    /**
     * success receives the answer, question and soundData fields of the reply, and any of them is
     * null when absent.
     */
    public interface NetworkManagerSpeechCallback {
        void success(String answer, String question, String soundData);
        void fail(String error);
    }

    /**
     * The token is keyed on the typed question when there is one, otherwise on the literal
     * "sound". It carries uid, and also the words when they are non-empty. lastQ and lastA are
     * sent only when non-empty.
     */
    private static void mSpeechAsk(Activity activity,
                                   String question,
                                   String role,
                                   String scene,
                                   String language,
                                   String voice,
                                   File fileUpload,
                                   String uid,
                                   String words,
                                   String lastQ,
                                   String lastA,
                                   NetworkManagerSpeechCallback callback) {
        Map tokenParams = new HashMap<>();
        tokenParams.put("uid", uid);
        if (!TextUtils.isEmpty(words)) {
            tokenParams.put("words", words);
        }

        String token = "";
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(question)) {
            params.put("question", question);
            token = generateToken(question,tokenParams);
        } else {
            token = generateToken("sound",tokenParams);
        }
        params.put("token",token);
        params.put("role", role);
        params.put("scene", scene);
        params.put("language", language);
        params.put("voice", voice);
        if (!TextUtils.isEmpty(lastQ)) {
            params.put("lastQ", lastQ);
        }
        if (!TextUtils.isEmpty(lastA)) {
            params.put("lastA", lastA);
        }

        NetManager.post("https://api.backend.example/aiword/speech/askv3",
                params,
                fileUpload,
                new NetManager.NetworkManagerCallback() {
                    @Override
                    public void complete(String res) {
                        try {
                            Map json = new Gson().fromJson(res, Map.class);
                            Double code = (Double)json.get("code");
                            // Unlike ask and generateStory, a reply with no code field counts as
                            // success, and an error reply without msg is reported as "Server
                            // Updating".
                            if (code == null || code.equals(0.0)) {
                                callback.success((String)json.get("answer"),
                                        (String)json.get("question"),
                                        (String)json.get("soundData"));
                            } else {
                                String msg = (String)json.get("msg");
                                msg = TextUtils.isEmpty(msg) ? "Server Updating" : msg;
                                callback.fail(msg);
                            }
                        } catch (Exception e) {
                            // Parse or cast failures report the raw response text, not the
                            // exception message.
                            callback.fail(res);
                        }
                    }

                    @Override
                    public void failed(String error) {
                        callback.fail(error.toString());
                    }
                });
    }

    /**
     * Words are looked up only when an audio file is uploaded. It reads kUserLatestWords from the
     * "default" preferences: a JSON array whose elements are each a JSON-encoded Word. Their word
     * fields are joined, so stored words apple and pear give "apple, pear". Text-only turns pass
     * null words.
     */
    public static void speechAsk(Activity activity,
                                 String question,
                                 String role,
                                 String scene,
                                 String language,
                                 String voice,
                                 File fileUpload,
                                 String uid,
                                 String lastQ,
                                 String lastA,
                                 NetworkManagerSpeechCallback callback)  {

        if (fileUpload != null) {
            Gson gson = new Gson();
            SharedPreferences sp = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
            // A missing key falls back to "[]". That gives an empty words string, which mSpeechAsk
            // leaves out of the token.
            List<String> wordList = gson.fromJson(sp.getString("kUserLatestWords", "[]"),List.class);
            List<String> words = new ArrayList<>();
            for (String string : wordList) {
                Word word = gson.fromJson(string, Word.class);
                words.add(word.word);
            }
            mSpeechAsk(activity, question, role, scene, language, voice, fileUpload, uid, TextUtils.join(", ", words), lastQ, lastA, callback);
        } else {
            mSpeechAsk(activity, question, role, scene, language, voice, fileUpload, uid, null, lastQ, lastA, callback);
        }
    }

    /**
     * The token is keyed on content. The reply is handled as in mSpeechAsk: a missing code means
     * success, a missing msg becomes "Server Updating", and parse failures report the raw reply.
     */
    public static void speechFunc(String content,
                                 String type,
                                 NetworkManagerSpeechCallback callback) {
        Map<String, String> params = new HashMap<>();
        String token = generateToken(content,null);
        params.put("token",token);
        params.put("content", content);
        params.put("type", type);

        NetManager.post("https://api.backend.example/aiword/speech/func",
                params,
                null,
                new NetManager.NetworkManagerCallback() {
                    @Override
                    public void complete(String res) {
                        try {
                            Map json = new Gson().fromJson(res, Map.class);
                            Double code = (Double)json.get("code");
                            if (code == null || code.equals(0.0)) {
                                callback.success((String)json.get("answer"),
                                        (String)json.get("question"),
                                        (String)json.get("soundData"));
                            } else {
                                String msg = (String)json.get("msg");
                                msg = TextUtils.isEmpty(msg) ? "Server Updating" : msg;
                                callback.fail(msg);
                            }
                        } catch (Exception e) {
                            callback.fail(res);
                        }
                    }

                    @Override
                    public void failed(String error) {
                        callback.fail(error.toString());
                    }
                });
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. An empty file gives a zero-length array,
     * and null is returned if opening or reading throws, so callers must check for null.
     */
    public static byte[] getByteArrayFromAudio(String filePath) {
        try {
            FileInputStream in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Log.d("mylog", e.toString());
        }
        return null;
    }

    /**
     * Saves the text as the verbose field of a new row. The save result and any error passed to
     * done are ignored.
     */
    public static void log(Context context, String log) {
        AIWord_Message message = new AIWord_Message();
        message.verbose = log;
        message.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

            }
        });
    }

    /**
     * The constructor points this row type at the table named message.
     */
    private static class AIWord_Message extends BmobObject {
        public String verbose;
        public AIWord_Message() {
            setTableName("message");
        }
    }

    /**
     * Creates only the last directory level when it is missing. The output path joins targetPath
     * and assetsFilePath with no separator, so "/data/x/" + "a.wav" gives "/data/x/a.wav", and
     * targetPath needs a trailing separator. Returns null if any step throws.
     */
    private static File copyFile(Context context, String assetsFilePath, String targetPath) {
        File fileDir = new File(targetPath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        try {
            InputStream inputStream = context.getAssets().open(assetsFilePath);
            String outFileName = targetPath + assetsFilePath;
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return new File(outFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
