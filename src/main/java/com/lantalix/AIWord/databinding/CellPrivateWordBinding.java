/*
 * Binds the cell_private_word layout's bg view, its cn and word text views, and its
 * selectIndicator image to fields. inflate creates the tree, and bind locates each ID before the
 * private constructor stores the views with the root.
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

public final class CellPrivateWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bg is typed as plain View, so its ID can sit on any view class without a cast failure.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView cn;

  @NonNull
  public final ImageView selectIndicator;

  @NonNull
  public final TextView word;

  private CellPrivateWordBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView cn, @NonNull ImageView selectIndicator, @NonNull TextView word) {
    this.rootView = rootView;
    this.bg = bg;
    this.cn = cn;
    this.selectIndicator = selectIndicator;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_private_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateWordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.cn;
      TextView cn = rootView.findViewById(id);
      if (cn == null) {
        break missingId;
      }

      // The ID keeps its mixed-case spelling, select_Indicator, while the field is named
      // selectIndicator.
      id = R.id.select_Indicator;
      ImageView selectIndicator = rootView.findViewById(id);
      if (selectIndicator == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point, but the root must still be a
      // ConstraintLayout for the cast.
      return new CellPrivateWordBinding((ConstraintLayout) rootView, bg, cn, selectIndicator, word);
    }
    // The message carries the resource name of the first ID that findViewById could not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
