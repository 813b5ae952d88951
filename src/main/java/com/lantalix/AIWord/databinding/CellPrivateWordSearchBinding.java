/*
 * Binds the one word text view of the cell_private_word_search layout. inflate builds the tree,
 * and bind finds the view and wraps it with the ConstraintLayout root.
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

public final class CellPrivateWordSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView word;

  private CellPrivateWordSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView word) {
    this.rootView = rootView;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateWordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateWordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, while false keeps the call
    // returning this layout's own root.
    View root = inflater.inflate(R.layout.cell_private_word_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateWordSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.word;
      TextView word = rootView.findViewById(id);
      // Only one ID is checked, so a failure here always names R.id.word.
      if (word == null) {
        break missingId;
      }

      return new CellPrivateWordSearchBinding((ConstraintLayout) rootView, word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
