/*
 * Wraps the cell_story_detail_subtitle layout, exposing ImageViews copy and speaker and TextViews
 * mode and words. Callers inflate through either inflate overload or call bind on an existing
 * view. Every path ends in bind. bind checks the four ids in order copy, mode, speaker, words and
 * builds the binding only when all are found. Otherwise it throws a NullPointerException carrying
 * the name of the first missing id.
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

public final class CellStoryDetailSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final TextView mode;

  @NonNull
  public final ImageView speaker;

  @NonNull
  public final TextView words;

  /**
   * Private, so bind is the only way to obtain an instance, and every field it passes has been
   * null-checked.
   */
  private CellStoryDetailSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView copy, @NonNull TextView mode, @NonNull ImageView speaker,
      @NonNull TextView words) {
    this.rootView = rootView;
    this.copy = copy;
    this.mode = mode;
    this.speaker = speaker;
    this.words = words;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent for layout params but not attached; attaching is left to
    // the conditional below.
    View root = inflater.inflate(R.layout.cell_story_detail_subtitle, parent, false);
    // attachToParent true with a null parent makes this line throw, so that combination requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for any failed lookup. For example, if only words is
    // missing, the first three lookups succeed, id ends as R.id.words, and the message names
    // words.
    missingId: {
      id = R.id.copy;
      ImageView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.mode;
      TextView mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.speaker;
      ImageView speaker = rootView.findViewById(id);
      if (speaker == null) {
        break missingId;
      }

      // words is the last required view; past this check, all four children are known to be
      // present.
      id = R.id.words;
      TextView words = rootView.findViewById(id);
      if (words == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException even
      // though every child was found.
      return new CellStoryDetailSubtitleBinding((ConstraintLayout) rootView, copy, mode, speaker,
          words);
    }
    // Resolves the failing id to its resource name for the exception text; the package:type/entry
    // form ends in ":id/" plus the view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
