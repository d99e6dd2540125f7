/*
 * Binds the children of the reserve_dtl layout to typed, final fields, so callers can reach each
 * view without repeated id lookups. inflate builds the view tree from that layout and hands its
 * root to bind. bind looks up every required child by id in a fixed order and wraps the two
 * check-in sub-layouts in their own binding objects. It then passes everything to the private
 * constructor, which sets each field exactly once. If any required child is absent, bind throws
 * instead of returning a partly filled binding, so a constructed instance never has a null view
 * field.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class ReserveDtlBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; it is the same object that was passed to
   * bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SparkFontTextView activityTypeCode;

  @NonNull
  public final SparkFontTextView activityTypeCodeLabel;

  /**
   * Barrier helpers carry no content and only position sibling views, yet bind still requires both
   * and fails if either is absent.
   */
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
   * Nested binding for the included check-in button sub-layout; bind builds it from the view with
   * id reserveCheckInBtnLayout rather than storing that view directly.
   */
  @NonNull
  public final CheckInButtonLayoutBinding reserveCheckInBtnLayout;

  /**
   * Nested binding for the checked-in date and time sub-layout, built by bind from the view with
   * id reserveCheckedInLayout.
   */
  @NonNull
  public final CheckInDateTimeLayoutBinding reserveCheckedInLayout;

  @NonNull
  public final ConstraintLayout reserveContentInfo;

  /**
   * Unlike the other fields, its resource id has a snake-case name
   * (reserve_details_and_check_in_container), while the field keeps camel case.
   */
  @NonNull
  public final ConstraintLayout reserveDetailsAndCheckInContainer;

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
  public final SparkFontTextView trainingCodeLbl;

  private ReserveDtlBinding(@NonNull RelativeLayout rootView,
      @NonNull SparkFontTextView activityTypeCode, @NonNull SparkFontTextView activityTypeCodeLabel,
      @NonNull Barrier barrierH, @NonNull Barrier barrierV,
      @NonNull SparkFontTextView dutyDesignatorsCodes, @NonNull SparkFontTextView endDate,
      @NonNull SparkFontTextView endTime, @NonNull RelativeLayout endTimeLayout,
      @NonNull SparkFontTextView endTimeLbl, @NonNull SparkFontTextView flightDesignatorCodes,
      @NonNull CheckInButtonLayoutBinding reserveCheckInBtnLayout,
      @NonNull CheckInDateTimeLayoutBinding reserveCheckedInLayout,
      @NonNull ConstraintLayout reserveContentInfo,
      @NonNull ConstraintLayout reserveDetailsAndCheckInContainer,
      @NonNull SparkFontTextView startAirportCode, @NonNull SparkFontTextView startDate,
      @NonNull SparkFontTextView startTime, @NonNull RelativeLayout startTimeLayout,
      @NonNull SparkFontTextView startTimeLbl, @NonNull SparkFontTextView trainingCodeLbl) {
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
    this.reserveCheckInBtnLayout = reserveCheckInBtnLayout;
    this.reserveCheckedInLayout = reserveCheckedInLayout;
    this.reserveContentInfo = reserveContentInfo;
    this.reserveDetailsAndCheckInContainer = reserveDetailsAndCheckInContainer;
    this.startAirportCode = startAirportCode;
    this.startDate = startDate;
    this.startTime = startTime;
    this.startTimeLayout = startTimeLayout;
    this.startTimeLbl = startTimeLbl;
    this.trainingCodeLbl = trainingCodeLbl;
  }

  /**
   * Callers attach or display this view; the other fields are descendants of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the returned view is the layout's own root rather than
   * parent, which is what bind expects; a non-null parent still supplies layout parameters. When
   * attachToParent is true the root is added by hand afterward, so parent must then be non-null,
   * or addView throws NullPointerException.
   */
  @NonNull
  public static ReserveDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reserve_dtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView, and the first id not found ends the search. For example,
   * if endDate is absent, id holds R.id.endDate after the break and the exception names that view,
   * even if later views such as startDate are missing too.
   */
  @NonNull
  public static ReserveDtlBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activityTypeCode;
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

      id = R.id.reserveCheckInBtnLayout;
      // The included sub-layout is first found as a plain View and checked for null, so the nested
      // bind below is never handed null; any exception it throws propagates out of this method
      // unchanged.
      View reserveCheckInBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (reserveCheckInBtnLayout == null) {
        break missingId;
      }
      CheckInButtonLayoutBinding binding_reserveCheckInBtnLayout = CheckInButtonLayoutBinding.bind(reserveCheckInBtnLayout);

      id = R.id.reserveCheckedInLayout;
      View reserveCheckedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (reserveCheckedInLayout == null) {
        break missingId;
      }
      CheckInDateTimeLayoutBinding binding_reserveCheckedInLayout = CheckInDateTimeLayoutBinding.bind(reserveCheckedInLayout);

      id = R.id.reserveContentInfo;
      ConstraintLayout reserveContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (reserveContentInfo == null) {
        break missingId;
      }

      id = R.id.reserve_details_and_check_in_container;
      ConstraintLayout reserveDetailsAndCheckInContainer = ViewBindings.findChildViewById(rootView, id);
      if (reserveDetailsAndCheckInContainer == null) {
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

      id = R.id.trainingCodeLbl;
      SparkFontTextView trainingCodeLbl = ViewBindings.findChildViewById(rootView, id);
      if (trainingCodeLbl == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the layout root is a
      // RelativeLayout and throws ClassCastException if it is any other type.
      return new ReserveDtlBinding((RelativeLayout) rootView, activityTypeCode, activityTypeCodeLabel,
          barrierH, barrierV, dutyDesignatorsCodes, endDate, endTime, endTimeLayout, endTimeLbl,
          flightDesignatorCodes, binding_reserveCheckInBtnLayout, binding_reserveCheckedInLayout,
          reserveContentInfo, reserveDetailsAndCheckInContainer, startAirportCode, startDate,
          startTime, startTimeLayout, startTimeLbl, trainingCodeLbl);
    }
    // Turns the numeric id into its full resource name (package:type/entry), so the message
    // identifies which view is missing; this line runs only after a break out of the labeled
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
