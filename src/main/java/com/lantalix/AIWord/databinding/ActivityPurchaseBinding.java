/*
 * Holds typed references to the purchase screen's views so callers read fields instead of
 * searching the view tree again. Either inflate overload builds the layout and passes its root to
 * bind; bind can also be called on a view that is already inflated. bind looks up all twelve IDs
 * in a fixed order and builds the object only if every one is found. Otherwise it throws, naming
 * the first missing ID. Every field is final and set once in the private constructor, so an
 * instance never switches to other views.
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
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; it is the same object that was
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView coinTitle;

  @NonNull
  public final TextView life;

  @NonNull
  public final ListView list;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView title;

  /**
   * Declared as ConstraintLayout, so bind fails with a ClassCastException if the view carrying
   * this ID is a different widget class.
   */
  @NonNull
  public final ConstraintLayout vip;

  @NonNull
  public final TextView vipContent;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipTitle;

  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView btn, @NonNull TextView coin, @NonNull TextView coinTitle,
      @NonNull TextView life, @NonNull ListView list, @NonNull NavigationBar navigationBar,
      @NonNull TextView title, @NonNull ConstraintLayout vip, @NonNull TextView vipContent,
      @NonNull ImageView vipIcon, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.bar = bar;
    this.btn = btn;
    this.coin = coin;
    this.coinTitle = coinTitle;
    this.life = life;
    this.list = list;
    this.navigationBar = navigationBar;
    this.title = title;
    this.vip = vip;
    this.vipContent = vipContent;
    this.vipIcon = vipIcon;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build params
    // from, and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the parent is only used to build layout params and the returned
    // view is the layout root. The addView below does the attaching, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // names the view that failed. For example, if coin is absent, the message names coin and the
    // later views are never searched.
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

      id = R.id.coin;
      TextView coin = rootView.findViewById(id);
      if (coin == null) {
        break missingId;
      }

      id = R.id.coin_title;
      TextView coinTitle = rootView.findViewById(id);
      if (coinTitle == null) {
        break missingId;
      }

      id = R.id.life;
      TextView life = rootView.findViewById(id);
      if (life == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      ConstraintLayout vip = rootView.findViewById(id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.vip_content;
      TextView vipContent = rootView.findViewById(id);
      if (vipContent == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout.
      return new ActivityPurchaseBinding((ConstraintLayout) rootView, bar, btn, coin, coinTitle,
          life, list, navigationBar, title, vip, vipContent, vipIcon, vipTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // the throw keeps a half-filled binding from reaching the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
