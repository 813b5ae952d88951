/*
 * Binds the cell_private_speech layout, whose LinearLayout root contains two sub-trees that are
 * bound by other binding classes. The view with id answer is passed to
 * CellPrivateSpeechGptBinding.bind, and the one with id question to
 * CellPrivateSpeechUserBinding.bind. The fields therefore expose nested bindings rather than raw
 * views, and inner views are reached through them, for example answer.content.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellPrivateSpeechBinding implements ViewBinding {
  /**
   * Unlike the sibling bindings, this root is a LinearLayout, and bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CellPrivateSpeechGptBinding answer;

  @NonNull
  public final CellPrivateSpeechUserBinding question;

  private CellPrivateSpeechBinding(@NonNull LinearLayout rootView,
      @NonNull CellPrivateSpeechGptBinding answer,
      @NonNull CellPrivateSpeechUserBinding question) {
    this.rootView = rootView;
    this.answer = answer;
    this.question = question;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView below does so on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.cell_private_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateSpeechBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.answer;
      // Only existence is checked here, as a plain View, because the nested binding finds the
      // children inside it.
      View answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }
      // The nested bind runs at once, so a child missing inside answer throws from
      // CellPrivateSpeechGptBinding.bind with that child's id before question is looked up.
      CellPrivateSpeechGptBinding binding_answer = CellPrivateSpeechGptBinding.bind(answer);

      id = R.id.question;
      View question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }
      // The question sub-tree is wrapped the same way, only after answer has been found and bound.
      CellPrivateSpeechUserBinding binding_question = CellPrivateSpeechUserBinding.bind(question);

      return new CellPrivateSpeechBinding((LinearLayout) rootView, binding_answer, binding_question
          );
    }
    // Reports only ids this method searched for, as names such as com.lantalix.AIWord:id/question.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
