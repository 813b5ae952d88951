/*
 * Holds typed references to the two text views of the cell_word_list layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through inflate, which always ends in bind,
 * or pass an existing root straight to bind. bind looks up the translate and word views by ID and
 * throws a NullPointerException naming the first ID it cannot find.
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

public final class CellWordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView translate;

  @NonNull
  public final TextView word;

  private CellWordListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView translate,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.translate = translate;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so calling this with attachToParent true and a null parent throws.
    View root = inflater.inflate(R.layout.cell_word_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWordListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.translate;
      TextView translate = rootView.findViewById(id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      return new CellWordListBinding((ConstraintLayout) rootView, translate, word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
