/*
 * Holds typed references to the child views of the transport_dtl layout, so callers can reach each
 * label and value without looking them up by ID themselves. inflate builds the view tree from
 * R.layout.transport_dtl, optionally adds it to a parent, and passes the root to bind. bind finds
 * each required child by its resource ID under that root and hands all of them to the private
 * constructor. An instance exists only after every lookup succeeds, so each public field is
 * non-null for the binding's whole life. The root must be a ConstraintLayout, because bind casts
 * it and exposes it both through getRoot() and as relativeLayout.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Immutable holder: every field is final and set once in the constructor, and the only way to get
 * an instance is through bind, directly or through inflate.
 */
public final class TransportDtlBinding implements ViewBinding {
  /**
   * Root of the bound layout, as returned by getRoot(); it is the same object that relativeLayout
   * refers to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparkFontTextView dropoffTimeLabel;

  @NonNull
  public final SparkFontTextView dropoffTimeValue;

  @NonNull
  public final SparkFontTextView dutyDesignatorsCodes;

  @NonNull
  public final SparkFontTextView flightDesignatorCodes;

  @NonNull
  public final SparkFontTextView fromAddress;

  @NonNull
  public final SparkFontTextView fromIcon;

  @NonNull
  public final SparkFontTextView fromLabel;

  /**
   * A nested ConstraintLayout found under the root by its ID, unlike relativeLayout, which is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout fromToContainer;

  @NonNull
  public final SparkFontTextView pickupTimeLabel;

  @NonNull
  public final SparkFontTextView pickupTimeValue;

  /**
   * Not looked up by ID: bind assigns the root view here, so this field and getRoot() return the
   * same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final SparkFontTextView shuttleName;

  @NonNull
  public final SparkFontTextView shuttleStatus;

  /**
   * Declared as a plain View rather than SparkFontTextView, so bind only needs the view to exist
   * and puts no constraint on its subclass.
   */
  @NonNull
  public final View splitterSecond;

  @NonNull
  public final SparkFontTextView timeiconDrop;

  @NonNull
  public final SparkFontTextView timeiconIn;

  @NonNull
  public final SparkFontTextView toAddress;

  @NonNull
  public final SparkFontTextView toIcon;

  @NonNull
  public final SparkFontTextView toLabel;

  @NonNull
  public final SparkFontTextView transportBookingId;

  @NonNull
  public final SparkFontTextView transportBookingIdLabel;

  @NonNull
  public final SparkFontTextView transportCompanyLabel;

  @NonNull
  public final SparkFontTextView transportCompanyValue;

  @NonNull
  public final SparkFontTextView transportDetailsEmail;

  @NonNull
  public final SparkFontTextView transportDetailsPhone;

  @NonNull
  public final SparkFontTextView transportEmailLabel;

  @NonNull
  public final SparkFontTextView transportPhoneLabel;

  @NonNull
  public final SparkFontTextView vehicleType;

  @NonNull
  public final SparkFontTextView vehicleTypeLabel;

  /**
   * Private, so only bind can supply the arguments, and it supplies only views it has found. The
   * argument order must match the call in bind. Most parameters share the SparkFontTextView type,
   * so swapping two of them would still compile but would wire a field to the wrong view.
   */
  private TransportDtlBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparkFontTextView dropoffTimeLabel, @NonNull SparkFontTextView dropoffTimeValue,
      @NonNull SparkFontTextView dutyDesignatorsCodes,
      @NonNull SparkFontTextView flightDesignatorCodes, @NonNull SparkFontTextView fromAddress,
      @NonNull SparkFontTextView fromIcon, @NonNull SparkFontTextView fromLabel,
      @NonNull ConstraintLayout fromToContainer, @NonNull SparkFontTextView pickupTimeLabel,
      @NonNull SparkFontTextView pickupTimeValue, @NonNull ConstraintLayout relativeLayout,
      @NonNull SparkFontTextView shuttleName, @NonNull SparkFontTextView shuttleStatus,
      @NonNull View splitterSecond, @NonNull SparkFontTextView timeiconDrop,
      @NonNull SparkFontTextView timeiconIn, @NonNull SparkFontTextView toAddress,
      @NonNull SparkFontTextView toIcon, @NonNull SparkFontTextView toLabel,
      @NonNull SparkFontTextView transportBookingId,
      @NonNull SparkFontTextView transportBookingIdLabel,
      @NonNull SparkFontTextView transportCompanyLabel,
      @NonNull SparkFontTextView transportCompanyValue,
      @NonNull SparkFontTextView transportDetailsEmail,
      @NonNull SparkFontTextView transportDetailsPhone,
      @NonNull SparkFontTextView transportEmailLabel,
      @NonNull SparkFontTextView transportPhoneLabel, @NonNull SparkFontTextView vehicleType,
      @NonNull SparkFontTextView vehicleTypeLabel) {
    this.rootView = rootView;
    this.dropoffTimeLabel = dropoffTimeLabel;
    this.dropoffTimeValue = dropoffTimeValue;
    this.dutyDesignatorsCodes = dutyDesignatorsCodes;
    this.flightDesignatorCodes = flightDesignatorCodes;
    this.fromAddress = fromAddress;
    this.fromIcon = fromIcon;
    this.fromLabel = fromLabel;
    this.fromToContainer = fromToContainer;
    this.pickupTimeLabel = pickupTimeLabel;
    this.pickupTimeValue = pickupTimeValue;
    this.relativeLayout = relativeLayout;
    this.shuttleName = shuttleName;
    this.shuttleStatus = shuttleStatus;
    this.splitterSecond = splitterSecond;
    this.timeiconDrop = timeiconDrop;
    this.timeiconIn = timeiconIn;
    this.toAddress = toAddress;
    this.toIcon = toIcon;
    this.toLabel = toLabel;
    this.transportBookingId = transportBookingId;
    this.transportBookingIdLabel = transportBookingIdLabel;
    this.transportCompanyLabel = transportCompanyLabel;
    this.transportCompanyValue = transportCompanyValue;
    this.transportDetailsEmail = transportDetailsEmail;
    this.transportDetailsPhone = transportDetailsPhone;
    this.transportEmailLabel = transportEmailLabel;
    this.transportPhoneLabel = transportPhoneLabel;
    this.vehicleType = vehicleType;
    this.vehicleTypeLabel = vehicleTypeLabel;
  }

  /**
   * ViewBinding contract method; returns the view that was passed to bind, narrowed to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView on it.
   */
  @NonNull
  public static TransportDtlBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller wants to attach. The inflater then
    // returns the layout's own top view rather than the parent, and a non-null parent still lets
    // it build suitable layout params for that view.
    View root = inflater.inflate(R.layout.transport_dtl, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's top view, which bind
      // requires to be a ConstraintLayout.
      parent.addView(root);
    }
    // bind can throw if the inflated layout lacks any required ID. When attachToParent was true,
    // the view has already been added to parent at that point.
    return bind(root);
  }

  /**
   * Looks up the IDs in a fixed order and stops at the first one missing. It throws
   * NullPointerException naming that ID, or ClassCastException if rootView or a looked-up view is
   * not of the expected type.
   */
  @NonNull
  public static TransportDtlBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed. For
    // example, if from_label is absent, the break leaves id equal to R.id.from_label, and the
    // message names that resource rather than an earlier or later one.
    missingId: {
      id = R.id.dropoff_time_label;
      // findChildViewById searches below rootView for the ID, and a null result here means the
      // layout has no such view.
      SparkFontTextView dropoffTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTimeLabel == null) {
        break missingId;
      }

      id = R.id.dropoff_time_value;
      SparkFontTextView dropoffTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTimeValue == null) {
        break missingId;
      }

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

      id = R.id.from_address;
      SparkFontTextView fromAddress = ViewBindings.findChildViewById(rootView, id);
      if (fromAddress == null) {
        break missingId;
      }

      id = R.id.from_icon;
      SparkFontTextView fromIcon = ViewBindings.findChildViewById(rootView, id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.from_label;
      SparkFontTextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.from_to_container;
      // The generic lookup is assigned to a ConstraintLayout variable. A view of another type
      // under this ID therefore fails with ClassCastException at this point, not with the
      // missing-ID error.
      ConstraintLayout fromToContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromToContainer == null) {
        break missingId;
      }

      id = R.id.pickup_time_label;
      SparkFontTextView pickupTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeLabel == null) {
        break missingId;
      }

      id = R.id.pickup_time_value;
      SparkFontTextView pickupTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeValue == null) {
        break missingId;
      }

      // No lookup or null check: the field is the root itself. The cast succeeds only if rootView
      // is a ConstraintLayout, and otherwise throws before any of the later IDs are checked.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.shuttle_name;
      SparkFontTextView shuttleName = ViewBindings.findChildViewById(rootView, id);
      if (shuttleName == null) {
        break missingId;
      }

      id = R.id.shuttle_status;
      SparkFontTextView shuttleStatus = ViewBindings.findChildViewById(rootView, id);
      if (shuttleStatus == null) {
        break missingId;
      }

      id = R.id.splitterSecond;
      // Kept as View, so any view type under this ID passes; only its absence triggers the break.
      View splitterSecond = ViewBindings.findChildViewById(rootView, id);
      if (splitterSecond == null) {
        break missingId;
      }

      id = R.id.timeiconDrop;
      SparkFontTextView timeiconDrop = ViewBindings.findChildViewById(rootView, id);
      if (timeiconDrop == null) {
        break missingId;
      }

      id = R.id.timeiconIn;
      SparkFontTextView timeiconIn = ViewBindings.findChildViewById(rootView, id);
      if (timeiconIn == null) {
        break missingId;
      }

      id = R.id.to_address;
      SparkFontTextView toAddress = ViewBindings.findChildViewById(rootView, id);
      if (toAddress == null) {
        break missingId;
      }

      id = R.id.to_icon;
      SparkFontTextView toIcon = ViewBindings.findChildViewById(rootView, id);
      if (toIcon == null) {
        break missingId;
      }

      id = R.id.to_label;
      SparkFontTextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.transportBookingId;
      SparkFontTextView transportBookingId = ViewBindings.findChildViewById(rootView, id);
      if (transportBookingId == null) {
        break missingId;
      }

      id = R.id.transportBookingIdLabel;
      SparkFontTextView transportBookingIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (transportBookingIdLabel == null) {
        break missingId;
      }

      id = R.id.transport_company_label;
      SparkFontTextView transportCompanyLabel = ViewBindings.findChildViewById(rootView, id);
      if (transportCompanyLabel == null) {
        break missingId;
      }

      id = R.id.transport_company_value;
      SparkFontTextView transportCompanyValue = ViewBindings.findChildViewById(rootView, id);
      if (transportCompanyValue == null) {
        break missingId;
      }

      id = R.id.transport_details_email;
      SparkFontTextView transportDetailsEmail = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailsEmail == null) {
        break missingId;
      }

      id = R.id.transport_details_phone;
      SparkFontTextView transportDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailsPhone == null) {
        break missingId;
      }

      id = R.id.transport_email_label;
      SparkFontTextView transportEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (transportEmailLabel == null) {
        break missingId;
      }

      id = R.id.transport_phone_label;
      SparkFontTextView transportPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (transportPhoneLabel == null) {
        break missingId;
      }

      id = R.id.vehicleType;
      SparkFontTextView vehicleType = ViewBindings.findChildViewById(rootView, id);
      if (vehicleType == null) {
        break missingId;
      }

      // Final required lookup. Binding a further view means adding a lookup like this one, a
      // matching field, and a constructor parameter in the same position in both the constructor
      // and the call below.
      id = R.id.vehicleTypeLabel;
      SparkFontTextView vehicleTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTypeLabel == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. rootView is cast again for the
      // private root field, so rootView and relativeLayout end up as the same object.
      return new TransportDtlBinding((ConstraintLayout) rootView, dropoffTimeLabel,
          dropoffTimeValue, dutyDesignatorsCodes, flightDesignatorCodes, fromAddress, fromIcon,
          fromLabel, fromToContainer, pickupTimeLabel, pickupTimeValue, relativeLayout, shuttleName,
          shuttleStatus, splitterSecond, timeiconDrop, timeiconIn, toAddress, toIcon, toLabel,
          transportBookingId, transportBookingIdLabel, transportCompanyLabel, transportCompanyValue,
          transportDetailsEmail, transportDetailsPhone, transportEmailLabel, transportPhoneLabel,
          vehicleType, vehicleTypeLabel);
    }
    // Runs only after a break. getResourceName turns the int ID that failed into its full resource
    // name for the message, and it throws Resources.NotFoundException instead if the ID is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers see a required view that came back null, with
    // the failing resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
