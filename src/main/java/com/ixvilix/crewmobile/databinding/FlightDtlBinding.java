/*
 * Holds typed references to the views of the flight_dtl layout, so callers can reach each one
 * without repeated lookups. Callers get an instance either through inflate, which builds the
 * layout and then delegates to bind, or through bind on a view tree that is already inflated. bind
 * looks up every required child by its resource id, wraps the two included layouts in their own
 * binding classes, and hands everything to the private constructor, which stores them in final
 * fields. If a required view is absent, bind stops at that view and throws with its resource name
 * instead of returning a partly filled binding.
 */
package com.ixvilix.crewmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvilix.uilib.components.SparkFontTextView;
import com.sabre.aspd.crewmobile.nextgen.prod.release.R;

/**
 * Every public field is final and set once in the constructor, so an instance stays tied to the
 * single view tree it was built from; binding a different tree needs a new instance.
 */
public final class FlightDtlBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reachable only through getRoot; bind casts the
   * supplied view to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actualBlock;

  @NonNull
  public final SparkFontTextView aircraftCode;

  @NonNull
  public final RelativeLayout airportdtl;

  @NonNull
  public final SparkFontTextView canceledLabel;

  /**
   * Not a view but a nested binding built from the included layout's root, so the children of that
   * include are reached through this object's own fields.
   */
  @NonNull
  public final CheckInButtonLayoutBinding checkInBtnLayout;

  /**
   * Second nested binding, built from its include in the same way as checkInBtnLayout.
   */
  @NonNull
  public final CheckInDateTimeLayoutBinding checkedInLayout;

  @NonNull
  public final SparkFontTextView crewmembercount;

  @NonNull
  public final SparkFontTextView delaydtl;

  @NonNull
  public final RelativeLayout detailsAndCheckInContainer;

  @NonNull
  public final SparkFontTextView dutyDesignatorsCodes;

  @NonNull
  public final SparkFontTextView endterminal;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final SparkFontTextView flightDesignatorCodes;

  @NonNull
  public final RelativeLayout flightDetailsContainer;

  @NonNull
  public final SparkFontTextView flightNumber;

  @NonNull
  public final SparkFontTextView flytime;

  @NonNull
  public final SparkFontTextView frmterminal;

  @NonNull
  public final SparkFontTextView fromAirport;

  @NonNull
  public final SparkFontTextView fromScheduleLbl;

  @NonNull
  public final SparkFontTextView fromScheduleTime;

  @NonNull
  public final SparkFontTextView fromactual;

  @NonNull
  public final SparkFontTextView fromactualtime;

  @NonNull
  public final SparkFontTextView fromgate;

  @NonNull
  public final SparkFontTextView fromgatenum;

  @NonNull
  public final TableLayout gateTerminal;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView line2;

  @NonNull
  public final SparkFontTextView link;

  @NonNull
  public final SparkFontTextView message;

  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final RelativeLayout repDateContainer;

  @NonNull
  public final SparkFontTextView seperator;

  @NonNull
  public final SparkFontTextView startterminal;

  @NonNull
  public final SparkFontTextView toAirport;

  @NonNull
  public final SparkFontTextView toScheduleLbl;

  @NonNull
  public final SparkFontTextView toScheduleTime;

  @NonNull
  public final SparkFontTextView toScheduledDate;

  @NonNull
  public final SparkFontTextView toactual;

  @NonNull
  public final SparkFontTextView toactualtime;

  @NonNull
  public final SparkFontTextView togate;

  @NonNull
  public final SparkFontTextView togatenum;

  @NonNull
  public final SparkFontTextView toterminal;

  @NonNull
  public final SparkFontTextView viewCrewListButton;

  private FlightDtlBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout actualBlock,
      @NonNull SparkFontTextView aircraftCode, @NonNull RelativeLayout airportdtl,
      @NonNull SparkFontTextView canceledLabel, @NonNull CheckInButtonLayoutBinding checkInBtnLayout,
      @NonNull CheckInDateTimeLayoutBinding checkedInLayout,
      @NonNull SparkFontTextView crewmembercount, @NonNull SparkFontTextView delaydtl,
      @NonNull RelativeLayout detailsAndCheckInContainer,
      @NonNull SparkFontTextView dutyDesignatorsCodes, @NonNull SparkFontTextView endterminal,
      @NonNull ImageView flag, @NonNull SparkFontTextView flightDesignatorCodes,
      @NonNull RelativeLayout flightDetailsContainer, @NonNull SparkFontTextView flightNumber,
      @NonNull SparkFontTextView flytime, @NonNull SparkFontTextView frmterminal,
      @NonNull SparkFontTextView fromAirport, @NonNull SparkFontTextView fromScheduleLbl,
      @NonNull SparkFontTextView fromScheduleTime, @NonNull SparkFontTextView fromactual,
      @NonNull SparkFontTextView fromactualtime, @NonNull SparkFontTextView fromgate,
      @NonNull SparkFontTextView fromgatenum, @NonNull TableLayout gateTerminal,
      @NonNull TextView line, @NonNull TextView line2, @NonNull SparkFontTextView link,
      @NonNull SparkFontTextView message, @NonNull RelativeLayout messageLayout,
      @NonNull RelativeLayout repDateContainer, @NonNull SparkFontTextView seperator,
      @NonNull SparkFontTextView startterminal, @NonNull SparkFontTextView toAirport,
      @NonNull SparkFontTextView toScheduleLbl, @NonNull SparkFontTextView toScheduleTime,
      @NonNull SparkFontTextView toScheduledDate, @NonNull SparkFontTextView toactual,
      @NonNull SparkFontTextView toactualtime, @NonNull SparkFontTextView togate,
      @NonNull SparkFontTextView togatenum, @NonNull SparkFontTextView toterminal,
      @NonNull SparkFontTextView viewCrewListButton) {
    // Nothing happens beyond these assignments, so the argument order in bind must match this
    // parameter list exactly; most parameters share the SparkFontTextView type, and a swap there
    // would still compile but attach a field to the wrong view.
    this.rootView = rootView;
    this.actualBlock = actualBlock;
    this.aircraftCode = aircraftCode;
    this.airportdtl = airportdtl;
    this.canceledLabel = canceledLabel;
    this.checkInBtnLayout = checkInBtnLayout;
    this.checkedInLayout = checkedInLayout;
    this.crewmembercount = crewmembercount;
    this.delaydtl = delaydtl;
    this.detailsAndCheckInContainer = detailsAndCheckInContainer;
    this.dutyDesignatorsCodes = dutyDesignatorsCodes;
    this.endterminal = endterminal;
    this.flag = flag;
    this.flightDesignatorCodes = flightDesignatorCodes;
    this.flightDetailsContainer = flightDetailsContainer;
    this.flightNumber = flightNumber;
    this.flytime = flytime;
    this.frmterminal = frmterminal;
    this.fromAirport = fromAirport;
    this.fromScheduleLbl = fromScheduleLbl;
    this.fromScheduleTime = fromScheduleTime;
    this.fromactual = fromactual;
    this.fromactualtime = fromactualtime;
    this.fromgate = fromgate;
    this.fromgatenum = fromgatenum;
    this.gateTerminal = gateTerminal;
    this.line = line;
    this.line2 = line2;
    this.link = link;
    this.message = message;
    this.messageLayout = messageLayout;
    this.repDateContainer = repDateContainer;
    this.seperator = seperator;
    this.startterminal = startterminal;
    this.toAirport = toAirport;
    this.toScheduleLbl = toScheduleLbl;
    this.toScheduleTime = toScheduleTime;
    this.toScheduledDate = toScheduledDate;
    this.toactual = toactual;
    this.toactualtime = toactualtime;
    this.togate = togate;
    this.togatenum = togatenum;
    this.toterminal = toterminal;
    this.viewCrewListButton = viewCrewListButton;
  }

  /**
   * Returns the same view that was passed to bind, giving callers the top of the tree to add to a
   * window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView; when false,
   * parent may be null and is used only in the inflate call.
   */
  @NonNull
  public static FlightDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because LayoutInflater.inflate returns the parent, not the new
    // layout, when it attaches, and bind needs the layout's own root; passing parent still lets
    // the root get layout parameters suited to that parent.
    View root = inflater.inflate(R.layout.flight_dtl, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflating puts it in parent just as an attaching inflate
      // would, while root keeps pointing at the inflated layout.
      parent.addView(root);
    }
    // If a view is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from flight_dtl, including one inflated elsewhere; the given view
   * must itself be a ConstraintLayout, or the cast before the constructor call fails with
   * ClassCastException.
   */
  @NonNull
  public static FlightDtlBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup breaks out, it still holds the id of
      // the view that was not found; for example, a missing flag view leaves id equal to R.id.flag
      // for the message built below.
      id = R.id.actualBlock;
      // findChildViewById gives null rather than throwing when no view with that id is found below
      // rootView, and the null checks rely on that.
      RelativeLayout actualBlock = ViewBindings.findChildViewById(rootView, id);
      if (actualBlock == null) {
        break missingId;
      }

      id = R.id.aircraftCode;
      SparkFontTextView aircraftCode = ViewBindings.findChildViewById(rootView, id);
      if (aircraftCode == null) {
        break missingId;
      }

      id = R.id.airportdtl;
      RelativeLayout airportdtl = ViewBindings.findChildViewById(rootView, id);
      if (airportdtl == null) {
        break missingId;
      }

      id = R.id.canceledLabel;
      SparkFontTextView canceledLabel = ViewBindings.findChildViewById(rootView, id);
      if (canceledLabel == null) {
        break missingId;
      }

      id = R.id.checkInBtnLayout;
      // The included layout is fetched as a plain View because only its root is needed here; its
      // concrete type is left to the nested binding.
      View checkInBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInBtnLayout == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining lookups
      // run; if a later view is missing, it is simply dropped along with everything else.
      CheckInButtonLayoutBinding binding_checkInBtnLayout =
          CheckInButtonLayoutBinding.bind(checkInBtnLayout);

      id = R.id.checkedInLayout;
      View checkedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedInLayout == null) {
        break missingId;
      }
      CheckInDateTimeLayoutBinding binding_checkedInLayout =
          CheckInDateTimeLayoutBinding.bind(checkedInLayout);

      id = R.id.crewmembercount;
      SparkFontTextView crewmembercount = ViewBindings.findChildViewById(rootView, id);
      if (crewmembercount == null) {
        break missingId;
      }

      id = R.id.delaydtl;
      SparkFontTextView delaydtl = ViewBindings.findChildViewById(rootView, id);
      if (delaydtl == null) {
        break missingId;
      }

      // Ids in snake_case map to camelCase fields, so details_and_check_in_container is stored in
      // detailsAndCheckInContainer; renaming the id in the layout means changing this lookup too.
      id = R.id.details_and_check_in_container;
      RelativeLayout detailsAndCheckInContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsAndCheckInContainer == null) {
        break missingId;
      }

      id = R.id.dutyDesignatorsCodes;
      SparkFontTextView dutyDesignatorsCodes = ViewBindings.findChildViewById(rootView, id);
      if (dutyDesignatorsCodes == null) {
        break missingId;
      }

      id = R.id.endterminal;
      SparkFontTextView endterminal = ViewBindings.findChildViewById(rootView, id);
      if (endterminal == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flightDesignatorCodes;
      SparkFontTextView flightDesignatorCodes = ViewBindings.findChildViewById(rootView, id);
      if (flightDesignatorCodes == null) {
        break missingId;
      }

      id = R.id.flight_details_container;
      RelativeLayout flightDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flightDetailsContainer == null) {
        break missingId;
      }

      // Same snake_case mapping: flight_number ends up in the flightNumber field.
      id = R.id.flight_number;
      SparkFontTextView flightNumber = ViewBindings.findChildViewById(rootView, id);
      if (flightNumber == null) {
        break missingId;
      }

      id = R.id.flytime;
      SparkFontTextView flytime = ViewBindings.findChildViewById(rootView, id);
      if (flytime == null) {
        break missingId;
      }

      id = R.id.frmterminal;
      SparkFontTextView frmterminal = ViewBindings.findChildViewById(rootView, id);
      if (frmterminal == null) {
        break missingId;
      }

      id = R.id.fromAirport;
      SparkFontTextView fromAirport = ViewBindings.findChildViewById(rootView, id);
      if (fromAirport == null) {
        break missingId;
      }

      id = R.id.fromScheduleLbl;
      SparkFontTextView fromScheduleLbl = ViewBindings.findChildViewById(rootView, id);
      if (fromScheduleLbl == null) {
        break missingId;
      }

      id = R.id.fromScheduleTime;
      SparkFontTextView fromScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (fromScheduleTime == null) {
        break missingId;
      }

      id = R.id.fromactual;
      SparkFontTextView fromactual = ViewBindings.findChildViewById(rootView, id);
      if (fromactual == null) {
        break missingId;
      }

      id = R.id.fromactualtime;
      SparkFontTextView fromactualtime = ViewBindings.findChildViewById(rootView, id);
      if (fromactualtime == null) {
        break missingId;
      }

      id = R.id.fromgate;
      SparkFontTextView fromgate = ViewBindings.findChildViewById(rootView, id);
      if (fromgate == null) {
        break missingId;
      }

      id = R.id.fromgatenum;
      SparkFontTextView fromgatenum = ViewBindings.findChildViewById(rootView, id);
      if (fromgatenum == null) {
        break missingId;
      }

      // The declared local type must match the element in the layout, here a TableLayout, or the
      // assignment from the generic lookup fails with ClassCastException at runtime.
      id = R.id.gateTerminal;
      TableLayout gateTerminal = ViewBindings.findChildViewById(rootView, id);
      if (gateTerminal == null) {
        break missingId;
      }

      // line and line2 are looked up as plain TextView, unlike the SparkFontTextView lookups
      // around them, so their fields carry the base type.
      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.link;
      SparkFontTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.message;
      SparkFontTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      RelativeLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.repDateContainer;
      RelativeLayout repDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (repDateContainer == null) {
        break missingId;
      }

      id = R.id.seperator;
      SparkFontTextView seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.startterminal;
      SparkFontTextView startterminal = ViewBindings.findChildViewById(rootView, id);
      if (startterminal == null) {
        break missingId;
      }

      id = R.id.toAirport;
      SparkFontTextView toAirport = ViewBindings.findChildViewById(rootView, id);
      if (toAirport == null) {
        break missingId;
      }

      id = R.id.toScheduleLbl;
      SparkFontTextView toScheduleLbl = ViewBindings.findChildViewById(rootView, id);
      if (toScheduleLbl == null) {
        break missingId;
      }

      id = R.id.toScheduleTime;
      SparkFontTextView toScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (toScheduleTime == null) {
        break missingId;
      }

      id = R.id.toScheduledDate;
      SparkFontTextView toScheduledDate = ViewBindings.findChildViewById(rootView, id);
      if (toScheduledDate == null) {
        break missingId;
      }

      id = R.id.toactual;
      SparkFontTextView toactual = ViewBindings.findChildViewById(rootView, id);
      if (toactual == null) {
        break missingId;
      }

      id = R.id.toactualtime;
      SparkFontTextView toactualtime = ViewBindings.findChildViewById(rootView, id);
      if (toactualtime == null) {
        break missingId;
      }

      id = R.id.togate;
      SparkFontTextView togate = ViewBindings.findChildViewById(rootView, id);
      if (togate == null) {
        break missingId;
      }

      id = R.id.togatenum;
      SparkFontTextView togatenum = ViewBindings.findChildViewById(rootView, id);
      if (togatenum == null) {
        break missingId;
      }

      id = R.id.toterminal;
      SparkFontTextView toterminal = ViewBindings.findChildViewById(rootView, id);
      if (toterminal == null) {
        break missingId;
      }

      // Last required lookup; getting past it means all 43 lookups succeeded, 41 child views plus
      // the roots of the two includes.
      id = R.id.viewCrewListButton;
      SparkFontTextView viewCrewListButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCrewListButton == null) {
        break missingId;
      }

      // The root is not looked up but cast directly, and the arguments follow the constructor's
      // parameter order, passing the nested bindings rather than the raw included views.
      return new FlightDtlBinding((ConstraintLayout) rootView, actualBlock, aircraftCode,
          airportdtl, canceledLabel, binding_checkInBtnLayout, binding_checkedInLayout,
          crewmembercount, delaydtl, detailsAndCheckInContainer, dutyDesignatorsCodes, endterminal,
          flag, flightDesignatorCodes, flightDetailsContainer, flightNumber, flytime, frmterminal,
          fromAirport, fromScheduleLbl, fromScheduleTime, fromactual, fromactualtime, fromgate,
          fromgatenum, gateTerminal, line, line2, link, message, messageLayout, repDateContainer,
          seperator, startterminal, toAirport, toScheduleLbl, toScheduleTime, toScheduledDate,
          toactual, toactualtime, togate, togatenum, toterminal, viewCrewListButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name in
    // package:type/entry form, so the message names the view that is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with absent views; they either get every
    // field filled or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
