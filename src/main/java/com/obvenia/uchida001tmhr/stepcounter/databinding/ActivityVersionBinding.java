package com.obvenia.uchida001tmhr.stepcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.stepcounter.R;

public final class ActivityVersionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayoutTop;

  @NonNull
  public final TextView textViewVersionCopyrights;

  private ActivityVersionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutTop, @NonNull TextView textViewVersionCopyrights) {
    this.rootView = rootView;
    this.relativeLayoutTop = relativeLayoutTop;
    this.textViewVersionCopyrights = textViewVersionCopyrights;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a supplied parent only provides layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This field is the root itself, so it needs no child lookup and no null check; the cast
      // throws ClassCastException for any root that is not a RelativeLayout.
      RelativeLayout relativeLayoutTop = (RelativeLayout) rootView;

      id = R.id.textViewVersionCopyrights;
      TextView textViewVersionCopyrights = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionCopyrights == null) {
        break missingId;
      }

      return new ActivityVersionBinding((RelativeLayout) rootView, relativeLayoutTop,
          textViewVersionCopyrights);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
