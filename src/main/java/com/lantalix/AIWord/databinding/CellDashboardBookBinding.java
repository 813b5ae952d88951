/*
 * Binds the cell_dashboard_book layout, a ConstraintLayout root with seven required children: one
 * nested ConstraintLayout, one ProgressBar and five TextViews. inflate builds the tree and passes
 * the root to bind. bind looks up each child by id, in declaration order, and constructs the
 * holder only after all seven are found. Callers then set text and progress through the public
 * fields. A root missing any id yields an exception naming that id.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellDashboardBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final TextView deco;

  /**
   * The ProgressBar is progressB and the TextView is progressL, so these two near-identical names
   * refer to views of different types.
   */
  @NonNull
  public final ProgressBar progressB;

  @NonNull
  public final TextView progressL;

  @NonNull
  public final TextView story;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView word;

  private CellDashboardBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout card, @NonNull TextView deco, @NonNull ProgressBar progressB,
      @NonNull TextView progressL, @NonNull TextView story, @NonNull TextView title,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.card = card;
    this.deco = deco;
    this.progressB = progressB;
    this.progressL = progressL;
    this.story = story;
    this.title = title;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDashboardBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDashboardBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout parameters. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.cell_dashboard_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDashboardBookBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each lookup stores its id before searching. The first failed search breaks out with that id,
    // and no later view is looked up.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.deco;
      TextView deco = rootView.findViewById(id);
      if (deco == null) {
        break missingId;
      }

      id = R.id.progressB;
      // Assigning to ProgressBar casts the found view, so a view of another class under progressB
      // fails with ClassCastException here.
      ProgressBar progressB = rootView.findViewById(id);
      if (progressB == null) {
        break missingId;
      }

      id = R.id.progressL;
      TextView progressL = rootView.findViewById(id);
      if (progressL == null) {
        break missingId;
      }

      id = R.id.story;
      TextView story = rootView.findViewById(id);
      if (story == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      return new CellDashboardBookBinding((ConstraintLayout) rootView, card, deco, progressB,
          progressL, story, title, word);
    }
    // Gives the failed id as a resource name, for example com.lantalix.AIWord:id/progressL, in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
