/*
 * Binds the cell_private_result layout, a ConstraintLayout root holding three TextViews with ids
 * correct, my and word. inflate creates the tree and passes it to bind. bind finds the three
 * children, in that order, and returns a holder only when all exist. Otherwise it throws an
 * exception naming the first missing id.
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

public final class CellPrivateResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correct;

  @NonNull
  public final TextView my;

  @NonNull
  public final TextView word;

  private CellPrivateResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView correct,
      @NonNull TextView my, @NonNull TextView word) {
    this.rootView = rootView;
    this.correct = correct;
    this.my = my;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached and added to parent only when asked, in which case parent must
    // not be null.
    View root = inflater.inflate(R.layout.cell_private_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is updated before every lookup, so breaking out leaves it on the view that was not found.
    missingId: {
      id = R.id.correct;
      TextView correct = rootView.findViewById(id);
      if (correct == null) {
        break missingId;
      }

      id = R.id.my;
      TextView my = rootView.findViewById(id);
      if (my == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding a view tree with a different root type
      // throws ClassCastException.
      return new CellPrivateResultBinding((ConstraintLayout) rootView, correct, my, word);
    }
    // Turns the id into a resource name, for example com.lantalix.AIWord:id/my, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
