/*
 * Holds typed references to the three required children of the view_sound_setting_item layout: a
 * plain View, an ImageView and a TextView, all under a ConstraintLayout root. inflate creates the
 * layout and calls bind. bind resolves each id in turn and either returns a complete holder or
 * throws, naming the first id it could not find.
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

public final class ViewSoundSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ViewSoundSettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.bg = bg;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSoundSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSoundSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent, and
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.view_sound_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSoundSettingItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg;
      // The field is typed as View, so any widget carrying this id is accepted.
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ViewSoundSettingItemBinding((ConstraintLayout) rootView, bg, imageView, textView);
    }
    // Example: a layout that has R.id.bg and R.id.imageView but no R.id.textView reaches this line
    // with id equal to R.id.textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
