/*
 * Turns the activity_story_detail_words layout into one object holding typed references to eleven
 * of its views plus the root. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind looks up each child by id and stores it in a final public field. Instances
 * come only from bind, which checks every lookup before constructing, so every field of a returned
 * object is non-null. A layout that lacks any of the ids produces an exception naming that id,
 * never a partly filled binding.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityStoryDetailWordsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot. bind casts the passed view to
   * ConstraintLayout, so a layout whose root is another type fails there with a ClassCastException
   * rather than with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final View bar;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final TextView cn;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView sound;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView word;

  /**
   * Private, so bind is the only way to get an instance, and it has already checked that each
   * argument is non-null.
   */
  private ActivityStoryDetailWordsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView add,
      @NonNull View bar, @NonNull ConstraintLayout bottom, @NonNull TextView cn,
      @NonNull ConstraintLayout detail, @NonNull ImageView dismiss, @NonNull ListView list,
      @NonNull TextView phone, @NonNull ImageView sound, @NonNull ConstraintLayout top,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.add = add;
    this.bar = bar;
    this.bottom = bottom;
    this.cn = cn;
    this.detail = detail;
    this.dismiss = dismiss;
    this.list = list;
    this.phone = phone;
    this.sound = sound;
    this.top = top;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false, and attaching happens through addView below instead.
    // Passing parent still lets the inflater build the root's layout parameters from it. When
    // attachToParent is true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_story_detail_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailWordsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each search, so a failed check that breaks out of this labeled block leaves
    // id naming the missing view. Searches run in this fixed order and stop at the first miss.
    // findViewById covers the root and all its descendants, so these views may sit at any depth.
    missingId: {
      id = R.id.add;
      TextView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cn;
      TextView cn = rootView.findViewById(id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.detail;
      ConstraintLayout detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = rootView.findViewById(id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }

      return new ActivityStoryDetailWordsBinding((ConstraintLayout) rootView, add, bar, bottom, cn,
          detail, dismiss, list, phone, sound, top, word);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, if the list
    // lookup failed, the message ends in com.lantalix.AIWord:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
