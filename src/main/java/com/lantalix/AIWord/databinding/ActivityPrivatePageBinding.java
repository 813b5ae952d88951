/*
 * Gives typed references to the four child views of the activity_private_page layout plus its
 * ConstraintLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks each view up by ID once and builds the binding, or throws if any view is absent.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityPrivatePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MagicIndicator segment;

  private ActivityPrivatePageBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull NavigationBar navigationBar, @NonNull ViewPager2 pager,
      @NonNull MagicIndicator segment) {
    this.rootView = rootView;
    this.bar = bar;
    this.navigationBar = navigationBar;
    this.pager = pager;
    this.segment = segment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivatePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so root is always the layout
    // itself rather than the parent. When attachToParent is true, parent must therefore be
    // non-null.
    View root = inflater.inflate(R.layout.activity_private_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivatePageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still holds the ID that was not found. For
    // example, with bar present but navigation_bar missing, it holds R.id.navigation_bar.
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

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.segment;
      MagicIndicator segment = rootView.findViewById(id);
      if (segment == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityPrivatePageBinding((ConstraintLayout) rootView, bar, navigationBar, pager,
          segment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
