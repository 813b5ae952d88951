/*
 * Holds direct references to the Switch and title TextView of the cell_setting_switch layout, so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by id and returns a populated
 * instance, or throws naming the first id it could not find.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellSettingSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch sw;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that both views are
   * non-null before passing them in.
   */
  private CellSettingSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull Switch sw,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sw = sw;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params, while
    // the add is done explicitly below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.cell_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The id variable keeps the last id looked up, so breaking out of this labeled block lets the
    // code after it report exactly which view was absent. Lookups run sw then title, so with both
    // missing the message names sw.
    missingId: {
      id = R.id.sw;
      Switch sw = rootView.findViewById(id);
      if (sw == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CellSettingSwitchBinding((ConstraintLayout) rootView, sw, title);
    }
    // getResourceName returns the package:type/entry form, so a missing title yields a message
    // ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
