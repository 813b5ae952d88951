/*
 * Binds the activity_web_view layout, a ConstraintLayout root with three required children: a
 * plain View, a WebView and the app's NavigationBar. inflate builds the tree and delegates to
 * bind, which locates each child by id and constructs the holder only when all three exist. Any
 * missing id aborts with an exception naming it.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final WebView fullWebView;

  @NonNull
  public final NavigationBar navigationBar;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull WebView fullWebView, @NonNull NavigationBar navigationBar) {
    this.rootView = rootView;
    this.bar = bar;
    this.fullWebView = fullWebView;
    this.navigationBar = navigationBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on each call. It is typed as ConstraintLayout because bind
    // cast it to that.
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and is added to parent only when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in the order bar, fullWebView, navigation_bar. A break leaves id set to the
    // first of these not found.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.fullWebView;
      WebView fullWebView = rootView.findViewById(id);
      if (fullWebView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((ConstraintLayout) rootView, bar, fullWebView,
          navigationBar);
    }
    // Resolves the failed id to its resource name, for example com.lantalix.AIWord:id/fullWebView,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
