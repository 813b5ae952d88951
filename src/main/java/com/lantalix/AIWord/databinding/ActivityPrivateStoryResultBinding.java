/*
 * Gives typed references to the six views of the activity_private_story_result layout: a bar, a
 * done TextView, a ListView and three star ImageViews. inflate creates the layout and passes its
 * root to bind. bind fetches each view once, so callers read fields instead of searching the tree
 * again.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityPrivateStoryResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final TextView done;

  @NonNull
  public final ListView list;

  /**
   * star1, star2 and star3 are separate fields checked in numeric order, so a layout lacking both
   * star2 and star3 reports star2.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  private ActivityPrivateStoryResultBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView done, @NonNull ListView list, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3) {
    this.rootView = rootView;
    this.bar = bar;
    this.done = done;
    this.list = list;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateStoryResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateStoryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the inflater returns the new root and not the parent. That
    // root is what bind expects.
    View root = inflater.inflate(R.layout.activity_private_story_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateStoryResultBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id holding the missing ID. Only a full
    // pass of all six lookups reaches the return.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      // The binding keeps the same view objects found above rather than copies of them.
      return new ActivityPrivateStoryResultBinding((ConstraintLayout) rootView, bar, done, list,
          star1, star2, star3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
