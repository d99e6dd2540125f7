/*
 * A view binding for fragment_generic_dtl that does not use data binding. inflate inflates the
 * layout with attachment deferred, adds the view to the parent only when asked, and then hands it
 * to bind. bind looks up each required child by id in a fixed order. The first missing child ends
 * the lookups and raises a NullPointerException that names the missing resource. The two included
 * layouts are looked up as plain views and wrapped in their own bindings before the private
 * constructor stores every reference.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Holds final references that are set once by the private constructor, which only bind calls after
 * every lookup succeeded.
 */
public final class FragmentGenericDtlBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts it to RelativeLayout and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SparkFontTextView activityTypeCode;

  @NonNull
  public final SparkFontTextView activityTypeCodeLabel;

  @NonNull
  public final Barrier barrierH;

  @NonNull
  public final Barrier barrierV;

  @NonNull
  public final SparkFontTextView dutyDesignatorsCodes;

  @NonNull
  public final SparkFontTextView endDate;

  @NonNull
  public final SparkFontTextView endTime;

  @NonNull
  public final RelativeLayout endTimeLayout;

  @NonNull
  public final SparkFontTextView endTimeLbl;

  @NonNull
  public final SparkFontTextView flightDesignatorCodes;

  /**
   * Nested binding for the included check-in button layout, not a view; callers reach its children
   * through it.
   */
  @NonNull
  public final CheckInButtonLayoutBinding genericCheckInBtnLayout;

  /**
   * Nested binding for the included checked-in date/time layout, built the same way as the button
   * layout binding.
   */
  @NonNull
  public final CheckInDateTimeLayoutBinding genericCheckedInLayout;

  @NonNull
  public final ConstraintLayout genericContentInfo;

  @NonNull
  public final ConstraintLayout genericDetailsContainer;

  @NonNull
  public final SparkFontTextView startAirportCode;

  @NonNull
  public final SparkFontTextView startDate;

  @NonNull
  public final SparkFontTextView startTime;

  @NonNull
  public final RelativeLayout startTimeLayout;

  @NonNull
  public final SparkFontTextView startTimeLbl;

  @NonNull
  public final SparkFontTextView startlocLbl;

  /**
   * Private, so callers must go through bind, which passes only references it has already checked
   * against null.
   */
  private FragmentGenericDtlBinding(@NonNull RelativeLayout rootView,
      @NonNull SparkFontTextView activityTypeCode, @NonNull SparkFontTextView activityTypeCodeLabel,
      @NonNull Barrier barrierH, @NonNull Barrier barrierV,
      @NonNull SparkFontTextView dutyDesignatorsCodes, @NonNull SparkFontTextView endDate,
      @NonNull SparkFontTextView endTime, @NonNull RelativeLayout endTimeLayout,
      @NonNull SparkFontTextView endTimeLbl, @NonNull SparkFontTextView flightDesignatorCodes,
      @NonNull CheckInButtonLayoutBinding genericCheckInBtnLayout,
      @NonNull CheckInDateTimeLayoutBinding genericCheckedInLayout,
      @NonNull ConstraintLayout genericContentInfo,
      @NonNull ConstraintLayout genericDetailsContainer,
      @NonNull SparkFontTextView startAirportCode, @NonNull SparkFontTextView startDate,
      @NonNull SparkFontTextView startTime, @NonNull RelativeLayout startTimeLayout,
      @NonNull SparkFontTextView startTimeLbl, @NonNull SparkFontTextView startlocLbl) {
    this.rootView = rootView;
    this.activityTypeCode = activityTypeCode;
    this.activityTypeCodeLabel = activityTypeCodeLabel;
    this.barrierH = barrierH;
    this.barrierV = barrierV;
    this.dutyDesignatorsCodes = dutyDesignatorsCodes;
    this.endDate = endDate;
    this.endTime = endTime;
    this.endTimeLayout = endTimeLayout;
    this.endTimeLbl = endTimeLbl;
    this.flightDesignatorCodes = flightDesignatorCodes;
    this.genericCheckInBtnLayout = genericCheckInBtnLayout;
    this.genericCheckedInLayout = genericCheckedInLayout;
    this.genericContentInfo = genericContentInfo;
    this.genericDetailsContainer = genericDetailsContainer;
    this.startAirportCode = startAirportCode;
    this.startDate = startDate;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.startTimeLbl = startTimeLbl;
    this.startlocLbl = startlocLbl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericDtlBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent can still supply layout params without the
    // view being added yet.
    View root = inflater.inflate(R.layout.fragment_generic_dtl, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs the same lookups whether or not the view was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentGenericDtlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The success path returns from inside this block, so control only reaches the code after it
    // through a break. At that point id holds the id of the first view not found. For example, if
    // activityTypeCodeLabel is absent, id is R.id.activityTypeCodeLabel and the later lookups
    // never run.
    missingId: {
      id = R.id.activityTypeCode;
      // findChildViewById searches within rootView's subtree for a view with the given id and
      // returns null when none matches.
      SparkFontTextView activityTypeCode = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeCode == null) {
        break missingId;
      }

      id = R.id.activityTypeCodeLabel;
      SparkFontTextView activityTypeCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeCodeLabel == null) {
        break missingId;
      }

      id = R.id.barrierH;
      Barrier barrierH = ViewBindings.findChildViewById(rootView, id);
      if (barrierH == null) {
        break missingId;
      }

      id = R.id.barrierV;
      Barrier barrierV = ViewBindings.findChildViewById(rootView, id);
      if (barrierV == null) {
        break missingId;
      }

      id = R.id.dutyDesignatorsCodes;
      SparkFontTextView dutyDesignatorsCodes = ViewBindings.findChildViewById(rootView, id);
      if (dutyDesignatorsCodes == null) {
        break missingId;
      }

      id = R.id.endDate;
      SparkFontTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endTime;
      SparkFontTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.endTimeLayout;
      RelativeLayout endTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.endTimeLbl;
      SparkFontTextView endTimeLbl = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLbl == null) {
        break missingId;
      }

      id = R.id.flightDesignatorCodes;
      SparkFontTextView flightDesignatorCodes = ViewBindings.findChildViewById(rootView, id);
      if (flightDesignatorCodes == null) {
        break missingId;
      }

      id = R.id.genericCheckInBtnLayout;
      // The included layout is fetched as a plain View because its own binding class decides the
      // types of its children.
      View genericCheckInBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericCheckInBtnLayout == null) {
        break missingId;
      }
      // Wraps the included root so its children are reached through the nested binding rather than
      // through separate fields.
      CheckInButtonLayoutBinding binding_genericCheckInBtnLayout = CheckInButtonLayoutBinding.bind(genericCheckInBtnLayout);

      id = R.id.genericCheckedInLayout;
      View genericCheckedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (genericCheckedInLayout == null) {
        break missingId;
      }
      CheckInDateTimeLayoutBinding binding_genericCheckedInLayout = CheckInDateTimeLayoutBinding.bind(genericCheckedInLayout);

      id = R.id.genericContentInfo;
      ConstraintLayout genericContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (genericContentInfo == null) {
        break missingId;
      }

      id = R.id.genericDetailsContainer;
      ConstraintLayout genericDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (genericDetailsContainer == null) {
        break missingId;
      }

      id = R.id.startAirportCode;
      SparkFontTextView startAirportCode = ViewBindings.findChildViewById(rootView, id);
      if (startAirportCode == null) {
        break missingId;
      }

      id = R.id.startDate;
      SparkFontTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startTime;
      SparkFontTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.startTimeLayout;
      RelativeLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.startTimeLbl;
      SparkFontTextView startTimeLbl = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLbl == null) {
        break missingId;
      }

      id = R.id.startlocLbl;
      SparkFontTextView startlocLbl = ViewBindings.findChildViewById(rootView, id);
      if (startlocLbl == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentGenericDtlBinding((RelativeLayout) rootView, activityTypeCode,
          activityTypeCodeLabel, barrierH, barrierV, dutyDesignatorsCodes, endDate, endTime,
          endTimeLayout, endTimeLbl, flightDesignatorCodes, binding_genericCheckInBtnLayout,
          binding_genericCheckedInLayout, genericContentInfo, genericDetailsContainer,
          startAirportCode, startDate, startTime, startTimeLayout, startTimeLbl, startlocLbl);
    }
    // getResourceName turns the numeric id into its full package:id/name form, so the message
    // names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
