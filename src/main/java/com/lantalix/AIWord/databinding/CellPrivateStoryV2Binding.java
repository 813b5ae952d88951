/*
 * Holds the views of the cell_private_story_v2 layout: the count, exam and word texts, four plain
 * views p1 to p4, and the progress LinearLayoutCompat. inflate produces the tree, and bind fetches
 * all eight views by ID in a fixed order, throwing on the first one that is missing. A binding
 * that has been constructed therefore has every reference set, and callers update the fields
 * directly.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellPrivateStoryV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView exam;

  /**
   * p1 is typed only as View, so a view of any class with ID p1 binds without a cast failure. The
   * same holds for p2 to p4.
   */
  @NonNull
  public final View p1;

  @NonNull
  public final View p2;

  @NonNull
  public final View p3;

  @NonNull
  public final View p4;

  /**
   * findViewById searches the root and all its descendants, so this view is found whether it is a
   * direct child or nested deeper.
   */
  @NonNull
  public final LinearLayoutCompat progress;

  @NonNull
  public final TextView word;

  private CellPrivateStoryV2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView exam, @NonNull View p1, @NonNull View p2, @NonNull View p3, @NonNull View p4,
      @NonNull LinearLayoutCompat progress, @NonNull TextView word) {
    this.rootView = rootView;
    this.count = count;
    this.exam = exam;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.progress = progress;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateStoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateStoryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_private_story_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateStoryV2Binding bind(@NonNull View rootView) {
    int id;
    // All eight lookups share one id variable. If, say, p3 is absent, id equals R.id.p3 at the
    // break and the message names p3, even though count, exam, p1 and p2 were already found.
    missingId: {
      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.exam;
      TextView exam = rootView.findViewById(id);
      if (exam == null) {
        break missingId;
      }

      id = R.id.p1;
      View p1 = rootView.findViewById(id);
      if (p1 == null) {
        break missingId;
      }

      id = R.id.p2;
      View p2 = rootView.findViewById(id);
      if (p2 == null) {
        break missingId;
      }

      id = R.id.p3;
      View p3 = rootView.findViewById(id);
      if (p3 == null) {
        break missingId;
      }

      id = R.id.p4;
      View p4 = rootView.findViewById(id);
      if (p4 == null) {
        break missingId;
      }

      id = R.id.progress;
      // A view with this ID that is not a LinearLayoutCompat causes a ClassCastException here
      // instead of the missing-view error.
      LinearLayoutCompat progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      return new CellPrivateStoryV2Binding((ConstraintLayout) rootView, count, exam, p1, p2, p3, p4,
          progress, word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
