/*
 * Holds typed references to a LineChart, an empty-state text view, a RecyclerView and a
 * SmartRefreshLayout from the fragment_private_story_v2 layout. inflate builds the view tree and
 * hands it to bind, which checks the four views in the order chart, empty, recycle, refresher. The
 * first lookup that returns null stops the check and leads to a NullPointerException naming its
 * ID, and the views after it are not looked up.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantalix.AIWord.R;

public final class FragmentPrivateStoryV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout refresher;

  private FragmentPrivateStoryV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LineChart chart, @NonNull TextView empty, @NonNull RecyclerView recycle,
      @NonNull SmartRefreshLayout refresher) {
    this.rootView = rootView;
    this.chart = chart;
    this.empty = empty;
    this.recycle = recycle;
    this.refresher = refresher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateStoryV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateStoryV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root itself rather than the
    // parent. Adding the root afterwards means both branches return the root.
    View root = inflater.inflate(R.layout.fragment_private_story_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateStoryV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chart;
      LineChart chart = rootView.findViewById(id);
      if (chart == null) {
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

      // The cast assumes the supplied root is a ConstraintLayout. Any other root type fails with
      // ClassCastException, even after all four views were found.
      return new FragmentPrivateStoryV2Binding((ConstraintLayout) rootView, chart, empty, recycle,
          refresher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
