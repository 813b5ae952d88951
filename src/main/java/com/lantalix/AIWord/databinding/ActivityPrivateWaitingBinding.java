/*
 * Gives typed references to the loading image and title of the activity_private_waiting layout,
 * plus a nested ViewWordBinding for the word view. bind finds the three IDs in turn. For word, it
 * wraps the found view with ViewWordBinding.bind before building this binding.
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

public final class ActivityPrivateWaitingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final TextView title;

  /**
   * Exposes the word view through its own binding type, so its children are reached through word
   * rather than through fields of this class.
   */
  @NonNull
  public final ViewWordBinding word;

  private ActivityPrivateWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loading, @NonNull TextView title, @NonNull ViewWordBinding word) {
    this.rootView = rootView;
    this.loading = loading;
    this.title = title;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateWaitingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.word;
      // Looked up as a plain View, because its typed children are resolved by ViewWordBinding.bind
      // rather than here.
      View word = rootView.findViewById(id);
      if (word == null) {
        break missingId;
      }
      // Runs only after the word view is found, so the missing-ID message below never covers views
      // inside word.
      ViewWordBinding binding_word = ViewWordBinding.bind(word);

      return new ActivityPrivateWaitingBinding((ConstraintLayout) rootView, loading, title,
          binding_word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
