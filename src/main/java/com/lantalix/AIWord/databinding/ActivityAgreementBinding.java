/*
 * Holds typed references to the views of the agreement screen layout, built from a freshly
 * inflated or an existing view tree. Both inflate overloads inflate without attaching and then
 * call bind. bind looks up each required view by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root must be a ConstraintLayout,
 * because bind casts it.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView title;

  private ActivityAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreement, @NonNull TextView cancel, @NonNull TextView confirm,
      @NonNull LinearLayout container, @NonNull TextView message, @NonNull TextView privacy,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.cancel = cancel;
    this.confirm = confirm;
    this.container = container;
    this.message = message;
    this.privacy = privacy;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and the
    // caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false. The parent only supplies layout parameters, and
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // Holds the ID last looked up, so a break out of the labelled block reports the view that was
    // missing.
    int id;
    missingId: {
      // If several views are missing, only the first in this order is reported; for example,
      // agreement is reported before cancel.
      id = R.id.agreement;
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is another view type.
      return new ActivityAgreementBinding((ConstraintLayout) rootView, agreement, cancel, confirm,
          container, message, privacy, title);
    }
    // Full resource name in package:type/entry form, for example "com.lantalix.AIWord:id/cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
