/*
 * Binds the activity_story_list layout to typed references. inflate creates the view tree and
 * hands the root to bind. bind finds four children by id (a plain View, a ListView, the app's
 * NavigationBar and a SmartRefreshLayout) and wraps them with the ConstraintLayout root in an
 * object whose fields cannot be reassigned. Because bind throws instead of constructing when any
 * lookup fails, a returned instance always has all four references set.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityStoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SmartRefreshLayout refresher;

  private ActivityStoryListBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull ListView listView, @NonNull NavigationBar navigationBar,
      @NonNull SmartRefreshLayout refresher) {
    this.rootView = rootView;
    this.bar = bar;
    this.listView = listView;
    this.navigationBar = navigationBar;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating unattached with no parent, so the root has no container-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, and the root is attached by addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_story_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step records its id before searching, so on break id holds the first id not found, and
    // later views are not searched.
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
      // The result of findViewById is cast to NavigationBar at this assignment. A view of a
      // different class under this id therefore fails with ClassCastException, not with the
      // missing-view message.
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refresher;
      SmartRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      return new ActivityStoryListBinding((ConstraintLayout) rootView, bar, listView,
          navigationBar, refresher);
    }
    // The failed id becomes a name such as com.lantalix.AIWord:id/refresher, carried by a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
