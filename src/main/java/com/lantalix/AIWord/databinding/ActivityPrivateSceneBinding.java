/*
 * Gives typed references to the bar, navigation bar, RecyclerView and MagicIndicator of the
 * activity_private_scene layout. Inflation and binding are split so that a root created elsewhere
 * can be passed straight to bind. Both routes run the same four ID checks before any binding
 * exists.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityPrivateSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final MagicIndicator segment;

  private ActivityPrivateSceneBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull NavigationBar navigationBar, @NonNull RecyclerView recycle,
      @NonNull MagicIndicator segment) {
    this.rootView = rootView;
    this.bar = bar;
    this.navigationBar = navigationBar;
    this.recycle = recycle;
    this.segment = segment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so inflate returns the new layout's root.
    // Attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_private_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateSceneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bar, navigation_bar, recycle, segment. The first null breaks out with id left on
    // that view, and the later IDs are never searched.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recycle;
      // findViewById searches the root and all its descendants, so recycle may sit at any depth
      // under the root.
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.segment;
      MagicIndicator segment = rootView.findViewById(id);
      if (segment == null) {
        break missingId;
      }

      return new ActivityPrivateSceneBinding((ConstraintLayout) rootView, bar, navigationBar,
          recycle, segment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
