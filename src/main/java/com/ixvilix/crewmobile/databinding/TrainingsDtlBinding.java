/*
 * Binds the trainings_dtl layout: a FrameLayout root holding a RecyclerView, two designator text
 * views and two check-in sub-layouts, each of which is wrapped in its own binding. inflate creates
 * the views and delegates to bind. bind resolves each required child in order and either builds
 * the immutable binding or throws, naming the first missing id.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class TrainingsDtlBinding implements ViewBinding {

  /**
   * Root view returned by getRoot; bind casts its argument to FrameLayout, so a root of another
   * type throws ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  public final CheckInButtonLayoutBinding checkInBtnLayout;

  public final CheckInDateTimeLayoutBinding checkedInLayout;

  public final SparkFontTextView dutyDesignatorsCodes;

  public final SparkFontTextView flightDesignatorCodes;

  /**
   * The list view itself; this binding only exposes it and sets no adapter or layout manager.
   */
  public final RecyclerView trainingList;

  private TrainingsDtlBinding(@NonNull FrameLayout rootView,
      @NonNull CheckInButtonLayoutBinding checkInBtnLayout,
      @NonNull CheckInDateTimeLayoutBinding checkedInLayout,
      @NonNull SparkFontTextView dutyDesignatorsCodes,
      @NonNull SparkFontTextView flightDesignatorCodes,
      @NonNull RecyclerView trainingList) {
    this.rootView = rootView;
    this.checkInBtnLayout = checkInBtnLayout;
    this.checkedInLayout = checkedInLayout;
    this.dutyDesignatorsCodes = dutyDesignatorsCodes;
    this.flightDesignatorCodes = flightDesignatorCodes;
    this.trainingList = trainingList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the result is the layout root, then adds it to parent by hand
   * when attachToParent is true; that case requires a non-null parent.
   */
  @NonNull
  public static TrainingsDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trainings_dtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingsDtlBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id naming that view. A nested binding is created right
    // after its own null check, so if checkedInLayout is missing, the check-in button binding has
    // already been built and is then discarded.
    missingId: {
      id = R.id.checkInBtnLayout;
      View checkInBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInBtnLayout == null) {
        break missingId;
      }
      CheckInButtonLayoutBinding binding_checkInBtnLayout = CheckInButtonLayoutBinding.bind(checkInBtnLayout);

      id = R.id.checkedInLayout;
      View checkedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedInLayout == null) {
        break missingId;
      }
      CheckInDateTimeLayoutBinding binding_checkedInLayout = CheckInDateTimeLayoutBinding.bind(checkedInLayout);

      id = R.id.dutyDesignatorsCodes;
      SparkFontTextView dutyDesignatorsCodes = ViewBindings.findChildViewById(rootView, id);
      if (dutyDesignatorsCodes == null) {
        break missingId;
      }

      id = R.id.flightDesignatorCodes;
      SparkFontTextView flightDesignatorCodes = ViewBindings.findChildViewById(rootView, id);
      if (flightDesignatorCodes == null) {
        break missingId;
      }

      id = R.id.trainingList;
      RecyclerView trainingList = ViewBindings.findChildViewById(rootView, id);
      if (trainingList == null) {
        break missingId;
      }

      return new TrainingsDtlBinding((FrameLayout) rootView, binding_checkInBtnLayout,
          binding_checkedInLayout, dutyDesignatorsCodes, flightDesignatorCodes, trainingList);
    }
    // Reached only through a break; the numeric id becomes its resource name so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
