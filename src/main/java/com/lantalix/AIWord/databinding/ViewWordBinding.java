/*
 * Binds the view_word layout, rooted in a BubbleLayout from the com.daasuu.bl library, to a holder
 * with ten typed child references. Seven are TextViews, plus one ImageView, one ConstraintLayout
 * and one plain View. inflate builds the layout and passes it to bind, which looks up each id in
 * field order. bind returns the filled holder when every id is found and otherwise throws, naming
 * the first missing id. Each field is final and checked before construction, so code that uses the
 * holder can read the fields without null checks.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daasuu.bl.BubbleLayout;
import com.lantalix.AIWord.R;

public final class ViewWordBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView phoneB;

  @NonNull
  public final TextView phoneL;

  @NonNull
  public final View seg;

  @NonNull
  public final TextView sentenceC;

  @NonNull
  public final TextView sentenceT;

  @NonNull
  public final TextView translate;

  @NonNull
  public final ConstraintLayout view;

  @NonNull
  public final TextView word;

  private ViewWordBinding(@NonNull BubbleLayout rootView, @NonNull TextView add,
      @NonNull TextView detail, @NonNull ImageView phoneB, @NonNull TextView phoneL,
      @NonNull View seg, @NonNull TextView sentenceC, @NonNull TextView sentenceT,
      @NonNull TextView translate, @NonNull ConstraintLayout view, @NonNull TextView word) {
    this.rootView = rootView;
    this.add = add;
    this.detail = detail;
    this.phoneB = phoneB;
    this.phoneL = phoneL;
    this.seg = seg;
    this.sentenceC = sentenceC;
    this.sentenceT = sentenceT;
    this.translate = translate;
    this.view = view;
    this.word = word;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is left to the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add;
      TextView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.phoneB;
      ImageView phoneB = rootView.findViewById(id);
      if (phoneB == null) {
        break missingId;
      }

      id = R.id.phoneL;
      TextView phoneL = rootView.findViewById(id);
      if (phoneL == null) {
        break missingId;
      }

      id = R.id.seg;
      View seg = rootView.findViewById(id);
      if (seg == null) {
        break missingId;
      }

      id = R.id.sentenceC;
      TextView sentenceC = rootView.findViewById(id);
      if (sentenceC == null) {
        break missingId;
      }

      id = R.id.sentenceT;
      TextView sentenceT = rootView.findViewById(id);
      if (sentenceT == null) {
        break missingId;
      }

      id = R.id.translate;
      TextView translate = rootView.findViewById(id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.view;
      // The nested ConstraintLayout is found like any other descendant, and bind does not check
      // that it is a direct child of the root.
      ConstraintLayout view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a BubbleLayout, and it
      // is reached only after all ten ids resolved.
      return new ViewWordBinding((BubbleLayout) rootView, add, detail, phoneB, phoneL, seg,
          sentenceC, sentenceT, translate, view, word);
    }
    // Example: with word absent, the nine earlier lookups pass, id ends as R.id.word and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
