/*
 * Gives typed references to the bar, input, send and shrink views of the activity_private_prompt
 * layout. Each inflate path ends in bind, which resolves the four IDs in declaration order. It
 * either returns a binding whose fields are all non-null or throws.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class ActivityPrivatePromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView send;

  @NonNull
  public final ImageView shrink;

  private ActivityPrivatePromptBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull EditText input, @NonNull TextView send, @NonNull ImageView shrink) {
    this.rootView = rootView;
    this.bar = bar;
    this.input = input;
    this.send = send;
    this.shrink = shrink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivatePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is built without a parent's layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivatePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivatePromptBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming the missing view. Lookups stop at the first
    // failure, so a layout missing both input and shrink reports only input.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.shrink;
      ImageView shrink = rootView.findViewById(id);
      if (shrink == null) {
        break missingId;
      }

      return new ActivityPrivatePromptBinding((ConstraintLayout) rootView, bar, input, send,
          shrink);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the exception message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
