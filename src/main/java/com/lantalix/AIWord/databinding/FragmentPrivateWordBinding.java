/*
 * Collects typed references to seven views of the fragment_private_word layout: a bottom
 * LinearLayout, three text views, a RecyclerView, a SmartRefreshLayout and a ConstraintLayout. The
 * two inflate methods inflate the layout and hand the root to bind, and bind is also the entry
 * point when the view tree already exists. bind walks the IDs in a fixed order and either returns
 * a fully populated instance or throws, so no field of a constructed binding is null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantalix.AIWord.R;

public final class FragmentPrivateWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBg;

  @NonNull
  public final TextView direct;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout refresher;

  @NonNull
  public final ConstraintLayout search;

  @NonNull
  public final TextView select;

  private FragmentPrivateWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBg, @NonNull TextView direct, @NonNull TextView empty,
      @NonNull RecyclerView recycle, @NonNull SmartRefreshLayout refresher,
      @NonNull ConstraintLayout search, @NonNull TextView select) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.direct = direct;
    this.empty = empty;
    this.recycle = recycle;
    this.refresher = refresher;
    this.search = search;
    this.select = select;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_private_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateWordBinding bind(@NonNull View rootView) {
    int id;
    // Each step first stores the ID in id and then looks it up. If, say, direct and empty are
    // found but recycle is not, the break leaves id equal to R.id.recycle and the message reports
    // that ID.
    missingId: {
      id = R.id.bottom_bg;
      LinearLayout bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.direct;
      TextView direct = rootView.findViewById(id);
      if (direct == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refresher;
      SmartRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.search;
      ConstraintLayout search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root must itself be a ConstraintLayout
      // or the cast throws.
      return new FragmentPrivateWordBinding((ConstraintLayout) rootView, bottomBg, direct, empty,
          recycle, refresher, search, select);
    }
    // This line runs only after a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
