/*
 * Binds the fragment_first layout, rooted at a ScrollView, to one typed final field per listed
 * view. inflate builds the tree and passes its root to bind, which looks up each view by id in a
 * fixed order. It builds the binding only when every lookup succeeds. The first id that is not
 * found stops the search, and bind throws a NullPointerException carrying that id's resource name,
 * so a binding never holds a null view. Callers reach the views through the public fields and the
 * whole tree through getRoot.
 */
package com.obvenia.uchida001tmhr.stepcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.stepcounter.PushButton;
import com.obvenia.uchida001tmhr.stepcounter.R;

public final class FragmentFirstBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PushButton buttonWriteToHealthLogAM;

  @NonNull
  public final PushButton buttonWriteToHealthLogPM;

  @NonNull
  public final EditText editTextStride;

  @NonNull
  public final EditText editTextWeight;

  @NonNull
  public final AppCompatRadioButton radioButtonCount;

  @NonNull
  public final AppCompatRadioButton radioButtonDistance;

  @NonNull
  public final AppCompatRadioButton radioButtonTime;

  @NonNull
  public final AppCompatRadioButton radioCaloriesCount;

  @NonNull
  public final RadioGroup radioGroupWriteSelection1;

  @NonNull
  public final RadioGroup radioGroupWriteSelection2;

  @NonNull
  public final SwitchCompat switchObtainFromHealthLog;

  @NonNull
  public final SwitchCompat switchStartCount;

  @NonNull
  public final TextView textVieWriteToHealthLog;

  @NonNull
  public final TextView textViewArrowObtain;

  @NonNull
  public final TextView textViewCalories;

  @NonNull
  public final TextView textViewCaloriesLabel;

  @NonNull
  public final TextView textViewCaloriesUnitLabel;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewCountLabel;

  @NonNull
  public final TextView textViewCountUnitLabel;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewDistanceLabel;

  @NonNull
  public final TextView textViewDistanceUnitLabel;

  @NonNull
  public final TextView textViewObtainFromHealthLog;

  @NonNull
  public final TextView textViewStartCount;

  @NonNull
  public final TextView textViewStrideLabel;

  @NonNull
  public final TextView textViewStrideUnitLabel;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final TextView textViewTimeLabel;

  @NonNull
  public final TextView textViewWeightLabel;

  @NonNull
  public final TextView textViewWeightUnitLabel;

  @NonNull
  public final TextView textViewWriteToHealthLogAM;

  @NonNull
  public final TextView textViewWriteToHealthLogPM;

  @NonNull
  public final View viewHorizontalLine01;

  @NonNull
  public final View viewHorizontalLine02;

  /**
   * Private, so instances come only from bind, which passes every argument non-null. Argument
   * order must match the call in bind exactly: many are TextViews, so a swap would still compile.
   */
  private FragmentFirstBinding(@NonNull ScrollView rootView,
      @NonNull PushButton buttonWriteToHealthLogAM, @NonNull PushButton buttonWriteToHealthLogPM,
      @NonNull EditText editTextStride, @NonNull EditText editTextWeight,
      @NonNull AppCompatRadioButton radioButtonCount,
      @NonNull AppCompatRadioButton radioButtonDistance,
      @NonNull AppCompatRadioButton radioButtonTime,
      @NonNull AppCompatRadioButton radioCaloriesCount,
      @NonNull RadioGroup radioGroupWriteSelection1, @NonNull RadioGroup radioGroupWriteSelection2,
      @NonNull SwitchCompat switchObtainFromHealthLog, @NonNull SwitchCompat switchStartCount,
      @NonNull TextView textVieWriteToHealthLog, @NonNull TextView textViewArrowObtain,
      @NonNull TextView textViewCalories, @NonNull TextView textViewCaloriesLabel,
      @NonNull TextView textViewCaloriesUnitLabel, @NonNull TextView textViewCount,
      @NonNull TextView textViewCountLabel, @NonNull TextView textViewCountUnitLabel,
      @NonNull TextView textViewDistance, @NonNull TextView textViewDistanceLabel,
      @NonNull TextView textViewDistanceUnitLabel, @NonNull TextView textViewObtainFromHealthLog,
      @NonNull TextView textViewStartCount, @NonNull TextView textViewStrideLabel,
      @NonNull TextView textViewStrideUnitLabel, @NonNull TextView textViewTime,
      @NonNull TextView textViewTimeLabel, @NonNull TextView textViewWeightLabel,
      @NonNull TextView textViewWeightUnitLabel, @NonNull TextView textViewWriteToHealthLogAM,
      @NonNull TextView textViewWriteToHealthLogPM, @NonNull View viewHorizontalLine01,
      @NonNull View viewHorizontalLine02) {
    // All fields are final, so a binding's views never change after bind.
    this.rootView = rootView;
    this.buttonWriteToHealthLogAM = buttonWriteToHealthLogAM;
    this.buttonWriteToHealthLogPM = buttonWriteToHealthLogPM;
    this.editTextStride = editTextStride;
    this.editTextWeight = editTextWeight;
    this.radioButtonCount = radioButtonCount;
    this.radioButtonDistance = radioButtonDistance;
    this.radioButtonTime = radioButtonTime;
    this.radioCaloriesCount = radioCaloriesCount;
    this.radioGroupWriteSelection1 = radioGroupWriteSelection1;
    this.radioGroupWriteSelection2 = radioGroupWriteSelection2;
    this.switchObtainFromHealthLog = switchObtainFromHealthLog;
    this.switchStartCount = switchStartCount;
    this.textVieWriteToHealthLog = textVieWriteToHealthLog;
    this.textViewArrowObtain = textViewArrowObtain;
    this.textViewCalories = textViewCalories;
    this.textViewCaloriesLabel = textViewCaloriesLabel;
    this.textViewCaloriesUnitLabel = textViewCaloriesUnitLabel;
    this.textViewCount = textViewCount;
    this.textViewCountLabel = textViewCountLabel;
    this.textViewCountUnitLabel = textViewCountUnitLabel;
    this.textViewDistance = textViewDistance;
    this.textViewDistanceLabel = textViewDistanceLabel;
    this.textViewDistanceUnitLabel = textViewDistanceUnitLabel;
    this.textViewObtainFromHealthLog = textViewObtainFromHealthLog;
    this.textViewStartCount = textViewStartCount;
    this.textViewStrideLabel = textViewStrideLabel;
    this.textViewStrideUnitLabel = textViewStrideUnitLabel;
    this.textViewTime = textViewTime;
    this.textViewTimeLabel = textViewTimeLabel;
    this.textViewWeightLabel = textViewWeightLabel;
    this.textViewWeightUnitLabel = textViewWeightUnitLabel;
    this.textViewWriteToHealthLogAM = textViewWriteToHealthLogAM;
    this.textViewWriteToHealthLogPM = textViewWriteToHealthLogPM;
    this.viewHorizontalLine01 = viewHorizontalLine01;
    this.viewHorizontalLine02 = viewHorizontalLine02;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The same object that was passed to bind, now typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False goes to the inflater on purpose. A parent here supplies layout params only, and
    // addView below does the attaching, so the returned root is the layout's own root, never the
    // parent.
    View root = inflater.inflate(R.layout.fragment_first, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each check below breaks out of this labeled block at the first missing view; reaching the
    // return means all were found. Lookups run in field order, so when a layout lacks several ids,
    // only the first in this order is reported.
    missingId: {
      id = R.id.buttonWriteToHealthLogAM;
      // findChildViewById is generic, so the result is cast to PushButton at this assignment. A
      // view with the right id but a different class throws ClassCastException here instead of
      // giving null.
      PushButton buttonWriteToHealthLogAM = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteToHealthLogAM == null) {
        break missingId;
      }

      id = R.id.buttonWriteToHealthLogPM;
      PushButton buttonWriteToHealthLogPM = ViewBindings.findChildViewById(rootView, id);
      if (buttonWriteToHealthLogPM == null) {
        break missingId;
      }

      id = R.id.editTextStride;
      EditText editTextStride = ViewBindings.findChildViewById(rootView, id);
      if (editTextStride == null) {
        break missingId;
      }

      id = R.id.editTextWeight;
      EditText editTextWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextWeight == null) {
        break missingId;
      }

      id = R.id.radioButtonCount;
      // Each radio button is searched for across the whole tree under rootView, so its nesting
      // inside a radio group does not matter.
      AppCompatRadioButton radioButtonCount = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCount == null) {
        break missingId;
      }

      id = R.id.radioButtonDistance;
      AppCompatRadioButton radioButtonDistance = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDistance == null) {
        break missingId;
      }

      id = R.id.radioButtonTime;
      AppCompatRadioButton radioButtonTime = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTime == null) {
        break missingId;
      }

      id = R.id.radioCaloriesCount;
      AppCompatRadioButton radioCaloriesCount = ViewBindings.findChildViewById(rootView, id);
      if (radioCaloriesCount == null) {
        break missingId;
      }

      id = R.id.radioGroupWriteSelection1;
      RadioGroup radioGroupWriteSelection1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWriteSelection1 == null) {
        break missingId;
      }

      id = R.id.radioGroupWriteSelection2;
      RadioGroup radioGroupWriteSelection2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupWriteSelection2 == null) {
        break missingId;
      }

      id = R.id.switchObtainFromHealthLog;
      SwitchCompat switchObtainFromHealthLog = ViewBindings.findChildViewById(rootView, id);
      if (switchObtainFromHealthLog == null) {
        break missingId;
      }

      id = R.id.switchStartCount;
      SwitchCompat switchStartCount = ViewBindings.findChildViewById(rootView, id);
      if (switchStartCount == null) {
        break missingId;
      }

      // From here up to the two horizontal lines every lookup is typed TextView. An id that points
      // to a Button still passes, since Button extends TextView.
      id = R.id.textVieWriteToHealthLog;
      TextView textVieWriteToHealthLog = ViewBindings.findChildViewById(rootView, id);
      if (textVieWriteToHealthLog == null) {
        break missingId;
      }

      id = R.id.textViewArrowObtain;
      TextView textViewArrowObtain = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrowObtain == null) {
        break missingId;
      }

      id = R.id.textViewCalories;
      TextView textViewCalories = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalories == null) {
        break missingId;
      }

      id = R.id.textViewCaloriesLabel;
      TextView textViewCaloriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaloriesLabel == null) {
        break missingId;
      }

      id = R.id.textViewCaloriesUnitLabel;
      TextView textViewCaloriesUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaloriesUnitLabel == null) {
        break missingId;
      }

      id = R.id.textViewCount;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textViewCountLabel;
      TextView textViewCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountLabel == null) {
        break missingId;
      }

      id = R.id.textViewCountUnitLabel;
      TextView textViewCountUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountUnitLabel == null) {
        break missingId;
      }

      id = R.id.textViewDistance;
      TextView textViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textViewDistanceLabel;
      TextView textViewDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceLabel == null) {
        break missingId;
      }

      id = R.id.textViewDistanceUnitLabel;
      TextView textViewDistanceUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceUnitLabel == null) {
        break missingId;
      }

      id = R.id.textViewObtainFromHealthLog;
      TextView textViewObtainFromHealthLog = ViewBindings.findChildViewById(rootView, id);
      if (textViewObtainFromHealthLog == null) {
        break missingId;
      }

      id = R.id.textViewStartCount;
      TextView textViewStartCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartCount == null) {
        break missingId;
      }

      id = R.id.textViewStrideLabel;
      TextView textViewStrideLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStrideLabel == null) {
        break missingId;
      }

      id = R.id.textViewStrideUnitLabel;
      TextView textViewStrideUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStrideUnitLabel == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.textViewTimeLabel;
      TextView textViewTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimeLabel == null) {
        break missingId;
      }

      id = R.id.textViewWeightLabel;
      TextView textViewWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeightLabel == null) {
        break missingId;
      }

      id = R.id.textViewWeightUnitLabel;
      TextView textViewWeightUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewWeightUnitLabel == null) {
        break missingId;
      }

      id = R.id.textViewWriteToHealthLogAM;
      TextView textViewWriteToHealthLogAM = ViewBindings.findChildViewById(rootView, id);
      if (textViewWriteToHealthLogAM == null) {
        break missingId;
      }

      id = R.id.textViewWriteToHealthLogPM;
      TextView textViewWriteToHealthLogPM = ViewBindings.findChildViewById(rootView, id);
      if (textViewWriteToHealthLogPM == null) {
        break missingId;
      }

      // The resource id keeps an underscore that the local and field names drop, so searching for
      // viewHorizontalLine01 will not find the id.
      id = R.id.viewHorizontalLine_01;
      View viewHorizontalLine01 = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLine01 == null) {
        break missingId;
      }

      id = R.id.viewHorizontalLine_02;
      View viewHorizontalLine02 = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLine02 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The ScrollView cast throws
      // ClassCastException if the root is another class, and it runs after all child lookups have
      // already succeeded.
      return new FragmentFirstBinding((ScrollView) rootView, buttonWriteToHealthLogAM,
          buttonWriteToHealthLogPM, editTextStride, editTextWeight, radioButtonCount,
          radioButtonDistance, radioButtonTime, radioCaloriesCount, radioGroupWriteSelection1,
          radioGroupWriteSelection2, switchObtainFromHealthLog, switchStartCount,
          textVieWriteToHealthLog, textViewArrowObtain, textViewCalories, textViewCaloriesLabel,
          textViewCaloriesUnitLabel, textViewCount, textViewCountLabel, textViewCountUnitLabel,
          textViewDistance, textViewDistanceLabel, textViewDistanceUnitLabel,
          textViewObtainFromHealthLog, textViewStartCount, textViewStrideLabel,
          textViewStrideUnitLabel, textViewTime, textViewTimeLabel, textViewWeightLabel,
          textViewWeightUnitLabel, textViewWriteToHealthLogAM, textViewWriteToHealthLogPM,
          viewHorizontalLine01, viewHorizontalLine02);
    }
    // getResourceName turns the numeric id into its full name, so an absent editTextWeight, for
    // example, is reported by the name ending in id/editTextWeight rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to catch a layout mismatch must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
