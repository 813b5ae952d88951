/*
 * Wraps the cell_private_speech_user layout in a typed holder for its views: the avatar, copy and
 * sound images, the content, detail and func texts, and the bottom ConstraintLayout. inflate
 * creates the tree and hands it to bind. bind resolves each of the seven IDs in order and fails on
 * the first one that is absent. Callers then use the public fields directly instead of repeating
 * the lookups.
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

public final class CellPrivateSpeechUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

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
  public final ImageView sound;

  private CellPrivateSpeechUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull ConstraintLayout bottom, @NonNull TextView content,
      @NonNull ImageView copy, @NonNull TextView detail, @NonNull TextView func,
      @NonNull ImageView sound) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottom = bottom;
    this.content = content;
    this.copy = copy;
    this.detail = detail;
    this.func = func;
    this.sound = sound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateSpeechUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateSpeechUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_private_speech_user, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The inflater call above never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateSpeechUserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: avatar, bottom, content, copy, detail, func, sound. Only the
    // first missing ID is reported, so adding that view back may expose another missing one on the
    // next bind.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottom;
      // findViewById takes its type from the variable. A view with this ID that is not a
      // ConstraintLayout therefore fails with ClassCastException rather than with the missing-view
      // error.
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

      id = R.id.sound;
      ImageView sound = rootView.findViewById(id);
      if (sound == null) {
        break missingId;
      }

      return new CellPrivateSpeechUserBinding((ConstraintLayout) rootView, avatar, bottom, content,
          copy, detail, func, sound);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
