// Part of the Bmob stand-in (cn.bmob.v3, not served): sends a request as JSON over HTTP POST to
// <aiword.server>/bmob/<op> of the local stand-in server on a background thread, and hands the
// answer to the caller's listener on the main thread. Without the aiword.server setting there is
// no server, and the listener gets a BmobException.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.exception.BmobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

final class BmobClient {

    private BmobClient() {
    }

    /** Only the HTTP exchange runs on the background thread; parse and done run on the main thread. */
    abstract static class Answer<T> {
        abstract T parse(JSONObject answer) throws Exception;

        abstract void done(T value, BmobException e);
    }

    /** The running application (the app never hands its context to Bmob), or null. */
    static Object application() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static <T> void request(final String op, final JSONObject body, final Answer<T> answer) {
        final Object asker = application();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                BmobException error = null;
                try {
                    reply = post(op, body);
                } catch (BmobException e) {
                    error = e;
                } catch (Exception e) {
                    error = new BmobException(9016, e.toString());
                }
                final JSONObject received = reply;
                final BmobException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // an answer outliving the app that asked reaches nobody
                        if (application() != asker) {
                            return;
                        }
                        T value = null;
                        BmobException err = failure;
                        if (err == null) {
                            try {
                                value = answer.parse(received);
                            } catch (BmobException e) {
                                err = e;
                            } catch (Exception e) {
                                err = new BmobException(9016, e.toString());
                            }
                        }
                        answer.done(value, err);
                    }
                });
            }
        }, "bmob-request").start();
    }

    /** Reports an error without a request, still on the main thread after the call returns. */
    static <T> void fail(final Answer<T> answer, final BmobException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.done(null, e);
            }
        });
    }

    private static JSONObject post(String op, JSONObject body) throws Exception {
        String base = System.getProperty("aiword.server");
        if (base == null || base.isEmpty()) {
            throw new BmobException(9016, "The network is not available: no aiword.server is set for the Bmob stand-in");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/bmob/" + op).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (in != null && (n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        connection.disconnect();
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        if (answer.has("error") || status >= 400) {
            throw new BmobException(answer.optInt("code", status), answer.optString("error", "HTTP " + status));
        }
        return answer;
    }

    /** A value as the server stores it: dates and pointers as typed objects, lists as arrays. */
    static Object toJson(Object value) throws Exception {
        if (value instanceof BmobDate) {
            JSONObject date = new JSONObject();
            date.put("__type", "Date");
            date.put("iso", ((BmobDate) value).getDate());
            return date;
        }
        if (value instanceof BmobPointer) {
            JSONObject pointer = new JSONObject();
            pointer.put("__type", "Pointer");
            pointer.put("className", ((BmobPointer) value).getClassName());
            pointer.put("objectId", ((BmobPointer) value).getObjectId());
            return pointer;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return object;
        }
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Number || value instanceof String || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }
}
