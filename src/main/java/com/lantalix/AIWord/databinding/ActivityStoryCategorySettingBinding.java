/*
 * Binds the story category settings layout: two labels (disabled and storyCategories), each with a
 * TagContainerLayout from the androidtagview library, plus the bar and navigation bar. Either
 * inflate overload inflates the layout and passes its root to bind. bind resolves the six IDs in
 * order and throws on the first missing one, so an instance exists only when every field is set.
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

import co.lujun.androidtagview.TagContainerLayout;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityStoryCategorySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final TextView disabled;

  /**
   * A tag container paired with the disabled label; declared as TagContainerLayout, so the view
   * with this ID must be that library class or bind fails on the cast.
   */
  @NonNull
  public final TagContainerLayout disabledRecycle;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView storyCategories;

  /**
   * The tag container paired with the storyCategories label, subject to the same class requirement
   * as disabledRecycle.
   */
  @NonNull
  public final TagContainerLayout storyCategoriesRecycle;

  private ActivityStoryCategorySettingBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView disabled, @NonNull TagContainerLayout disabledRecycle,
      @NonNull NavigationBar navigationBar, @NonNull TextView storyCategories,
      @NonNull TagContainerLayout storyCategoriesRecycle) {
    this.rootView = rootView;
    this.bar = bar;
    this.disabled = disabled;
    this.disabledRecycle = disabledRecycle;
    this.navigationBar = navigationBar;
    this.storyCategories = storyCategories;
    this.storyCategoriesRecycle = storyCategoriesRecycle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryCategorySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryCategorySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is always the layout root; attaching
    // happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_story_category_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryCategorySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before findViewById, so after a break id identifies the missing view.
    // For example, if disabled_recycle is absent, that ID is reported and navigation_bar is never
    // searched.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.disabled;
      TextView disabled = rootView.findViewById(id);
      if (disabled == null) {
        break missingId;
      }

      id = R.id.disabled_recycle;
      TagContainerLayout disabledRecycle = rootView.findViewById(id);
      if (disabledRecycle == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.story_categories;
      TextView storyCategories = rootView.findViewById(id);
      if (storyCategories == null) {
        break missingId;
      }

      id = R.id.story_categories_recycle;
      TagContainerLayout storyCategoriesRecycle = rootView.findViewById(id);
      if (storyCategoriesRecycle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast demands a ConstraintLayout root.
      return new ActivityStoryCategorySettingBinding((ConstraintLayout) rootView, bar, disabled,
          disabledRecycle, navigationBar, storyCategories, storyCategoriesRecycle);
    }
    // Turns the failing ID into its resource name and throws, so no partly bound object is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
