/*
 * Wraps the cell_story_detail_story layout, holding six child views: TextViews cn, en and name,
 * and ImageViews copy, picture and speaker. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the six ids in a fixed order and, only when all are found, casts the
 * root and builds the instance. On the first missing id it throws a NullPointerException that
 * names that id.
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

public final class CellStoryDetailStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cn;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final TextView en;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView speaker;

  /**
   * The parameter order is cn, copy, en, name, picture, speaker, the same order bind looks the
   * views up. Several parameters share a type, so a reordered call would still compile.
   */
  private CellStoryDetailStoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cn,
      @NonNull ImageView copy, @NonNull TextView en, @NonNull TextView name,
      @NonNull ImageView picture, @NonNull ImageView speaker) {
    this.rootView = rootView;
    this.cn = cn;
    this.copy = copy;
    this.en = en;
    this.name = name;
    this.picture = picture;
    this.speaker = speaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the layout take params from parent; the explicit addView
    // below then attaches only if requested.
    View root = inflater.inflate(R.layout.cell_story_detail_story, parent, false);
    // With attachToParent true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailStoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before the search, so a break leaves id at the failing view. For
    // example, if name and speaker are both missing, the search stops at name and the message
    // names only name.
    missingId: {
      id = R.id.cn;
      TextView cn = rootView.findViewById(id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.en;
      TextView en = rootView.findViewById(id);
      if (en == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Lookups after name continue with the two remaining ImageViews, picture and speaker, each
      // needing to be present for the binding to be built.
      id = R.id.picture;
      ImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.speaker;
      ImageView speaker = rootView.findViewById(id);
      if (speaker == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views; the cast still requires the
      // root to be a ConstraintLayout.
      return new CellStoryDetailStoryBinding((ConstraintLayout) rootView, cn, copy, en, name,
          picture, speaker);
    }
    // The id is turned into its full resource name, such as one ending in ":id/copy", so the error
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
