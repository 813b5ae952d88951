/*
 * Binds the sound setting layout: plain views, a RecyclerView, and three slider cells wrapped as
 * nested bindings. Either inflate overload inflates activity_sound_setting and hands the root to
 * bind. bind checks the IDs in order. For pitch, rate and volume, it finds the included view and
 * then builds a CellSettingSliderBinding from it. The object is built only after all seven lookups
 * succeed; otherwise the first missing ID is thrown.
 */
package com.lantalix.AIWord.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.NavigationBar;

public final class ActivitySoundSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bar;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * pitch, rate and volume hold bindings rather than views, so callers reach a slider's own views
   * through these objects.
   */
  @NonNull
  public final CellSettingSliderBinding pitch;

  @NonNull
  public final CellSettingSliderBinding rate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sample;

  @NonNull
  public final CellSettingSliderBinding volume;

  private ActivitySoundSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull NavigationBar navigationBar, @NonNull CellSettingSliderBinding pitch,
      @NonNull CellSettingSliderBinding rate, @NonNull RecyclerView recyclerView,
      @NonNull TextView sample, @NonNull CellSettingSliderBinding volume) {
    this.rootView = rootView;
    this.bar = bar;
    this.navigationBar = navigationBar;
    this.pitch = pitch;
    this.rate = rate;
    this.recyclerView = recyclerView;
    this.sample = sample;
    this.volume = volume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; a null parent together with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_sound_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, including the included slider roots, so the error below
    // names whichever view was missing first.
    missingId: {
      id = R.id.bar;
      View bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pitch;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by the nested bind on the next line.
      View pitch = rootView.findViewById(id);
      if (pitch == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null. Any exception it
      // raises passes through unchanged instead of this method's missing-ID message.
      CellSettingSliderBinding binding_pitch = CellSettingSliderBinding.bind(pitch);

      id = R.id.rate;
      View rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }
      CellSettingSliderBinding binding_rate = CellSettingSliderBinding.bind(rate);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sample;
      TextView sample = rootView.findViewById(id);
      if (sample == null) {
        break missingId;
      }

      id = R.id.volume;
      View volume = rootView.findViewById(id);
      if (volume == null) {
        break missingId;
      }
      CellSettingSliderBinding binding_volume = CellSettingSliderBinding.bind(volume);

      // The constructor receives the three nested bindings, not the raw slider views.
      return new ActivitySoundSettingBinding((ConstraintLayout) rootView, bar, navigationBar,
          binding_pitch, binding_rate, recyclerView, sample, binding_volume);
    }
    // Reports the first missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
