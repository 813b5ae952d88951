/*
 * Gives typed references to the bar, btn, listView, search field and shrink image of the
 * activity_private_word_search layout. inflate builds the layout, attaches it only if asked, and
 * calls bind. bind finds the five IDs in turn and returns a binding, or throws on the first one
 * absent.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityPrivateWordSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ListView listView;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView shrink;

  private ActivityPrivateWordSearchBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView btn, @NonNull ListView listView, @NonNull EditText search,
      @NonNull ImageView shrink) {
    this.rootView = rootView;
    this.bar = bar;
    this.btn = btn;
    this.listView = listView;
    this.search = search;
    this.shrink = shrink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateWordSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateWordSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_word_search, parent, false);
    // parent is @Nullable but is dereferenced when attachToParent is true, so that combination
    // needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateWordSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search;
      // search is bound as EditText. A view with that ID of another type throws ClassCastException
      // here instead of reaching the missing-ID message.
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.shrink;
      ImageView shrink = rootView.findViewById(id);
      if (shrink == null) {
        break missingId;
      }

      return new ActivityPrivateWordSearchBinding((ConstraintLayout) rootView, bar, btn, listView,
          search, shrink);
    }
    // Builds the message from the id left by the failed lookup, for example one ending in
    // id/search if the search field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
