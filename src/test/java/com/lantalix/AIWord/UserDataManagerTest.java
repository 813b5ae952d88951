/*
 * Checks that UserDataManager keeps each book's reading rank on the device and, for a logged-in
 * user, on the server. Each test sets a rank on the shared manager, saves, overwrites the rank in
 * memory, then loads and expects the saved value back. The server test checks the user row's
 * "verbose" column directly, then logs out and back in to load it. A third test covers SCDB tables
 * whose key column comes last or stands alone.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import cn.bmob.v3.BmobUser;

import com.lantalix.AIWord.ViewModel.SCDB;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The reading progress of the books: kept on the device, and on the server for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * share() returns one manager for the whole JVM, so ranks set in one test stay visible in
     * later ones unless overwritten.
     */
    private final UserDataManager manager = UserDataManager.share();

    @Test
    public void progressSavesAndLoads() {
        // The rank is set, saved, then overwritten with 0, so reading 2 afterwards can only come
        // from the saved data.
        manager.book("CET4luan_1").currentRank = 2;
        manager.save(context);
        manager.book("CET4luan_1").currentRank = 0;
        assertTrue(load(false));
        assertEquals(2, manager.book("CET4luan_1").currentRank);
    }

    @Test
    public void progressRoundTripsThroughTheServerForALoggedInUser() {
        // Logging in through TestSupport creates or reuses the user "i3-progress" on the shared
        // server, giving this test a user of its own.
        TestSupport.login("i3-progress");
        String id = BmobUser.getCurrentUser().getObjectId();
        manager.book("CET4luan_1").currentRank = 3;
        manager.book("n5n4").currentRank = 0;
        // The save reaches the server asynchronously, so the test polls the stored user row for
        // the book key.
        manager.saveToServer(context);
        TestSupport.waitUntil("the progress on the server", () -> String.valueOf(user(id).get("verbose")).contains("CET4luan_1"));
        // A book still at rank 0 is left out of the stored progress.
        assertFalse(String.valueOf(user(id).get("verbose")).contains("n5n4"));

        // on another start without the progress, the user logs in again and loads it
        BmobUser.logOut();
        // Resetting the rank after logging out means the 3 checked below can only come from the
        // server.
        manager.book("CET4luan_1").currentRank = 0;
        TestSupport.login("i3-progress");
        assertTrue(load(true));
        assertEquals(3, manager.book("CET4luan_1").currentRank);
    }

    @Test
    public void tablesWhoseKeyComesLastOrAloneTakeRows() {
        // A bare Activity is enough to give SCDB a context for its database.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentValues values = new ContentValues();
        values.put("id", "w1");
        values.put("word", "apple"); // the key: last in the values' key order
        // With "word" given as the key column, the row is later found by that key, not by "id".
        assertTrue(SCDB.insertIntoTable(activity, "by_word", values, "word"));
        assertEquals("w1", SCDB.getFromTable(activity, "by_word", "word", "apple").get(0).get("id"));
        ContentValues id = new ContentValues();
        id.put("id", "w2");
        // A table whose only column is its key still takes a row, so it counts one.
        assertTrue(SCDB.insertIntoTable(activity, "ids", id, "id"));
        assertEquals(1, SCDB.getCountOfTable(activity, "ids"));
    }

    /**
     * Returns whether the callback has already run when the load call returns; nothing here waits
     * or idles the looper, so a callback that comes later reads as false.
     */
    private boolean load(boolean fromServer) {
        final boolean[] loaded = {false};
        UserDataManager.UserDataManagerCallback callback = new UserDataManager.UserDataManagerCallback() {
            @Override
            public void callback() {
                loaded[0] = true;
            }
        };
        if (fromServer) {
            manager.loadFromServer(context, callback);
        } else {
            manager.load(context, callback);
        }
        return loaded[0];
    }

    /**
     * Looks the user up by objectId in the server's "_User" rows and fails the test when no such
     * row exists.
     */
    private static Map<String, Object> user(String id) {
        for (Map<String, Object> row : TestSupport.server().rows("_User")) {
            if (id.equals(row.get("objectId"))) return row;
        }
        throw new AssertionError("no user " + id);
    }
}
