/*
 * Tests the Books tab of the launcher: the cards shown for the learning language, the review count
 * after a wrong word is added, and the language sheet under the left navigation button. It also
 * covers book order when ranks are equal and the card and login button backgrounds. Most tests set
 * a book's fields through UserDataManager.share().book and then open the dashboard with
 * Books.open. Views are read as text through TestSupport.texts, and one test runs inside
 * TestSupport.ownServer with its two rows saved before the launcher starts.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.NavigationBar;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** J2: the Books tab lists the learning language's books; the left button switches the language. */
@RunWith(RobolectricTestRunner.class)
public class BookListFragmentTest {

    @Test
    public void listsTheLearningLanguagesBooksAndSwitchesLanguage() {
        // Ranks are set before the dashboard opens, so the cards are built from these values.
        UserDataManager.share().book("CET4luan_1").currentRank = 1;
        UserDataManager.share().book("n5n4").currentRank = 0;
        DashboardActivity dashboard = Books.open();
        View tab = dashboard.findViewById(R.id.fragment_item);
        // The texts come in view order: title, subtitle, progress, review count and the story
        // entry, then the language button and check-in.
        assertEquals(Arrays.asList("CET 4", "CET-4 Core Words", "Learned 10 / 40", "0 to review", "Story",
                "Learning English", "\uD83D\uDDD3 Check in"), TestSupport.texts(tab));

        // a wrong word of the book goes into its review table; a pull down reloads the cards
        Word wrong = new Word();
        wrong.objectId = "wd_cet4_0_0";
        wrong.word = "umbrella";
        UserDataManager.addWord(dashboard, wrong, "CET4luan_1");
        View refresher = dashboard.findViewById(R.id.refresher);
        long now = SystemClock.uptimeMillis();
        // A touch down at y 20 and a touch up at y 600 fifty milliseconds later, with no move
        // events between them, make the pull that reloads the cards.
        refresher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        refresher.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 600, 0));
        TestSupport.waitUntil("the review count", () -> TestSupport.texts(tab).contains("1 to review"));

        NavigationBar nav = dashboard.findViewById(R.id.navigation_bar);
        // The left button opens a sheet of six language entries; the current language's entry is
        // wrapped in extra characters, which the second test expects on none of them.
        nav.leftTextBtn.performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> texts = TestSupport.texts(sheet);
        assertTrue(texts.containsAll(Arrays.asList("○o｡ \uD83C\uDDEC\uD83C\uDDE7 ｡o○", "\uD83C\uDDEF\uD83C\uDDF5",
                "\uD83C\uDDE9\uD83C\uDDEA", "\uD83C\uDDF0\uD83C\uDDF7", "\uD83C\uDDEA\uD83C\uDDF8", "\uD83C\uDDEB\uD83C\uDDF7")));
        // Tapping this entry sets the language to jp, and the cards reload afterwards, so the test
        // waits for the new book's title.
        Books.find(sheet, "\uD83C\uDDEF\uD83C\uDDF5").performClick();
        assertEquals("jp", UserDataManager.share().currentLanguage(dashboard));
        TestSupport.waitUntil("the Japanese books", () -> TestSupport.texts(tab).contains("JLPT N5 & N4"));
        assertEquals(Arrays.asList("N5 & N4", "JLPT N5 & N4", "Learned 0 / 40", "0 to review", "Story",
                "Learning Japanese", "\uD83D\uDDD3 Check in"), TestSupport.texts(tab));
    }

    /** A stored language outside the list is shown as the first one, and the sheet marks none. */
    @Test
    public void aLanguageOutsideTheListShowsAsTheFirst() {
        TestSupport.server();
        TestSupport.agreed();
        // "en" is written straight to preferences before the launcher starts; the button still
        // reads "Learning English", and no entry in the sheet carries the wrapping characters.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "en").commit();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        NavigationBar nav = dashboard.findViewById(R.id.navigation_bar);
        assertEquals("Learning English", nav.leftTextBtn.getText().toString());
        nav.leftTextBtn.performClick();
        List<String> texts = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("\uD83C\uDDEC\uD83C\uDDE7", "\uD83C\uDDEF\uD83C\uDDF5",
                "\uD83C\uDDE9\uD83C\uDDEA", "\uD83C\uDDF0\uD83C\uDDF7", "\uD83C\uDDEA\uD83C\uDDF8", "\uD83C\uDDEB\uD83C\uDDF7")));
    }

    /** Two books outside the language's key list, neither opened yet, keep their order on each return to the tab. */
    @Test
    public void booksOfEqualRankKeepTheirOrder() {
        // Only these two fr rows are saved on this server, so the two books share a rank and
        // neither has been opened.
        TestSupport.ownServer(() -> {
            TestSupport.save("AIWord_Story_v2", "book", "DELF_A1", "lang", "fr");
            TestSupport.save("AIWord_Story_v2", "book", "DELF_A2", "lang", "fr");
            RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "fr").commit();
            DashboardActivity dashboard = Books.open();
            ListView list = dashboard.findViewById(R.id.listView);
            TestSupport.waitUntil("both books", () -> list.getChildCount() == 2);
            List<String> order = titles(list);
            BottomNavigationView menu = dashboard.findViewById(R.id.id_bottom_menu);
            // Switching to the Me tab and back to Books rebuilds the list, and the order must be
            // the same before and after.
            menu.setSelectedItemId(R.id.tab_me);
            TestSupport.idle();
            menu.setSelectedItemId(R.id.tab_books);
            TestSupport.idle();
            assertEquals(order, titles(list));
        });
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void anUntouchedCardsWhiteStaysOnTheCard() {
        // With updatedAt set to 0, the card's background must keep its white colour.
        UserDataManager.share().book("CET4luan_1").updatedAt = 0;
        DashboardActivity dashboard = Books.open();
        View card = ((ListView) dashboard.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.card);
        assertEquals(Color.WHITE, ((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
        // the Me tab's login button is drawn from the same blue shape
        ((BottomNavigationView) dashboard.findViewById(R.id.id_bottom_menu)).setSelectedItemId(R.id.tab_me);
        TestSupport.idle();
        View login = Books.find(dashboard.getWindow().getDecorView(), dashboard.getString(R.string.login));
        // The login button is found by its string resource text, and its shape must keep its own
        // colour.
        assertEquals(Color.parseColor("#4C84EE"), ((GradientDrawable) login.getBackground()).getColor().getDefaultColor());
    }
}
