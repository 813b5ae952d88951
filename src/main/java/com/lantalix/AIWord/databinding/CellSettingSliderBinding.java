/*
 * Binds the cell_setting_slider layout's Material Slider and its title text view. inflate creates
 * the tree, and bind resolves both IDs in turn before pairing the views with the ConstraintLayout
 * root.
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

import com.google.android.material.slider.Slider;
import com.lantalix.AIWord.R;

public final class CellSettingSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView title;

  private CellSettingSliderBinding(@NonNull ConstraintLayout rootView, @NonNull Slider slider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.slider = slider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives layout params that match that parent,
    // while still returning this layout's own root for bind.
    View root = inflater.inflate(R.layout.cell_setting_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.slider;
      // The variable's type drives findViewById, so a view with this ID that is not a Slider
      // throws ClassCastException rather than the missing-view error.
      Slider slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CellSettingSliderBinding((ConstraintLayout) rootView, slider, title);
    }
    // Reached only after a break, with id holding either slider or title, whichever was found
    // missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
