/*
 * Binds the layout_alertview_alert_vertical layout, which is a single ListView serving as both the
 * root and alertButtonListView. inflate creates it, and bind checks the root without any child
 * lookups.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class LayoutAlertviewAlertVerticalBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView alertButtonListView;

  private LayoutAlertviewAlertVerticalBinding(@NonNull ListView rootView,
      @NonNull ListView alertButtonListView) {
    this.rootView = rootView;
    this.alertButtonListView = alertButtonListView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertviewAlertVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertviewAlertVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alertview_alert_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertviewAlertVerticalBinding bind(@NonNull View rootView) {
    // A null argument fails here with a NullPointerException whose message is just the parameter
    // name, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The binding's two fields hold the same ListView. The cast throws ClassCastException if the
    // supplied root is another view type.
    ListView alertButtonListView = (ListView) rootView;

    return new LayoutAlertviewAlertVerticalBinding((ListView) rootView, alertButtonListView);
  }
}
