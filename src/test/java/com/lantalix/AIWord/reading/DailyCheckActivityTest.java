/*
 * Drives the check-in journey under Robolectric: it seeds SharedPreferences with one check-in a
 * day back, opens the Books tab through Books.open, follows the navigation bar's right button into
 * DailyCheckActivity, and checks the calendar, the stored count and the button texts before and
 * after "done". Robolectric only records the activities an app starts, so the test builds the
 * check-in screen from the recorded intent and hands its result back to the dashboard itself. A
 * second screen built from the same intent shows that a repeat tap only closes.
 */
package com.lantalix.AIWord.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lantalix.AIWord.Activity.DailyCheckActivity;
import com.lantalix.AIWord.Activity.DashboardActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.NavigationBar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** J3: the Books tab's right button opens the check-in, which records today once. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckActivityTest {

    @Test
    public void checkingInRecordsTodayOnce() {
        // Check-in dates are kept as a JSON array of millisecond timestamps written as strings,
        // with the count stored beside them; commit writes at once, so the dashboard built next
        // reads them.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE);
        // One day back, so the calendar has a marked day to show while today is still open to
        // check in.
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        prefs.edit().putString("kUserCheckDates", "[\"" + yesterday + "\"]").putInt("kUserCheckCount", 1).commit();
        DashboardActivity dashboard = Books.open();
        NavigationBar nav = dashboard.findViewById(R.id.navigation_bar);
        assertEquals("\uD83D\uDDD3 Check in", nav.rightTextBtn.getText().toString());

        nav.rightTextBtn.performClick();
        // The start is taken off Robolectric's record here; its intent is reused for both check-in
        // screens below.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        DailyCheckActivity check = Robolectric.buildActivity(DailyCheckActivity.class, started.intent).setup().get();
        MaterialCalendarView calendar = check.findViewById(R.id.calendar);
        // The seeded timestamp comes back as a selected calendar day, so the stored date was read
        // and parsed.
        assertTrue(calendar.getSelectedDates().contains(CalendarDay.from(new Date(yesterday))));
        TextView done = check.findViewById(R.id.done);
        assertEquals("Check in", done.getText().toString());

        done.performClick();
        assertEquals("Checked in ✓", done.getText().toString());
        assertEquals(R.drawable.shape_round_green, shadowOf(done.getBackground()).getCreatedFromResId());
        assertTrue(calendar.getSelectedDates().contains(CalendarDay.today()));
        // The count goes from the seeded 1 to 2, one more for today.
        assertEquals(2, prefs.getInt("kUserCheckCount", 0));
        assertTrue(DailyCheckActivity.isTodayChecked(check));
        // Running the main looper one second ahead lets the delayed close run; without it the
        // screen would not yet be finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(check.isFinishing());
        // The check-in's result code and intent are passed back to the dashboard, which then
        // relabels its right button.
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        TestSupport.idle();
        assertEquals("\uD83D\uDDD3 Checked in ✓", nav.rightTextBtn.getText().toString());

        // checked in already: "done" only closes
        DailyCheckActivity again = Robolectric.buildActivity(DailyCheckActivity.class, started.intent).setup().get();
        again.findViewById(R.id.done).performClick();
        assertTrue(again.isFinishing());
        assertEquals(2, prefs.getInt("kUserCheckCount", 0));
        // Two dates, yesterday and today: the second tap did not add today again.
        assertEquals(2, DailyCheckActivity.checkDates(again).size());
    }
}
