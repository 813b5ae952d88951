/*
 * Wraps the cell_story_detail_bottom layout in an object exposing its root ConstraintLayout and
 * the single ImageView with id top. The one-argument inflate delegates with no parent and no
 * attach. The three-argument form inflates, optionally attaches, and then passes the root to bind.
 * bind also works on a view inflated elsewhere, as long as that view contains the top id.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellStoryDetailBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView top;

  /**
   * Private constructor; bind is the only caller and supplies a root and child it has already
   * checked.
   */
  private CellStoryDetailBottomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView top) {
    this.rootView = rootView;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the explicit addView below is the only attach, and it
    // runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_story_detail_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailBottomBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, the block is left early only when top is missing. In that case id
    // still holds R.id.top for the error message.
    missingId: {
      id = R.id.top;
      ImageView top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      return new CellStoryDetailBottomBinding((ConstraintLayout) rootView, top);
    }
    // The message carries the full resource name, for example one ending in ":id/top", rather than
    // the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
