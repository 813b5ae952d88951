/*
 * Gives typed access to the cell_private_story layout: two image views (bgImg and cover) and four
 * text views (content, dictation, translation and word). The one-argument inflate delegates to the
 * three-argument form, which inflates the tree, optionally attaches it, and then calls bind. bind
 * resolves each ID before building the instance, so every public field is non-null once an object
 * exists.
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

public final class CellPrivateStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView dictation;

  @NonNull
  public final TextView translation;

  @NonNull
  public final TextView word;

  private CellPrivateStoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImg,
      @NonNull TextView content, @NonNull ImageView cover, @NonNull TextView dictation,
      @NonNull TextView translation, @NonNull TextView word) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.content = content;
    this.cover = cover;
    this.dictation = dictation;
    this.translation = translation;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated root itself, which is the view
    // bind expects. Attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.cell_private_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateStoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name bgImg is the camel-case form of the ID bg_img.
      id = R.id.bg_img;
      ImageView bgImg = rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.dictation;
      TextView dictation = rootView.findViewById(id);
      if (dictation == null) {
        break missingId;
      }

      id = R.id.translation;
      TextView translation = rootView.findViewById(id);
      if (translation == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // This return is reached only if all six lookups succeeded; any null jumps past it to the
      // exception below.
      return new CellPrivateStoryBinding((ConstraintLayout) rootView, bgImg, content, cover,
          dictation, translation, word);
    }
    // A missing view is reported as a NullPointerException with the resource name appended. For
    // example, a layout without the dictation view yields a message ending in the dictation ID's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
