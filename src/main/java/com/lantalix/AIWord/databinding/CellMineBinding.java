/*
 * Binds the cell_mine layout, a ConstraintLayout root with two ImageViews and three TextViews
 * found by id. inflate builds the tree from the resource and hands it to bind. bind checks each
 * child in turn and only then creates the holder, so every public field of a returned instance is
 * non-null. A missing id ends in an exception naming it.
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

public final class CellMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView vip;

  private CellMineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView btn, @NonNull TextView info, @NonNull TextView name,
      @NonNull ImageView vip) {
    // Reached only from bind after all five lookups succeeded, so no argument here is null.
    this.rootView = rootView;
    this.avatar = avatar;
    this.btn = btn;
    this.info = info;
    this.name = name;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, and the root is added to parent below.
    // parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMineBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Searches go avatar, btn, info, name, vip. A break leaves id on the first one missing.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageView vip = rootView.findViewById(id);
      if (vip == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new CellMineBinding((ConstraintLayout) rootView, avatar, btn, info, name, vip);
    }
    // The id becomes a name such as com.lantalix.AIWord:id/vip, which is carried by the thrown
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
