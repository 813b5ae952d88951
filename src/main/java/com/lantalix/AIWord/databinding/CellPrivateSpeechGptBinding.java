/*
 * Binds the cell_private_speech_gpt layout, a ConstraintLayout root with eight required children:
 * three ImageViews, a nested ConstraintLayout and four TextViews. inflate builds the tree and
 * calls bind. bind is also called directly by CellPrivateSpeechBinding on the answer sub-tree of
 * its own layout, so this class is used both standalone and nested. In both paths every child is
 * looked up by id and checked before the holder is built.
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

import com.lantalix.AIWord.R;

public final class CellPrivateSpeechGptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Besides the root, this ConstraintLayout is the only layout among the bound children. The other
   * seven are ImageViews and TextViews.
   */
  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView func;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView sound;

  private CellPrivateSpeechGptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ConstraintLayout bottom, @NonNull TextView content, @NonNull ImageView copy,
      @NonNull TextView detail, @NonNull TextView func, @NonNull TextView hint,
      @NonNull ImageView sound) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottom = bottom;
    this.content = content;
    this.copy = copy;
    this.detail = detail;
    this.func = func;
    this.hint = hint;
    this.sound = sound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateSpeechGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateSpeechGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent supplying only layout parameters. addView below needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_private_speech_gpt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateSpeechGptBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run avatar through sound in declaration order. The first miss breaks out with id set
    // to it, and later views are skipped.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.func;
      TextView func = rootView.findViewById(id);
      if (func == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = rootView.findViewById(id);
      if (sound == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout, including the answer view handed over by
      // CellPrivateSpeechBinding. Otherwise this cast throws ClassCastException.
      return new CellPrivateSpeechGptBinding((ConstraintLayout) rootView, avatar, bottom, content,
          copy, detail, func, hint, sound);
    }
    // Names the missing id in package:type/entry form, for example com.lantalix.AIWord:id/hint.
    // When reached through CellPrivateSpeechBinding, this message replaces the outer class's own
    // missing-view error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
