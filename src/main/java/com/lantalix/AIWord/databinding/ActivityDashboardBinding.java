/*
 * Gives typed access to the dashboard screen: an ad container, a bar, a fragment container and a
 * bottom navigation view. Both inflate overloads inflate the layout without attaching and delegate
 * to bind. bind looks up the four IDs in order and, at the first missing one, throws a
 * NullPointerException carrying that ID's resource name. The root view is cast to
 * ConstraintLayout.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.R;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View bar;

  @NonNull
  public final FrameLayout fragmentItem;

  /**
   * Field names follow the layout IDs in camel case; for example, id_bottom_menu becomes
   * idBottomMenu.
   */
  @NonNull
  public final BottomNavigationView idBottomMenu;

  private ActivityDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View bar, @NonNull FrameLayout fragmentItem,
      @NonNull BottomNavigationView idBottomMenu) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bar = bar;
    this.fragmentItem = fragmentItem;
    this.idBottomMenu = idBottomMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching, if requested, is done by addView so that bind gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so the exception after the block names the view that was not
    // found.
    int id;
    missingId: {
      // With both ad_container and bar missing, only ad_container is reported, because it is
      // checked first.
      id = R.id.ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.fragment_item;
      FrameLayout fragmentItem = rootView.findViewById(id);
      if (fragmentItem == null) {
        break missingId;
      }

      id = R.id.id_bottom_menu;
      BottomNavigationView idBottomMenu = rootView.findViewById(id);
      if (idBottomMenu == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast fails if the root is not a
      // ConstraintLayout.
      return new ActivityDashboardBinding((ConstraintLayout) rootView, adContainer, bar,
          fragmentItem, idBottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
