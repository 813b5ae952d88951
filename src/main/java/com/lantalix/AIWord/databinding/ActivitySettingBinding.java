/*
 * Binds the settings layout's bar, listView and navigationBar to final fields, in the same way as
 * the push setting binding but for activity_setting. Either inflate overload inflates the layout
 * and passes its root to bind. bind checks each ID in order and throws on the first absent one.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull ListView listView, @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.bar = bar;
    this.listView = listView;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView, which fails if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so leaving this block early lets the code below name
    // the exact view that was not found.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws before any binding exists.
      return new ActivitySettingBinding((ConstraintLayout) rootView, bar, listView, navigationBar);
    }
    // Converts the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
