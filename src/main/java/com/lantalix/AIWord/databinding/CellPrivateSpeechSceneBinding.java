/*
 * Binds the views of the cell_private_speech_scene layout to typed fields. inflate builds the view
 * tree from the layout, and bind looks up the bg view and the image, subtitle and title text views
 * by ID before the private constructor stores them with the root. A caller either inflates a fresh
 * tree or binds one that already exists, then reads the public fields. getRoot hands back the
 * ConstraintLayout so it can be added to a list or container.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;

public final class CellPrivateSpeechSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private CellPrivateSpeechSceneBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextView image, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPrivateSpeechSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent together with false means the other overload never reaches addView, so
    // this form returns a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPrivateSpeechSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it. Attachment stays false
    // so that the returned view is the layout's own root rather than the parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.cell_private_speech_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPrivateSpeechSceneBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so a break leaves the first missing one in it for
    // the message below. For example, if bg is found but image is not, the error names the image
    // ID.
    missingId: {
      id = R.id.bg;
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.image;
      TextView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a
      // ConstraintLayout.
      return new CellPrivateSpeechSceneBinding((ConstraintLayout) rootView, bg, image, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
