/*
 * Gives typed access to the daily check screen: a MaterialCalendarView, a cover view, a done label
 * and a title. Both inflate overloads inflate the layout unattached and pass it to bind. bind
 * checks the four IDs in order, leaves the labelled block at the first one not found, and throws a
 * NullPointerException with that ID's resource name.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.lantalix.AIWord.R;

public final class ActivityDailyCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCalendarView calendar;

  /**
   * Typed only as View, so no widget-specific methods are available without a cast.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView title;

  private ActivityDailyCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCalendarView calendar, @NonNull View cover, @NonNull TextView done,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.cover = cover;
    this.done = done;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the caller adds the returned root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_check, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyCheckBinding bind(@NonNull View rootView) {
    // Records each ID just before its lookup, so the exception names the first view that failed.
    int id;
    missingId: {
      id = R.id.calendar;
      MaterialCalendarView calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.cover;
      View cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Built only after every lookup has returned non-null, which is why the fields can be marked
      // @NonNull.
      return new ActivityDailyCheckBinding((ConstraintLayout) rootView, calendar, cover, done,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
