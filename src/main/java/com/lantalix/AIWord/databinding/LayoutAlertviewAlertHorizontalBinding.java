/*
 * Binds the layout_alertview_alert_horizontal layout, whose LinearLayout root is itself the
 * loAlertButtons container, so there are no child lookups. inflate builds the view, and bind only
 * checks and casts the root.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class LayoutAlertviewAlertHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loAlertButtons;

  private LayoutAlertviewAlertHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loAlertButtons) {
    this.rootView = rootView;
    this.loAlertButtons = loAlertButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alertview_alert_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewAlertHorizontalBinding bind(@NonNull View rootView) {
    // With no IDs to look up, the only failure check is this explicit null test of the argument,
    // which throws before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and loAlertButtons are the same object. A root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout loAlertButtons = (LinearLayout) rootView;

    return new LayoutAlertviewAlertHorizontalBinding((LinearLayout) rootView, loAlertButtons);
  }
}
