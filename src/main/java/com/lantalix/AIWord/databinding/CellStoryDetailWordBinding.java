/*
 * Wraps the cell_story_detail_word layout, holding the TextViews with ids cn and word plus the
 * root ConstraintLayout. The inflate overloads inflate the layout, optionally attach it, and
 * finish in bind. bind looks up cn and then word before building the binding. A missing view
 * surfaces as a NullPointerException naming its id rather than as a null field.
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

public final class CellStoryDetailWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView word;

  /**
   * Private constructor; callers get instances only through bind or inflate, which always pass
   * non-null views.
   */
  private CellStoryDetailWordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cn,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.cn = cn;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves attaching to the explicit addView below, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_story_detail_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailWordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cn then word; for example, a layout lacking only word gets past cn, then breaks
    // with id set to R.id.word.
    missingId: {
      id = R.id.cn;
      TextView cn = rootView.findViewById(id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new CellStoryDetailWordBinding((ConstraintLayout) rootView, cn, word);
    }
    // The exception text uses the resource's full name, such as one ending in ":id/cn", so the
    // missing view can be found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
