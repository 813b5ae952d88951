/*
 * Wraps the cell_word_detail layout, exposing TextViews content, cover and title and an ImageView
 * image, along with the root ConstraintLayout. Callers inflate through either inflate overload or
 * call bind on an existing view, and all paths end in bind. bind looks up content, cover, image
 * and title in that order. Only when all four are found does it cast the root and return a
 * binding; otherwise it throws naming the first missing id.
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

public final class CellWordDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Although named cover, this field is a TextView; bind looks it up as one.
   */
  @NonNull
  public final TextView cover;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * The three TextView parameters can be swapped without a compile error, so the call in bind must
   * keep the order content, cover, image, title.
   */
  private CellWordDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull TextView cover, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.cover = cover;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used for layout params only; the conditional below performs the
    // attach and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_word_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWordDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view just searched for. For example,
    // with cover and title both missing, the message names cover, and title is never looked up.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      TextView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All four views were found; the remaining failure here is a ClassCastException if the root
      // is not a ConstraintLayout.
      return new CellWordDetailBinding((ConstraintLayout) rootView, content, cover, image, title);
    }
    // Resolves the failing id to its resource name, such as one ending in ":id/image", for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
