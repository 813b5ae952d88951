/*
 * Gives typed access to the font setting screen: a bar, a navigation bar, a sample text and three
 * included slider cells for size, space and weight. Both inflate overloads inflate unattached and
 * then call bind. bind finds each ID in order and throws a NullPointerException naming the first
 * missing one. Each included cell is bound through CellSettingSliderBinding.bind, so the three
 * fields share one binding type and differ only by include ID.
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

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityFontSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView sample;

  /**
   * Binding of an included slider cell; space and weight below use the same type for their own
   * includes.
   */
  @NonNull
  public final CellSettingSliderBinding size;

  @NonNull
  public final CellSettingSliderBinding space;

  @NonNull
  public final CellSettingSliderBinding weight;

  private ActivityFontSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull NavigationBar navigationBar, @NonNull TextView sample,
      @NonNull CellSettingSliderBinding size, @NonNull CellSettingSliderBinding space,
      @NonNull CellSettingSliderBinding weight) {
    this.rootView = rootView;
    this.bar = bar;
    this.navigationBar = navigationBar;
    this.sample = sample;
    this.size = size;
    this.space = space;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the addView below attaches the view when that is
    // requested.
    View root = inflater.inflate(R.layout.activity_font_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSettingBinding bind(@NonNull View rootView) {
    // Last ID looked up, reported by the exception if the lookup came back null.
    int id;
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.sample;
      TextView sample = rootView.findViewById(id);
      if (sample == null) {
        break missingId;
      }

      id = R.id.size;
      // An include is found as a plain View, then bound; a failure inside
      // CellSettingSliderBinding.bind propagates from that call.
      View size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }
      CellSettingSliderBinding binding_size = CellSettingSliderBinding.bind(size);

      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }
      // Each include gets its own binding instance, so the three cells never share view
      // references.
      CellSettingSliderBinding binding_space = CellSettingSliderBinding.bind(space);

      id = R.id.weight;
      View weight = rootView.findViewById(id);
      if (weight == null) {
        break missingId;
      }
      CellSettingSliderBinding binding_weight = CellSettingSliderBinding.bind(weight);

      // Created only after all six lookups and the three nested binds have succeeded.
      return new ActivityFontSettingBinding((ConstraintLayout) rootView, bar, navigationBar, sample,
          binding_size, binding_space, binding_weight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
