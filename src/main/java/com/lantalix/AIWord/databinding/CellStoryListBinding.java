/*
 * Wraps the cell_story_list layout, exposing TextViews content, title and word and an ImageView
 * picture, along with the root ConstraintLayout. Both inflate overloads inflate the layout and
 * pass the root to bind. bind checks the four ids in order content, picture, title, word. It
 * either returns a binding with every field set or throws naming the first missing id.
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

public final class CellStoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView word;

  /**
   * Only bind calls this constructor. It passes three TextViews and one ImageView in content,
   * picture, title, word order, and the types alone would not catch a swap of content, title or
   * word.
   */
  private CellStoryListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull ImageView picture, @NonNull TextView title, @NonNull TextView word) {
    this.rootView = rootView;
    this.content = content;
    this.picture = picture;
    this.title = title;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without the view
    // being added yet.
    View root = inflater.inflate(R.layout.cell_story_list, parent, false);
    // Attaching is done here only on request; a null parent with attachToParent true throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStoryListBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup so that a break leaves it at the failing one. For
    // example, if picture and word are missing, the search stops at picture and word is never
    // checked.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new CellStoryListBinding((ConstraintLayout) rootView, content, picture, title, word);
    }
    // Turns the failing id into its package:type/entry resource name so the error message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
