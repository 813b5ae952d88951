/*
 * Lets the user record one check-in per day on a calendar and keeps a running total of check-ins.
 * Check-in times are stored as a JSON list of millisecond strings in the "default"
 * SharedPreferences, capped at 31 entries. The static helpers read that list so other screens can
 * show the state. Pressing done after a new check-in saves the list and raises the total. After a
 * one-second pause it finishes with a non-null result Intent, which the caller uses to refresh its
 * label.
 */
package com.lantalix.AIWord.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.lantalix.AIWord.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyCheckActivity extends BaseActivity {
    /**
     * Millisecond timestamps as strings, oldest first; isTodayChecked relies on the newest being
     * last.
     */
    private List<String> checkedDates = new ArrayList<String>();
    private MaterialCalendarView calendar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_daily_check);
        super.onCreate(savedInstanceState);

        // consume clicks on the cover so they don't reach views underneath
        findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        calendar = findViewById(R.id.calendar);
        calendar.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay calendarDay) {
                // Adds one to the month so a zero-based month index of 0 displays as 1.
                return String.valueOf(calendarDay.getYear()) + "-" + String.valueOf(calendarDay.getMonth() + 1);
            }
        });
        for (Date date : checkDates(this)){
            checkedDates.add(String.valueOf(date.getTime()));
            calendar.setDateSelected(date,true);
        }

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already checked today: close without a result, so the caller does not reload.
                if (isTodayChecked(DailyCheckActivity.this)) {
                    finish();
                    return;
                }
                TextView textView = findViewById(R.id.done);
                // The listener is removed at once so a second tap during the one-second delay
                // cannot add another entry.
                textView.setOnClickListener(null);

                Date curTime = new Date(System.currentTimeMillis());
                checkedDates.add(String.valueOf(curTime.getTime()));
                // Keeps only the latest 31 timestamps by dropping the oldest; the total count in
                // kUserCheckCount is not capped.
                if (checkedDates.size() > 31) {
                    checkedDates.remove(0);
                }

                calendar.setDateSelected(curTime,true);
                // Runs before the new list is saved, so the label it sets from stored data is
                // still the unchecked one; the lines below then overwrite it.
                reloadData(true);

                SharedPreferences prefs = DailyCheckActivity.this.getSharedPreferences("default",MODE_PRIVATE);
                Gson gson = new Gson();
                prefs.edit().putString("kUserCheckDates", gson.toJson(checkedDates)).apply();


                textView.setText(getString(R.string.checked) + " ✓" );
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setBackgroundResource(R.drawable.shape_round_green);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The result code is RESULT_CANCELED, but the caller only checks for
                        // non-null data, so this still triggers its refresh.
                        setResult(Activity.RESULT_CANCELED,intent);
                        finish();
                    }
                }, 1000);
            }
        });

        reloadData(false);

    }
    /**
     * Re-adds the decorators so days are re-evaluated against the current selection. When add is
     * true it also increments and stores the total. For example, a stored count of 4 becomes 5 and
     * the title shows 5.
     */
    private void reloadData(boolean add){

        calendar.removeDecorators();
        calendar.addDecorators(new SelectedDecorator(), new TodayDecorator());

        TextView textView = findViewById(R.id.done);
        if (isTodayChecked(this)){
            textView.setText(R.string.ok);
        }else {
            textView.setText(R.string.check);
        }

        SharedPreferences prefs = DailyCheckActivity.this.getSharedPreferences("default",MODE_PRIVATE);
        int count = prefs.getInt("kUserCheckCount",0);
        if (add){
            count += 1;
            prefs.edit().putInt("kUserCheckCount",count).apply();
        }
        TextView titleView = findViewById(R.id.title);
        titleView.setText(String.format(getString(R.string.you_have_checked_d_days),count));
    }
    /**
     * True when the newest stored check-in is later than today's midnight in the device's time
     * zone; an empty list means false.
     */
    public static boolean isTodayChecked(Context context) {
        List<Date> dates = checkDates(context);
        if (dates.size() == 0){
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        Date todaybegin = calendar.getTime();

        Date last = dates.get(dates.size() - 1);
        return  (last.compareTo(todaybegin) > 0);
    }
    public static List<Date> checkDates(Context context){
        SharedPreferences prefs = context.getSharedPreferences("default",MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key parses as "[]", giving no dates. Entries are strings because they are
        // saved with String.valueOf, which is why Long.valueOf can parse them.
        List<String> stamps = gson.fromJson(prefs.getString("kUserCheckDates","[]"),List.class);
        List<Date> dates = new ArrayList<Date>();
        for (String stamp : stamps){
            Date date = new Date(Long.valueOf(stamp));
            dates.add(date);
        }
        return dates;
    }

    private class TodayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Marks today only while it is not selected, so SelectedDecorator's look wins once
            // today is checked in.
            return day.equals(CalendarDay.today()) && (!calendar.getSelectedDates().contains(day));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getDrawable(R.drawable.shape_calendar_today));
        }
    }
    private class SelectedDecorator implements DayViewDecorator  {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (calendar.getSelectedDates().contains(day)){
                return true;
            }else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(getDrawable(R.drawable.shape_calendar_selected));
        }
    }
}
