/*
 * Wraps the cell_segment layout, whose only bound view is its ConstraintLayout root. inflate
 * creates the tree, and bind stores the root after a null check.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellSegmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellSegmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSegmentBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this explicit check is the only validation. A null argument
    // therefore fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view passes the check above, so a root that is not a ConstraintLayout fails
    // here with ClassCastException.
    return new CellSegmentBinding((ConstraintLayout) rootView);
  }
}
