/*
 * Binds the include_alertheader layout, whose LinearLayout root doubles as the loAlertHeader
 * field, along with its title and message text views. inflate creates the tree, and bind resolves
 * the views and throws a NullPointerException naming the first ID it cannot resolve.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class IncludeAlertheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loAlertHeader;

  @NonNull
  public final TextView tvAlertMsg;

  @NonNull
  public final TextView tvAlertTitle;

  private IncludeAlertheaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loAlertHeader, @NonNull TextView tvAlertMsg,
      @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.loAlertHeader = loAlertHeader;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAlertheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_alertheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlertheaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header container is the root view itself, so it needs no lookup and cannot be missing.
      // rootView and loAlertHeader therefore refer to the same object.
      LinearLayout loAlertHeader = (LinearLayout) rootView;

      // The message view is checked before the title, so if both are absent the error names
      // tvAlertMsg.
      id = R.id.tvAlertMsg;
      TextView tvAlertMsg = rootView.findViewById(id);
      if (tvAlertMsg == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      return new IncludeAlertheaderBinding((LinearLayout) rootView, loAlertHeader, tvAlertMsg,
          tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
