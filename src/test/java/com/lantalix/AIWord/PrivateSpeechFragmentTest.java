/*
 * Exercises the Speaking tab inside a launched DashboardActivity: recording a voice turn, the
 * stored history and its row actions, the adapter's pending and interrupted rows, the scene picker
 * in PrivateSceneActivity, failed answers, and an interrupted question whose answer arrives late.
 * openTab sets the dashboard and tab fields that the helpers read. last() scrolls the conversation
 * list to its final row and returns one of its bubbles, and userRow reads the user's
 * "AIWord_uSpeech" row from the test server. Every MediaPlayer created is collected in players, so
 * a test can tell which player an answer's audio used.
 */
package com.lantalix.AIWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Activity.Private.PrivateSceneActivity;
import com.lantalix.AIWord.Activity.Private.PrivateSpeechFragment;
import com.lantalix.AIWord.Activity.Setting.SoundSettingActivity;
import com.lantalix.AIWord.Model.Conversation;
import com.lantalix.AIWord.View.NavigationBar;
import com.lantalix.AIWord.ViewModel.PrivateSpeechAdapter;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J16, J17: the Speaking tab (PrivateSpeechFragment) and its scene picker (PrivateSceneActivity). */
@RunWith(RobolectricTestRunner.class)
public class PrivateSpeechFragmentTest {
    /** Where the tab records and keeps the answer's audio; the host needs the directory a device has. */
    private static final String WAV = "/sdcard/Android/data/com.lantalix.AIWord/tmp.wav";

    /**
     * The Robolectric application; it supplies the "default" preferences and the uid used in every
     * server row.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener set in setUp, in the order the players are created.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private DashboardActivity dashboard;
    private View tab;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.agreed();
        // Creates the directory and removes any earlier recording, so the wait for a file longer
        // than 44 bytes sees only this test's audio.
        new File(WAV).getParentFile().mkdirs();
        new File(WAV).delete();
        // Each new MediaPlayer is recorded; the WAV path is given a 1000 ms duration and no
        // preparation delay, so Robolectric's player can prepare and play it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WAV), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void openTab() {
        // A new dashboard on each call, so a test may open the tab more than once.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.id_bottom_menu)).setSelectedItemId(R.id.tab_speaking);
        TestSupport.idle();
        // If no PrivateSpeechFragment is found, tab keeps its previous value or null.
        for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivateSpeechFragment) tab = f.getView();
        }
    }

    /** A bubble (R.id.question or R.id.answer) of the last row of the conversation, scrolled to. */
    private View last(int bubble) {
        ListView list = tab.findViewById(R.id.listView);
        // Only rows on screen have child views; selecting the last position and idling lays the
        // final row out as the last child.
        list.setSelection(list.getCount() - 1);
        TestSupport.idle();
        return list.getChildAt(list.getChildCount() - 1).findViewById(bubble);
    }

    private static String text(View bubble, int id) {
        return ((TextView) bubble.findViewById(id)).getText().toString();
    }

    private String userRow(String column) {
        String uid = UserDataManager.uid(app);
        Object value = null;
        // Keeps the value from the last matching row in the order rows() returns them; the cast
        // requires the column to be a String or absent.
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_uSpeech")) {
            if (uid.equals(row.get("uid"))) value = row.get(column);
        }
        return (String) value;
    }

    @Test
    public void recordedTurnGetsItsAnswerWithRecentWordsAndAudio() throws Exception {
        // With the permission granted, the first tap starts recording instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A JSON array holding one JSON-encoded string for the word "voice"; the answer later
        // marks that word.
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit()
                .putString("kUserLatestWords", "[\"{\\\"word\\\":\\\"voice\\\"}\"]").commit();
        openTab();

        TextView speak = tab.findViewById(R.id.speech);
        speak.performClick();
        // While recording, the button offers to stop and send, and the recording indicator shows.
        assertEquals(app.getString(R.string.stop_send), speak.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recording).getVisibility());
        // The first 44 bytes are the WAV header, so a longer file means audio samples have been
        // written.
        TestSupport.waitUntil("recorded audio", () -> new File(WAV).length() > 44);
        try (RandomAccessFile wav = new RandomAccessFile(WAV, "r")) {
            byte[] header = new byte[44];
            wav.readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // WAV header fields: offset 22 is the channel count, 24 the sample rate and 34 the
            // bits per sample, so the recording is mono, 16 kHz and 16-bit.
            assertEquals(1, b.getShort(22));
            assertEquals(16000, b.getInt(24));
            assertEquals(16, b.getShort(34));
        }
        // The second tap stops the recording and sends it.
        speak.performClick();

        // The shown answer must both look like the server's voice reply and equal the stored
        // answer, so the row displays what was saved.
        TestSupport.waitUntil("the answer", () -> text(last(R.id.answer), R.id.content).startsWith("I heard your voice message")
                && text(last(R.id.answer), R.id.content).equals(userRow("answer")));
        assertEquals(userRow("question"), text(last(R.id.question), R.id.content));
        // For a voice turn the stored question is a placeholder giving the audio's size in bytes,
        // at least three digits.
        assertTrue(userRow("question"), userRow("question").matches("\\(voice, \\d{3,} bytes\\)"));
        assertEquals("1", userRow("speech"));  // a voice turn of a user without a chosen voice stays in voice mode
        Spanned answer = (Spanned) ((TextView) last(R.id.answer).findViewById(R.id.content)).getText();
        // The first colour span must cover exactly "voice", the recent word set in preferences.
        ForegroundColorSpan[] marks = answer.getSpans(0, answer.length(), ForegroundColorSpan.class);
        assertEquals("voice", answer.subSequence(answer.getSpanStart(marks[0]), answer.getSpanEnd(marks[0])).toString());
        // The answer's audio starts on its own, on the newest player.
        assertTrue(players.get(players.size() - 1).isPlaying());

        // Tapping the sound button creates a second player (2 in total) and plays the audio on it.
        last(R.id.answer).findViewById(R.id.sound).performClick();
        TestSupport.idle();
        assertEquals(2, players.size());
        assertTrue(players.get(1).isPlaying());
    }

    /** Saves a finished voice-mode turn of the user, as an earlier session left it. */
    private void storeTurn() {
        // A BmobObject given a table name is saved as a row of "AIWord_uSpeech".
        BmobObject turn = new BmobObject();
        turn.setTableName("AIWord_uSpeech");
        turn.setValue("uid", UserDataManager.uid(app));
        turn.setValue("speech", "1");
        turn.setValue("question", "i like aples");
        turn.setValue("answer", "Apples are sweet.");
        String[] saved = {null};
        turn.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
                // Only the id is kept; a failed save leaves saved[0] null, so the wait below never
                // ends on it.
                saved[0] = id;
            }
        });
        TestSupport.waitUntil("the stored turn", () -> saved[0] != null);
    }

    @Test
    public void storedTurnIsShownAndItsActionsWork() {
        storeTurn();
        openTab();
        // The history loads asynchronously, so the test waits until at least one row is laid out.
        TestSupport.waitUntil("the history", () -> ((ListView) tab.findViewById(R.id.listView)).getChildCount() > 0);
        assertEquals("i like aples", text(last(R.id.question), R.id.content));
        assertEquals("Apples are sweet.", text(last(R.id.answer), R.id.content));

        // The two func buttons and the hint act on the same row: the correction goes into the
        // question's detail, the translation is appended to the answer after a blank line, and the
        // hint goes into the answer's detail.
        last(R.id.question).findViewById(R.id.func).performClick();
        last(R.id.answer).findViewById(R.id.func).performClick();
        last(R.id.answer).findViewById(R.id.hint).performClick();
        TestSupport.waitUntil("correct, translate and hint", () -> text(last(R.id.question), R.id.detail).equals("I like aples.")
                && text(last(R.id.answer), R.id.content).equals("Apples are sweet.\n\n（中文）Apples are sweet.")
                && text(last(R.id.answer), R.id.detail).equals("Hint: answer in a full sentence with aples, like, i."));

        last(R.id.answer).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the answer alone, without the translation appended to the bubble.
        assertEquals("Apples are sweet.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        last(R.id.answer).findViewById(R.id.avatar).performClick();
        // Tapping the avatar opens the voice settings screen.
        assertEquals(SoundSettingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowShowsItsOwnTurnWhilePendingAndOnceInterrupted() {
        storeTurn();
        openTab();
        TestSupport.waitUntil("the history", () -> ((ListView) tab.findViewById(R.id.listView)).getChildCount() > 0);
        // The adapter's list is edited directly and redrawn with notifyDataSetChanged, with no
        // server involved.
        PrivateSpeechAdapter adapter = (PrivateSpeechAdapter) ((ListView) tab.findViewById(R.id.listView)).getAdapter();
        // The last index is the row of the stored turn.
        int row = adapter.conversations.size() - 1;

        // the row showing "i like aples" now shows a recorded question the server gave no text for
        Conversation recorded = new Conversation();
        // A recorded question with no question text; its bubble must show "" rather than the text
        // the row showed before.
        recorded.qSoundFile = WAV;
        recorded.answer = "Sure.";
        adapter.conversations.set(row, recorded);
        adapter.notifyDataSetChanged();
        assertEquals("", text(last(R.id.question), R.id.content));

        // a typed question waits for its answer while the list is redrawn: one dot a second
        Conversation pending = new Conversation();
        pending.question = "How are you?";
        adapter.conversations.set(row, pending);
        adapter.notifyDataSetChanged();
        // Laying out the row and then binding it again covers a redraw while the answer is
        // pending; one second later the text grows by exactly one dot, so the redraw did not leave
        // two loops writing into it.
        last(R.id.answer);
        adapter.notifyDataSetChanged();
        TextView answer = last(R.id.answer).findViewById(R.id.content);
        assertEquals(".", answer.getText().toString());
        // Advances the main looper's clock by one second, which runs one step of the dot loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("..", answer.getText().toString());

        // interrupted, it says so and no loop writes into it any more
        pending.isIgnoreAnswer = true;
        adapter.notifyDataSetChanged();
        last(R.id.answer);
        // Three seconds would have added dots if any loop were still writing into the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Interrupted", answer.getText().toString());
    }

    @Test
    public void chosenSceneSetsTheTitleAndOpensWithAnAITurn() {
        openTab();
        NavigationBar bar = tab.findViewById(R.id.navigation_bar);
        // The bar's right button opens the scene picker for a result.
        bar.rightTextBtn.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(PrivateSceneActivity.class.getName(), started.getComponent().getClassName());
        PrivateSceneActivity scene = Robolectric.buildActivity(PrivateSceneActivity.class, started).setup().get();

        // Clicks every TextView in the segment whose trimmed text is the travel label; findTexts
        // searches the whole subtree.
        for (View title : findTexts(scene.findViewById(R.id.segment), scene.getString(R.string.travel))) title.performClick();
        TestSupport.idle();
        RecyclerView grid = scene.findViewById(R.id.recycle);
        // The travel category lists four scenes.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        NavigationBar sceneBar = scene.findViewById(R.id.navigation_bar);
        // The title shows the scene's symbol, a space, and its localised name.
        assertEquals("\ud83c\udfe8 " + scene.getString(R.string.hotel_check_in), sceneBar.titleView.getText().toString());
        // The picker's right button confirms the choice and finishes it with the result.
        sceneBar.rightTextBtn.performClick();
        assertTrue(scene.isFinishing());
        shadowOf(dashboard).receiveResult(started, shadowOf(scene).getResultCode(), shadowOf(scene).getResultIntent());
        TestSupport.idle();

        // Back in the tab, the title shows only the scene's symbol.
        assertEquals("\ud83c\udfe8", bar.titleView.getText().toString());
        TestSupport.waitUntil("the AI's opening", () -> text(last(R.id.answer), R.id.content).contains("Hotel Check-in"));
        // The question bubble shows the scene-simulation string, the answer names the scene, and
        // the role is stored on the user's row.
        assertEquals(app.getString(R.string._scene_simulate_), text(last(R.id.question), R.id.content));
        assertEquals("Hotel Receptionist", userRow("role"));
    }

    @Test
    public void failedAnswerShowsErrorAndTheMessage() {
        openTab();
        ((NavigationBar) tab.findViewById(R.id.navigation_bar)).rightTextBtn.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        String server = System.getProperty("aiword.server");
        System.setProperty("aiword.server", "http://127.0.0.1:9");  // nothing answers there
        try {
            // The picker's result is built by hand instead of through PrivateSceneActivity, and it
            // is delivered while requests go nowhere.
            shadowOf(dashboard).receiveResult(started, 0, new Intent().putExtra("role", "Boss")
                    .putExtra("scene", "Office Meeting").putExtra("image", "x").putExtra("localize", "y"));
            TestSupport.waitUntil("the failure", () -> text(last(R.id.answer), R.id.content).equals("Error"));
        } finally {
            System.setProperty("aiword.server", server);
        }
        // The toast shows the exception's message.
        assertTrue(ShadowToast.showedToast("java.net.ConnectException: Connection refused"));
    }

    @Test
    public void lateAnswerOfAnInterruptedQuestionStaysOutOfTheNextOne() throws Exception {
        // A stored turn with no "speech" column, unlike storeTurn, so text mode has history to
        // show.
        TestSupport.save("AIWord_uSpeech", "uid", UserDataManager.uid(app), "question", "an earlier question", "answer", "An earlier answer.");
        openTab();
        tab.findViewById(R.id.keyboard).performClick();
        // getCount counts adapter items, which may not all be laid out yet.
        TestSupport.waitUntil("text mode's history", () -> ((ListView) tab.findViewById(R.id.listView)).getCount() > 0);
        TextView ask = tab.findViewById(R.id.speech);
        String server = System.getProperty("aiword.server");
        synchronized (TestSupport.server()) {  // the server answers nothing until the second question has failed
            // The first tap opens the prompt, and the result asks the first question.
            ask.performClick();
            shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, 0,
                    new Intent().putExtra("question", "first question"));
            // Waits until some thread's top frame is speechAsk, so the first request is under way
            // before the interruption.
            TestSupport.waitUntil("the first question held at the server", () -> Thread.getAllStackTraces().values().stream()
                    .anyMatch(stack -> stack.length > 0 && stack[0].getMethodName().equals("speechAsk")));
            // A tap while the answer is pending interrupts it; the next tap opens the prompt
            // again.
            ask.performClick();  // interrupts it
            ask.performClick();
            System.setProperty("aiword.server", "http://127.0.0.1:9");  // nothing answers there
            try {
                shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, 0,
                        new Intent().putExtra("question", "second question"));
                // The second question fails quickly against a port with no server while the first
                // is still held.
                TestSupport.waitUntil("the second's failure", () -> text(last(R.id.answer), R.id.content).equals("Error"));
            } finally {
                System.setProperty("aiword.server", server);
            }
        }
        // Once the lock is released the first question is answered and stored on the user's row.
        TestSupport.waitUntil("the first answered", () -> "first question".equals(userRow("question")));
        // Gives the late answer time to be posted, and idle runs it; the last row must still show
        // the second question and its Error.
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals("second question", text(last(R.id.question), R.id.content));
        assertEquals("Error", text(last(R.id.answer), R.id.content));
    }

    private static List<View> findTexts(View view, String text) {
        // Depth-first over the subtree, collecting every TextView whose trimmed text equals the
        // given text, nested ones included.
        List<View> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(findTexts(((ViewGroup) view).getChildAt(i), text));
        }
        return out;
    }
}
