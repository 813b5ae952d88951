/*
 * Wraps the view_navigation_bar layout in a holder with nine typed references: a title, left,
 * right and second-right image and text pairs, a third-right image and an indicator image. The
 * inflate overloads create the layout and hand it to bind. bind looks up every view once, so later
 * code reads the fields instead of searching the tree. A root that is not a ConstraintLayout, or
 * any id that cannot be found, ends construction with an exception, so a holder only exists when
 * all nine views are present.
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

/**
 * Instances come only from bind through the private constructor, so every field is non-null once a
 * holder is obtained.
 */
public final class ViewNavigationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView indicatorImageView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final ImageView secRightImage;

  @NonNull
  public final TextView secRightText;

  @NonNull
  public final ImageView thirdRightImage;

  @NonNull
  public final TextView title;

  private ViewNavigationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView indicatorImageView, @NonNull ImageView leftImage,
      @NonNull TextView leftText, @NonNull ImageView rightImage, @NonNull TextView rightText,
      @NonNull ImageView secRightImage, @NonNull TextView secRightText,
      @NonNull ImageView thirdRightImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.indicatorImageView = indicatorImageView;
    this.leftImage = leftImage;
    this.leftText = leftText;
    this.rightImage = rightImage;
    this.rightText = rightText;
    this.secRightImage = secRightImage;
    this.secRightText = secRightText;
    this.thirdRightImage = thirdRightImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and gets no layout params specific to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent, and
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.view_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. findViewById matches rootView itself as well as its
      // descendants, so if an id is reused deeper in the tree, whichever match the search reaches
      // first is returned.
      id = R.id.indicatorImageView;
      ImageView indicatorImageView = rootView.findViewById(id);
      if (indicatorImageView == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.sec_right_image;
      ImageView secRightImage = rootView.findViewById(id);
      if (secRightImage == null) {
        break missingId;
      }

      id = R.id.sec_right_text;
      TextView secRightText = rootView.findViewById(id);
      if (secRightText == null) {
        break missingId;
      }

      id = R.id.third_right_image;
      ImageView thirdRightImage = rootView.findViewById(id);
      if (thirdRightImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a wrong root type surfaces as
      // ClassCastException instead of the missing-view message.
      return new ViewNavigationBarBinding((ConstraintLayout) rootView, indicatorImageView, leftImage,
          leftText, rightImage, rightText, secRightImage, secRightText, thirdRightImage, title);
    }
    // Example: if left_text is absent while indicatorImageView and left_image exist, id holds
    // R.id.left_text here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
