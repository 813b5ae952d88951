/*
 * Binds the exam type layout: a title, a dismiss image, batchAdd and skip text views, and three
 * nested containers (container, trans, transDict), with transIcon as an image. Either inflate
 * overload inflates activity_story_detail_exam_type and passes the root to bind. bind resolves the
 * eight IDs in a fixed order and throws on the first missing one. Unlike the other screen bindings
 * here, this layout has no bar or navigation bar.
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

public final class ActivityStoryDetailExamTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batchAdd;

  /**
   * A ConstraintLayout inside the root, separate from the private rootView; bind requires the view
   * with this ID to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout trans;

  /**
   * Also typed as ConstraintLayout, like trans, so a different widget class under this ID makes
   * bind fail on the cast.
   */
  @NonNull
  public final ConstraintLayout transDict;

  @NonNull
  public final ImageView transIcon;

  private ActivityStoryDetailExamTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batchAdd, @NonNull ConstraintLayout container, @NonNull ImageView dismiss,
      @NonNull TextView skip, @NonNull TextView title, @NonNull ConstraintLayout trans,
      @NonNull ConstraintLayout transDict, @NonNull ImageView transIcon) {
    this.rootView = rootView;
    this.batchAdd = batchAdd;
    this.container = container;
    this.dismiss = dismiss;
    this.skip = skip;
    this.title = title;
    this.trans = trans;
    this.transDict = transDict;
    this.transIcon = transIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailExamTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailExamTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root. Attaching happens in the next
    // step and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_story_detail_exam_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailExamTypeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up, so a break leaves the missing one in id. For example, if
    // skip is absent, title and the views after it are never searched.
    missingId: {
      id = R.id.batch_add;
      TextView batchAdd = rootView.findViewById(id);
      if (batchAdd == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trans;
      ConstraintLayout trans = rootView.findViewById(id);
      if (trans == null) {
        break missingId;
      }

      id = R.id.trans_dict;
      ConstraintLayout transDict = rootView.findViewById(id);
      if (transDict == null) {
        break missingId;
      }

      id = R.id.trans_icon;
      ImageView transIcon = rootView.findViewById(id);
      if (transIcon == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point; the root itself must be a ConstraintLayout
      // for the cast.
      return new ActivityStoryDetailExamTypeBinding((ConstraintLayout) rootView, batchAdd,
          container, dismiss, skip, title, trans, transDict, transIcon);
    }
    // Builds the error text from the resource name of the missing ID and throws, so callers never
    // see a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
