/*
 * Wraps the cell_story_detail_title layout, exposing two TextViews with ids subtitle and title and
 * the root ConstraintLayout. inflate builds the tree and passes its root to bind. bind looks up
 * subtitle and then title. It returns a filled instance, or throws naming the first id that was
 * absent.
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

public final class CellStoryDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Both parameters are TextViews, so the order subtitle then title must match the field
   * assignments below; swapping them at the call site would compile.
   */
  private CellStoryDetailTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so the following addView is the single attach;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_story_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, the first lookup breaks out with id set to R.id.subtitle, so the
    // message names subtitle, not title.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Both children were found, but the cast still fails with ClassCastException if the root is
      // not a ConstraintLayout.
      return new CellStoryDetailTitleBinding((ConstraintLayout) rootView, subtitle, title);
    }
    // Only reached through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
