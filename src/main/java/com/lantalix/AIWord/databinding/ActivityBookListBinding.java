/*
 * Gives typed access to the book list screen's views: a bar, a list, a navigation bar, a refresh
 * layout and an included word view. Both inflate overloads end in bind, which finds each view by
 * ID in order and throws a NullPointerException naming the first missing ID. The included view is
 * passed to ViewWordBinding.bind, which binds the views inside it.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityBookListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SmartRefreshLayout refresher;

  /**
   * Holds the binding of the included word layout rather than a plain view, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final ViewWordBinding word;

  private ActivityBookListBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull ListView listView, @NonNull NavigationBar navigationBar,
      @NonNull SmartRefreshLayout refresher, @NonNull ViewWordBinding word) {
    this.rootView = rootView;
    this.bar = bar;
    this.listView = listView;
    this.navigationBar = navigationBar;
    this.refresher = refresher;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching happens after inflation and only
    // when requested.
    View root = inflater.inflate(R.layout.activity_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookListBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, which is the one the exception below reports.
    int id;
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refresher;
      SmartRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.word;
      // Looked up as a plain View because it is an include, and then bound by
      // ViewWordBinding.bind. Any failure inside that call propagates from there, not through the
      // label.
      View word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }
      ViewWordBinding binding_word = ViewWordBinding.bind(word);

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityBookListBinding((ConstraintLayout) rootView, bar, listView, navigationBar,
          refresher, binding_word);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
