/*
 * Wraps the cell_story_detail_paragraph layout, exposing a RealtimeBlurView and two TextViews with
 * ids cn and en alongside the root ConstraintLayout. Callers either inflate the layout through one
 * of the two inflate methods, which both end in bind, or call bind on a view they already have.
 * bind fills every field or throws, so any returned binding has non-null fields.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mmin18.widget.RealtimeBlurView;
import com.lantalix.AIWord.R;

public final class CellStoryDetailParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view from the mmin18 blur widget library, bound from R.id.blur; it must be present in the
   * layout like the two text fields.
   */
  @NonNull
  public final RealtimeBlurView blur;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView en;

  private CellStoryDetailParagraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull RealtimeBlurView blur, @NonNull TextView cn, @NonNull TextView en) {
    this.rootView = rootView;
    this.blur = blur;
    this.cn = cn;
    this.en = en;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryDetailParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryDetailParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflation from attaching; the conditional addView below performs
    // the attach and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_story_detail_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryDetailParagraphBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run blur, cn, en and stop at the first miss. For example, with cn and en both
    // absent, id is left at R.id.cn and only cn appears in the thrown message.
    missingId: {
      id = R.id.blur;
      RealtimeBlurView blur = rootView.findViewById(id);
      if (blur == null) {
        break missingId;
      }

      id = R.id.cn;
      TextView cn = rootView.findViewById(id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.en;
      TextView en = rootView.findViewById(id);
      if (en == null) {
        break missingId;
      }

      // The constructor argument order matches the field order blur, cn, en; swapping the two
      // TextView arguments would still compile but bind the wrong views.
      return new CellStoryDetailParagraphBinding((ConstraintLayout) rootView, blur, cn, en);
    }
    // The resource name is looked up through rootView's Resources and appended to a fixed prefix
    // for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
