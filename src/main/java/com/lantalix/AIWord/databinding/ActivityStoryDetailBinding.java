/*
 * Binds the story detail layout: the app's own PullToZoomListView, PrivateStoryPanel and
 * NavigationBar, the previous, start and next text views, a recorder image and a bottom container.
 * Either inflate overload inflates activity_story_detail and hands the root to bind. bind looks up
 * the IDs in order, throws on the first missing one, and otherwise builds the object. The root
 * field and getRoot return the same object.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;
import com.lantalix.AIWord.View.PrivateStoryPanel;
import com.lantalix.AIWord.View.PullToZoomListView;

public final class ActivityStoryDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final ConstraintLayout bottomBg;

  /**
   * Declared as PullToZoomListView, so the view with the listView ID must be that class or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final PullToZoomListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView next;

  @NonNull
  public final PrivateStoryPanel panel;

  @NonNull
  public final TextView previous;

  @NonNull
  public final ImageView recorder;

  /**
   * The same instance that getRoot returns, not a separate child view; bind fills it by casting
   * rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView start;

  private ActivityStoryDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull ConstraintLayout bottomBg, @NonNull PullToZoomListView listView,
      @NonNull NavigationBar navigationBar, @NonNull TextView next, @NonNull PrivateStoryPanel panel,
      @NonNull TextView previous, @NonNull ImageView recorder, @NonNull ConstraintLayout root,
      @NonNull TextView start) {
    this.rootView = rootView;
    this.bar = bar;
    this.bottomBg = bottomBg;
    this.listView = listView;
    this.navigationBar = navigationBar;
    this.next = next;
    this.panel = panel;
    this.previous = previous;
    this.recorder = recorder;
    this.root = root;
    this.start = start;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, addView below attaches
    // the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_story_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById so the message below names the view that was not found.
    // The cast for root does not touch id.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.bottom_bg;
      ConstraintLayout bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.listView;
      PullToZoomListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.panel;
      PrivateStoryPanel panel = rootView.findViewById(id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.previous;
      TextView previous = rootView.findViewById(id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.recorder;
      ImageView recorder = rootView.findViewById(id);
      if (recorder == null) {
        break missingId;
      }

      // The "root" view is the layout's root itself
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Looked up after root is cast, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before start is checked.
      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      // rootView is passed twice, as the private rootView and as the public root field.
      return new ActivityStoryDetailBinding((ConstraintLayout) rootView, bar, bottomBg, listView,
          navigationBar, next, panel, previous, recorder, root, start);
    }
    // Reports the first missing ID by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
