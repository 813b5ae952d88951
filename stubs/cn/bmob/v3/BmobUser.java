// Stand-in for Bmob's BmobUser (cn.bmob.v3, not served): a row of the stand-in server's _User
// table. The signed-in user is kept in the application's SharedPreferences ("bmob_stand_in"), so
// it stays signed in across app starts until logOut.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;

import org.json.JSONObject;

import java.util.Iterator;

public class BmobUser extends BmobObject {

    private static final String KEY = "currentUser";
    /** Only when there is no application to keep it in. */
    private static String memoryUser;

    public BmobUser() {
        setTableName("_User");
    }

    /** A sign-in through another service: its type ("weixin"), token, lifetime and user id. */
    public static class BmobThirdUserAuth {
        final String snsType;
        final String accessToken;
        final String expiresIn;
        final String userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }
    }

    private static SharedPreferences prefs() {
        Object app = BmobClient.application();
        return app == null ? null : ((Context) app).getSharedPreferences("bmob_stand_in", Context.MODE_PRIVATE);
    }

    private static synchronized JSONObject stored() {
        SharedPreferences sp = prefs();
        String text = sp != null ? sp.getString(KEY, null) : memoryUser;
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized void store(JSONObject user) {
        SharedPreferences sp = prefs();
        String text = user == null ? null : user.toString();
        if (sp == null) {
            memoryUser = text;
        } else if (text == null) {
            sp.edit().remove(KEY).apply();
        } else {
            sp.edit().putString(KEY, text).apply();
        }
    }

    public static BmobUser getCurrentUser() {
        JSONObject user = stored();
        if (user == null) {
            return null;
        }
        BmobUser current = new BmobUser();
        current.setObjectId(user.optString("objectId", null));
        return current;
    }

    public static <T> T getCurrentUser(Class<T> cls) {
        return cls.cast(getCurrentUser());
    }

    /** A column of the signed-in user as last read from the server; numbers come as Double. */
    public static Object getObjectByKey(String key) {
        JSONObject user = stored();
        Object value = user == null ? null : user.opt(key);
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    public static void logOut() {
        store(null);
    }

    /** Reads the signed-in user again from the server and keeps it; the listener gets the user. */
    public static <T> void fetchUserInfo(final FetchUserInfoListener<T> listener) {
        BmobClient.Answer<T> answer = new BmobClient.Answer<T>() {
            @Override
            @SuppressWarnings("unchecked")
            T parse(JSONObject answer) {
                store(answer);
                return (T) getCurrentUser();
            }

            @Override
            void done(T value, BmobException e) {
                listener.done(value, e);
            }
        };
        BmobUser current = getCurrentUser();
        if (current == null) {
            BmobClient.fail(answer, new BmobException(9024, "not logged in"));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("table", "_User");
            body.put("objectId", current.getObjectId());
        } catch (Exception e) {
            BmobClient.fail(answer, new BmobException(9015, e.toString()));
            return;
        }
        BmobClient.request("get", body, answer);
    }

    /** Signs in the one user of this sns type and user id (made on first sign-in) and keeps it. */
    public static <T> void loginWithAuthData(BmobThirdUserAuth auth, final LogInListener<T> listener) {
        BmobClient.Answer<T> answer = new BmobClient.Answer<T>() {
            @Override
            @SuppressWarnings("unchecked")
            T parse(JSONObject answer) {
                store(answer);
                return (T) answer;
            }

            @Override
            void done(T value, BmobException e) {
                listener.done(value, e);
            }
        };
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("access_token", auth.accessToken);
            data.put("expires_in", auth.expiresIn);
            data.put("openid", auth.userId);
            JSONObject authData = new JSONObject();
            authData.put(auth.snsType, data);
            body.put("authData", authData);
        } catch (Exception e) {
            BmobClient.fail(answer, new BmobException(9015, e.toString()));
            return;
        }
        BmobClient.request("login", body, answer);
    }

    /** The signed-in user's kept copy takes the columns the server has just stored. */
    @Override
    void updated(String objectId, JSONObject data) throws Exception {
        synchronized (BmobUser.class) {
            JSONObject user = stored();
            if (user == null || !objectId.equals(user.optString("objectId"))) {
                return;
            }
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                user.put(key, data.get(key));
            }
            store(user);
        }
    }
}
