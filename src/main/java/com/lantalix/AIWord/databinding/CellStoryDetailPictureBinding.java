/*
 * Wraps the cell_story_detail_picture layout in an object exposing the root ConstraintLayout and
 * one ImageView with id picture. The inflate overloads inflate the layout and delegate to bind.
 * bind checks that the picture view exists and casts the root before building the instance,
 * throwing otherwise, so callers never receive a partially filled binding.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellStoryDetailPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView picture;

  /**
   * Private constructor; only bind calls it, with a root already cast to ConstraintLayout and a
   * non-null picture.
   */
  private CellStoryDetailPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView picture) {
    this.rootView = rootView;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is null, inflation succeeds but the addView call
    // below throws, so callers that attach must pass a parent.
    View root = inflater.inflate(R.layout.cell_story_detail_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailPictureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a single error path below handle a missing view, with id recording
    // which lookup failed.
    missingId: {
      id = R.id.picture;
      ImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CellStoryDetailPictureBinding((ConstraintLayout) rootView, picture);
    }
    // For a missing picture view, the message ends in ":id/picture", using the resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
