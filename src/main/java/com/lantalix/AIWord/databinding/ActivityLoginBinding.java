/*
 * Gives typed access to the login screen: two LinearLayoutCompat containers named apple and
 * wechat, an icon, and name, slogan and tutorial labels. Both inflate overloads inflate the layout
 * unattached and pass it to bind. bind finds the six IDs in order and throws a
 * NullPointerException naming the first one it cannot find. The root is cast to ConstraintLayout.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container views typed as LinearLayoutCompat, so their click handling is set on the whole
   * container.
   */
  @NonNull
  public final LinearLayoutCompat apple;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView slogan;

  @NonNull
  public final TextView tutorial;

  @NonNull
  public final LinearLayoutCompat wechat;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat apple, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull TextView slogan, @NonNull TextView tutorial, @NonNull LinearLayoutCompat wechat) {
    this.rootView = rootView;
    this.apple = apple;
    this.icon = icon;
    this.name = name;
    this.slogan = slogan;
    this.tutorial = tutorial;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller attaches the returned root to the screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception below reports the exact view that was missing.
    int id;
    missingId: {
      // The lookup order fixes which ID is reported when several are missing; apple comes first.
      id = R.id.apple;
      LinearLayoutCompat apple = rootView.findViewById(id);
      if (apple == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = rootView.findViewById(id);
      if (slogan == null) {
        break missingId;
      }

      id = R.id.tutorial;
      TextView tutorial = rootView.findViewById(id);
      if (tutorial == null) {
        break missingId;
      }

      id = R.id.wechat;
      LinearLayoutCompat wechat = rootView.findViewById(id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only when all six views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityLoginBinding((ConstraintLayout) rootView, apple, icon, name, slogan,
          tutorial, wechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
