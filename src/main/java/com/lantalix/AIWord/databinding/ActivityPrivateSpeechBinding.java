/*
 * Gives typed references to the eleven views of the activity_private_speech layout, among them a
 * ListView, a SmartRefreshLayout, a WaveLineView and a NavigationBar. inflate builds the layout
 * and calls bind; bind alone serves a root that already exists. bind resolves the IDs one by one
 * and either returns a binding with every field set or throws naming the first missing ID.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

import jaygoo.widget.wlv.WaveLineView;

public final class ActivityPrivateSpeechBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final LinearLayout bottomBg;

  @NonNull
  public final ImageView call;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView keyboard;

  @NonNull
  public final ListView listView;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final WaveLineView recording;

  @NonNull
  public final SmartRefreshLayout refresher;

  @NonNull
  public final TextView speech;

  @NonNull
  public final ImageView stop;

  private ActivityPrivateSpeechBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull LinearLayout bottomBg, @NonNull ImageView call, @NonNull TextView empty,
      @NonNull ImageView keyboard, @NonNull ListView listView,
      @NonNull NavigationBar navigationBar, @NonNull WaveLineView recording,
      @NonNull SmartRefreshLayout refresher, @NonNull TextView speech, @NonNull ImageView stop) {
    this.rootView = rootView;
    this.bar = bar;
    this.bottomBg = bottomBg;
    this.call = call;
    this.empty = empty;
    this.keyboard = keyboard;
    this.listView = listView;
    this.navigationBar = navigationBar;
    this.recording = recording;
    this.refresher = refresher;
    this.speech = speech;
    this.stop = stop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is created with no parent
    // and is not added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the value handed to bind is the layout root
    // whether or not a parent was given.
    View root = inflater.inflate(R.layout.activity_private_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateSpeechBinding bind(@NonNull View rootView) {
    int id;
    // Checks run bar, bottom_bg, call, empty, keyboard, listView, navigation_bar, recording,
    // refresher, speech, stop. Whichever is absent first is the one reported, because id is
    // overwritten just before each lookup.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.bottom_bg;
      LinearLayout bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.call;
      ImageView call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.keyboard;
      ImageView keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recording;
      // Typed as WaveLineView. A view with the recording ID of another type makes this assignment
      // throw ClassCastException rather than break to the error path.
      WaveLineView recording = rootView.findViewById(id);
      if (recording == null) {
        break missingId;
      }

      id = R.id.refresher;
      SmartRefreshLayout refresher = rootView.findViewById(id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.speech;
      TextView speech = rootView.findViewById(id);
      if (speech == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageView stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      // The constructor takes the twelve values in field order. The root cast requires a
      // ConstraintLayout at the top of the layout.
      return new ActivityPrivateSpeechBinding((ConstraintLayout) rootView, bar, bottomBg, call,
          empty, keyboard, listView, navigationBar, recording, refresher, speech, stop);
    }
    // Converts the stored id back to a package:id/name string. If listView were absent, the
    // message would end with id/listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
