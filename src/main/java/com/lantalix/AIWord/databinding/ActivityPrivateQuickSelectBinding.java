/*
 * Gives typed references to the eleven views of the activity_private_quick_select layout. These
 * include two TagContainerLayout tag lists, known_recycle and to_review_recycle, each bound
 * alongside its own ConstraintLayout container. inflate builds the layout and defers to bind,
 * which checks every ID in alphabetical order. The binding is constructed only once all eleven are
 * found. The fields are final and set once in the private constructor, so a binding refers to the
 * views of the tree it was bound to.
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

import co.lujun.androidtagview.TagContainerLayout;

import com.lantalix.AIWord.R;

public final class ActivityPrivateQuickSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAll;

  @NonNull
  public final View bar;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView known;

  @NonNull
  public final TagContainerLayout knownRecycle;

  @NonNull
  public final ConstraintLayout knownRecycleContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toReview;

  @NonNull
  public final TagContainerLayout toReviewRecycle;

  @NonNull
  public final ConstraintLayout toReviewRecycleContainer;

  private ActivityPrivateQuickSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAll, @NonNull View bar, @NonNull ImageView dismiss, @NonNull TextView done,
      @NonNull TextView known, @NonNull TagContainerLayout knownRecycle,
      @NonNull ConstraintLayout knownRecycleContainer, @NonNull TextView title,
      @NonNull TextView toReview, @NonNull TagContainerLayout toReviewRecycle,
      @NonNull ConstraintLayout toReviewRecycleContainer) {
    this.rootView = rootView;
    this.addAll = addAll;
    this.bar = bar;
    this.dismiss = dismiss;
    this.done = done;
    this.known = known;
    this.knownRecycle = knownRecycle;
    this.knownRecycleContainer = knownRecycleContainer;
    this.title = title;
    this.toReview = toReview;
    this.toReviewRecycle = toReviewRecycle;
    this.toReviewRecycleContainer = toReviewRecycleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateQuickSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateQuickSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root stays the inflated layout even when attaching, because attachment happens here through
    // addView rather than through the inflater.
    View root = inflater.inflate(R.layout.activity_private_quick_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateQuickSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error path with id still set
    // to the failed ID. For a layout lacking only to_review_recycle_container, ten lookups succeed
    // and the eleventh leaves R.id.to_review_recycle_container in id.
    missingId: {
      id = R.id.add_all;
      TextView addAll = rootView.findViewById(id);
      if (addAll == null) {
        break missingId;
      }

      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.known;
      TextView known = rootView.findViewById(id);
      if (known == null) {
        break missingId;
      }

      id = R.id.known_recycle;
      // findViewById is generic, so the cast to TagContainerLayout happens at this assignment. A
      // view with this ID of another type throws ClassCastException here instead of reaching the
      // missing-ID path.
      TagContainerLayout knownRecycle = rootView.findViewById(id);
      if (knownRecycle == null) {
        break missingId;
      }

      id = R.id.known_recycle_container;
      ConstraintLayout knownRecycleContainer = rootView.findViewById(id);
      if (knownRecycleContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_review;
      TextView toReview = rootView.findViewById(id);
      if (toReview == null) {
        break missingId;
      }

      id = R.id.to_review_recycle;
      TagContainerLayout toReviewRecycle = rootView.findViewById(id);
      if (toReviewRecycle == null) {
        break missingId;
      }

      id = R.id.to_review_recycle_container;
      ConstraintLayout toReviewRecycleContainer = rootView.findViewById(id);
      if (toReviewRecycleContainer == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return non-null, which is what lets each field carry
      // @NonNull.
      return new ActivityPrivateQuickSelectBinding((ConstraintLayout) rootView, addAll, bar,
          dismiss, done, known, knownRecycle, knownRecycleContainer, title, toReview,
          toReviewRecycle, toReviewRecycleContainer);
    }
    // The message ends with the resource name, for example one ending in
    // id/to_review_recycle_container for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
