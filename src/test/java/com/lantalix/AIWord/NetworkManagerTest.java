/*
 * Calls NetworkManager's static request methods against the shared test server and against a
 * throwaway local HTTP server. One callback records the outcome, storing success's result or
 * fail's message in two fields. generate() blocks until either field is set, and stories() then
 * reads the "AIWord_uStory" rows for the uid that was sent, so the tests can check what was
 * stored.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lantalix.AIWord.Model.NetworkManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** NetworkManager.generateStory: the AI server writes the story for what the token carries. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private String success;
    private String fail;
    /**
     * One callback serves every call in a test; JUnit makes a new instance for each test, so both
     * fields start as null each time.
     */
    private final NetworkManager.NetworkManagerCallback callback = new NetworkManager.NetworkManagerCallback() {
        @Override
        public void success(String result) {
            success = result;
        }

        @Override
        public void fail(String error) {
            fail = error;
        }
    };

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void generatedStoryIsStoredForTheUidBookAndLanguageSent() {
        generate("雨|傘|駅", "i3-generate", "n5n4", "Japanese");
        assertNull(fail);
        List<Map<String, Object>> rows = stories("i3-generate");
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        assertEquals("雨|傘|駅", row.get("words"));
        // The language "Japanese" is stored as "jp".
        assertEquals("jp", row.get("lang"));
        assertEquals("n5n4", row.get("book"));
        // A newly generated story is not yet "done" and carries no repeat or lastDate fields.
        assertNotEquals("done", row.get("stage"));
        assertFalse(row.containsKey("repeat") || row.containsKey("lastDate"));
    }

    @Test
    public void failingAnswerReachesFail() {
        // Empty words make the server reply with the "no words given" failure and store no row.
        generate("", "i3-generate-fail", null, "English");
        assertNull(success);
        assertEquals("no words given", fail);
        assertEquals(0, stories("i3-generate-fail").size());
    }

    /** A backend behind a gateway that answers with a plain-text page instead of JSON. */
    @Test
    public void askAnswerThatIsNotJsonReachesFail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] body = "Server Updating".getBytes(StandardCharsets.UTF_8);
            // A 200 status with a body that is not JSON; fail must still be reached, so a reply
            // that cannot be parsed does not count as success.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gateway.start();
        System.setProperty("aiword.server", "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            NetworkManager.ask("How are you?", callback);
            TestSupport.waitUntil("the gateway", () -> success != null || fail != null);
        } finally {
            // Points requests back at the shared test server so later tests reach it.
            System.setProperty("aiword.server", TestSupport.server().baseUrl());
            gateway.stop(0);
        }
        assertNull(success);
        assertNotNull(fail);
    }

    private void generate(String words, String uid, String book, String lang) {
        NetworkManager.generateStory(words, uid, book, "SCP", lang, callback);
        // Blocks until the callback has set either field.
        TestSupport.waitUntil("the AI server", () -> success != null || fail != null);
    }

    private static List<Map<String, Object>> stories(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_uStory")) {
            if (uid.equals(row.get("uid"))) out.add(row);
        }
        return out;
    }
}
