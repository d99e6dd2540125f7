/*
 * Holds typed references to every view of the hotel detail layout so callers can fill it without
 * repeated id lookups. inflate builds the layout from R.layout.hotel_dtl and hands the root to
 * bind. bind looks up each required child by id and wraps the two nested check-in layouts in their
 * own binding objects before it calls the private constructor. If a required id is absent, bind
 * stops at the first one and throws, so a returned instance never carries a null field. All fields
 * are final and set once, so each object describes one inflated view tree.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

public final class HotelDtlBinding implements ViewBinding {
  /**
   * The inflated root. getRoot returns it, and the same object is also exposed as relativeLayout4
   * because bind casts the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparkFontTextView address;

  @NonNull
  public final SparkFontTextView addressLabel;

  @NonNull
  public final SparkFontTextView bookingId;

  /**
   * A nested binding for the included check-in button layout, not a view; its own fields reach the
   * views inside that layout. checkedInLayout below works the same way.
   */
  @NonNull
  public final CheckInButtonLayoutBinding checkInBtnLayout;

  @NonNull
  public final CheckInDateTimeLayoutBinding checkedInLayout;

  @NonNull
  public final SparkFontTextView dutyDesignatorsCodes;

  @NonNull
  public final SparkFontTextView flightDesignatorCodes;

  @NonNull
  public final SparkFontTextView hotelDetailsEmail;

  @NonNull
  public final SparkFontTextView hotelEmailLabel;

  @NonNull
  public final SparkFontTextView hotelPhoneLabel;

  @NonNull
  public final SparkFontTextView lengthOfStay;

  @NonNull
  public final SparkFontTextView lengthOfStayLabel;

  @NonNull
  public final SparkFontTextView name;

  @NonNull
  public final SparkFontTextView phone;

  /**
   * Not a separate child: bind fills it with the root view itself, so it is the same instance
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final SparkFontTextView room;

  @NonNull
  public final View splitter;

  @NonNull
  public final View splitterStart;

  @NonNull
  public final SparkFontTextView status;

  @NonNull
  public final SparkFontTextView statusLabel;

  @NonNull
  public final SparkFontTextView timeIn;

  @NonNull
  public final SparkFontTextView timeInLabel;

  @NonNull
  public final SparkFontTextView timeOut;

  @NonNull
  public final SparkFontTextView timeOutLabel;

  @NonNull
  public final SparkFontTextView timeiconIn;

  @NonNull
  public final SparkFontTextView timeiconOut;

  /**
   * Private so that bind is the only way to build an instance, and bind calls it only after every
   * lookup has succeeded; it stores the references without checking them.
   */
  private HotelDtlBinding(@NonNull ConstraintLayout rootView, @NonNull SparkFontTextView address,
      @NonNull SparkFontTextView addressLabel, @NonNull SparkFontTextView bookingId,
      @NonNull CheckInButtonLayoutBinding checkInBtnLayout,
      @NonNull CheckInDateTimeLayoutBinding checkedInLayout,
      @NonNull SparkFontTextView dutyDesignatorsCodes,
      @NonNull SparkFontTextView flightDesignatorCodes,
      @NonNull SparkFontTextView hotelDetailsEmail, @NonNull SparkFontTextView hotelEmailLabel,
      @NonNull SparkFontTextView hotelPhoneLabel, @NonNull SparkFontTextView lengthOfStay,
      @NonNull SparkFontTextView lengthOfStayLabel, @NonNull SparkFontTextView name,
      @NonNull SparkFontTextView phone, @NonNull ConstraintLayout relativeLayout4,
      @NonNull SparkFontTextView room, @NonNull View splitter, @NonNull View splitterStart,
      @NonNull SparkFontTextView status, @NonNull SparkFontTextView statusLabel,
      @NonNull SparkFontTextView timeIn, @NonNull SparkFontTextView timeInLabel,
      @NonNull SparkFontTextView timeOut, @NonNull SparkFontTextView timeOutLabel,
      @NonNull SparkFontTextView timeiconIn, @NonNull SparkFontTextView timeiconOut) {
    this.rootView = rootView;
    this.address = address;
    this.addressLabel = addressLabel;
    this.bookingId = bookingId;
    this.checkInBtnLayout = checkInBtnLayout;
    this.checkedInLayout = checkedInLayout;
    this.dutyDesignatorsCodes = dutyDesignatorsCodes;
    this.flightDesignatorCodes = flightDesignatorCodes;
    this.hotelDetailsEmail = hotelDetailsEmail;
    this.hotelEmailLabel = hotelEmailLabel;
    this.hotelPhoneLabel = hotelPhoneLabel;
    this.lengthOfStay = lengthOfStay;
    this.lengthOfStayLabel = lengthOfStayLabel;
    this.name = name;
    this.phone = phone;
    this.relativeLayout4 = relativeLayout4;
    this.room = room;
    this.splitter = splitter;
    this.splitterStart = splitterStart;
    this.status = status;
    this.statusLabel = statusLabel;
    this.timeIn = timeIn;
    this.timeInLabel = timeInLabel;
    this.timeOut = timeOut;
    this.timeOutLabel = timeOutLabel;
    this.timeiconIn = timeiconIn;
    this.timeiconOut = timeiconOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.hotel_dtl and binds it. parent may be null when attachToParent is false;
   * when attachToParent is true the code calls parent.addView, so parent must then be non-null.
   */
  @NonNull
  public static HotelDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout's own root rather than parent, and
    // bind needs that root. parent is still passed so the root gets layout parameters from it, and
    // the next lines attach it by hand.
    View root = inflater.inflate(R.layout.hotel_dtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree whose root must be a ConstraintLayout, since
   * the root is cast twice below and any other type fails with ClassCastException. Children are
   * checked in a fixed order, and the first missing one decides the error message.
   */
  @NonNull
  public static HotelDtlBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump with break to the code after it, while a full
    // pass returns from inside the block. Reaching the lines after the block therefore always
    // means a required view was not found.
    missingId: {
      // id is set before each lookup and left unchanged on break, so after the block it names
      // exactly the view that was missing.
      id = R.id.address;
      SparkFontTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      SparkFontTextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.booking_id;
      SparkFontTextView bookingId = ViewBindings.findChildViewById(rootView, id);
      if (bookingId == null) {
        break missingId;
      }

      id = R.id.checkInBtnLayout;
      // An included layout is found as a plain view first, and only a non-null one is handed to
      // CheckInButtonLayoutBinding.bind, which binds the views inside that include.
      // checkedInLayout follows the same two steps.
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

      id = R.id.hotel_details_email;
      SparkFontTextView hotelDetailsEmail = ViewBindings.findChildViewById(rootView, id);
      if (hotelDetailsEmail == null) {
        break missingId;
      }

      id = R.id.hotel_email_label;
      SparkFontTextView hotelEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotelEmailLabel == null) {
        break missingId;
      }

      id = R.id.hotel_phone_label;
      SparkFontTextView hotelPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotelPhoneLabel == null) {
        break missingId;
      }

      id = R.id.lengthOfStay;
      SparkFontTextView lengthOfStay = ViewBindings.findChildViewById(rootView, id);
      if (lengthOfStay == null) {
        break missingId;
      }

      id = R.id.lengthOfStayLabel;
      SparkFontTextView lengthOfStayLabel = ViewBindings.findChildViewById(rootView, id);
      if (lengthOfStayLabel == null) {
        break missingId;
      }

      id = R.id.name;
      SparkFontTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      SparkFontTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // No lookup here: this field is the root itself, so a missing id cannot affect it; only a
      // root that is not a ConstraintLayout makes this cast fail.
      ConstraintLayout relativeLayout4 = (ConstraintLayout) rootView;

      id = R.id.room;
      SparkFontTextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      id = R.id.splitter;
      View splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }

      id = R.id.splitterStart;
      View splitterStart = ViewBindings.findChildViewById(rootView, id);
      if (splitterStart == null) {
        break missingId;
      }

      id = R.id.status;
      SparkFontTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      SparkFontTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.timeIn;
      SparkFontTextView timeIn = ViewBindings.findChildViewById(rootView, id);
      if (timeIn == null) {
        break missingId;
      }

      id = R.id.timeInLabel;
      SparkFontTextView timeInLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeInLabel == null) {
        break missingId;
      }

      id = R.id.timeOut;
      SparkFontTextView timeOut = ViewBindings.findChildViewById(rootView, id);
      if (timeOut == null) {
        break missingId;
      }

      id = R.id.timeOutLabel;
      SparkFontTextView timeOutLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeOutLabel == null) {
        break missingId;
      }

      id = R.id.timeiconIn;
      SparkFontTextView timeiconIn = ViewBindings.findChildViewById(rootView, id);
      if (timeiconIn == null) {
        break missingId;
      }

      id = R.id.timeiconOut;
      SparkFontTextView timeiconOut = ViewBindings.findChildViewById(rootView, id);
      if (timeiconOut == null) {
        break missingId;
      }

      // Reached only when all 25 child lookups succeeded. The argument order must match the
      // constructor's parameter list, because most parameters share the SparkFontTextView type and
      // a swap would still compile.
      return new HotelDtlBinding((ConstraintLayout) rootView, address, addressLabel, bookingId,
          binding_checkInBtnLayout, binding_checkedInLayout, dutyDesignatorsCodes,
          flightDesignatorCodes, hotelDetailsEmail, hotelEmailLabel, hotelPhoneLabel, lengthOfStay,
          lengthOfStayLabel, name, phone, relativeLayout4, room, splitter, splitterStart, status,
          statusLabel, timeIn, timeInLabel, timeOut, timeOutLabel, timeiconIn, timeiconOut);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, a
    // layout without the phone view reports an ID ending in id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
