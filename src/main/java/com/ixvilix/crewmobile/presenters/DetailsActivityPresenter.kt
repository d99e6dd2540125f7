/*
 * Presenter for the activity details screen. selectFragmentToLoad reads the application's selected
 * event and chooses a details fragment and a tag string from its activity type; for
 * non-operational events it chooses from the event's flags. It builds the section header from a
 * custom label when CustomMessagesParser has one, and otherwise from a default string resource. It
 * then sets the unpublished marker, the header, the date line and the fragment on the view, or
 * closes the activity when no event is selected. onDestroyPresenter moves the selected event to
 * the application's next available activity and detaches the view.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context
import android.view.View

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.DetailsActivityContract
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.ui.components.fragments.BaseFragment
import com.ixvilix.crewmobile.ui.components.fragments.FlightDetailsFragmentDemo
import com.ixvilix.crewmobile.ui.components.fragments.GenericDetailsFragment
import com.ixvilix.crewmobile.ui.components.fragments.GenericDetailsFragmentDemo
import com.ixvilix.crewmobile.ui.components.fragments.HotelDetailsFragmentDemo
import com.ixvilix.crewmobile.ui.components.fragments.ReserveDetailsFragmentDemo
import com.ixvilix.crewmobile.ui.components.fragments.TrainingsFragmentDemo
import com.ixvilix.crewmobile.ui.components.fragments.TransportDetailsFragmentDemo
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date
import java.util.Locale

class DetailsActivityPresenter(context: Context, view: DetailsActivityContract.View) :
        BasePresenterImplementation<DetailsActivityContract.View>(context),
        DetailsActivityContract.Presenter {

    init {
        this.view = view
    }

    /**
     * The selected event is reset before the view is cleared; the base class's onDestroyPresenter
     * is not called here.
     */
    override fun onDestroyPresenter() {
        resetSelectedEvent()
        view = null
    }

    override fun selectFragmentToLoad() {
        // Passed with the fragment to setAppropriateFragment; each branch that creates a fragment
        // also sets a matching tag, such as "HotelDetails". It stays "" only where no fragment is
        // chosen.
        var waitTime = ""
        // Doubles as the value that most branches return; for a type with no branch it stays ""
        // and becomes the header.
        var flightDetailsText: String? = ""
        val selectedEventInstance = mApplication.selectedEvent
        view?.run {
            var fragment: BaseFragment? = null
            if (selectedEventInstance != null) {
                // Defaults to the event's start time. The branches reassign the same value, and
                // HOTEL and NON_OP read it through their subclass.
                var startTimeLocal: Date? = selectedEventInstance.startTimeLocal
                // Each branch's last expression is the header text, so sectionTextId is a nullable
                // String.
                val sectionTextId = when (selectedEventInstance.activityType) {
                    ActivityType.FLY -> {
                        fragment = FlightDetailsFragmentDemo()
                        startTimeLocal = selectedEventInstance.startTimeLocal
                        waitTime = "FlightDetails"
                        // A custom flight label, if available, is formatted into the placeholder
                        // string; otherwise the fixed flight-details string is used. TRANSPORT,
                        // HOTEL and CHECK follow the same pattern with their own labels.
                        CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.flight)?.run {
                            flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), this)
                        } ?: run {
                            flightDetailsText = mContext.getString(R.string.activity_details_flight_details)
                        }
                        flightDetailsText
                    }
                    // Reuses the flight fragment and tag, but always takes its header from a fixed
                    // resource with no custom label lookup.
                    ActivityType.OAT -> {
                        fragment = FlightDetailsFragmentDemo()
                        startTimeLocal = selectedEventInstance.startTimeLocal
                        waitTime = "FlightDetails"
                        mContext.getString(R.string.activity_details_oat_details)
                    }
                    ActivityType.TRANSPORT -> {
                        fragment = TransportDetailsFragmentDemo.newInstance()
                        startTimeLocal = selectedEventInstance.startTimeLocal
                        waitTime = "TransportDetails"
                        CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.transport)?.run {
                            flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), this)
                        } ?: run {
                            flightDetailsText = mContext.getString(R.string.activity_details_transport_details)
                        }
                        flightDetailsText
                    }
                    ActivityType.HOTEL -> {
                        fragment = HotelDetailsFragmentDemo.newInstance()
                        // HOTEL events must be ActivityHotel instances; any other class throws
                        // ClassCastException here.
                        startTimeLocal = (selectedEventInstance as ActivityHotel).startTimeLocal
                        waitTime = "HotelDetails"
                        CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel)?.run {
                            flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), this)
                        } ?: run {
                            flightDetailsText = mContext.getString(R.string.activity_details_hotel_details)
                        }
                        flightDetailsText
                    }
                    ActivityType.NON_OP -> {
                        // NON_OP events must be ActivityNonOp instances, or the cast throws.
                        val activityNonOp: ActivityNonOp = selectedEventInstance as ActivityNonOp
                        startTimeLocal = activityNonOp.startTimeLocal
                        var activityNonOpTypeCode: String? = activityNonOp.activityTypeCodeDescription

                        // If there is no type description, the subtype's name is lower-cased and
                        // then capitalized, so "SIM" becomes "Sim". A null name leaves the code
                        // null, and it is formatted into the header as it stands.
                        if (activityNonOpTypeCode == null) activityNonOpTypeCode = activityNonOp.activitySubType.name?.
                                toLowerCase(Locale.getDefault())?.
                                capitalize(Locale.getDefault())

                        // Every NON_OP case shares this header; the inner when chooses only the
                        // fragment and the tag.
                        flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), activityNonOpTypeCode)

                        // The first true flag wins, so an event flagged as both training and
                        // standby gets the training fragment. If no flag is set, the fragment
                        // stays null but the header and date are still shown.
                        when {
                            activityNonOp.isTraining -> {
                                fragment = TrainingsFragmentDemo()
                                waitTime = "TrainingDetails"
                                flightDetailsText
                            }
                            activityNonOp.isStandBy -> {
                                fragment = ReserveDetailsFragmentDemo()
                                waitTime = "ReserveDetails"
                                flightDetailsText
                            }
                            activityNonOp.isOther -> {
                                fragment = GenericDetailsFragmentDemo()
                                waitTime = "GroundDetails"
                                flightDetailsText
                            }
                            activityNonOp.isTravel -> {
                                // Travel uses GenericDetailsFragment, while the other generic
                                // cases use GenericDetailsFragmentDemo.
                                fragment = GenericDetailsFragment()
                                waitTime = "TravelDetails"
                                flightDetailsText
                            }
                            activityNonOp.isDayoff() -> {
                                fragment = GenericDetailsFragmentDemo()
                                waitTime = "DayOffDetails"
                                flightDetailsText
                            }

                            activityNonOp.isLeaveNonOp() -> {
                                fragment = GenericDetailsFragmentDemo()
                                waitTime = "LeaveDetails"
                                flightDetailsText
                            }
                            else -> flightDetailsText
                        }
                    }
                    ActivityType.CHECK -> {
                        fragment = GenericDetailsFragmentDemo()
                        startTimeLocal = selectedEventInstance.startTimeLocal
                        // isCheckIn chooses between the report and release variants, each with its
                        // own tag, custom label and default string.
                        if (selectedEventInstance.isCheckIn) {
                            waitTime = "ReportDetails"
                            CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.report)?.run {
                                flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), this)
                            } ?: run {
                                flightDetailsText = mContext.getString(R.string.activity_details_report_label)
                            }
                            flightDetailsText
                        } else {
                            waitTime = "ReleaseDetails"
                            CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.release)?.run {
                                flightDetailsText = String.format(mContext.getString(R.string.activity_details_placeholder_details), this)
                            } ?: run {
                                flightDetailsText = mContext.getString(R.string.activity_details_release_label)
                            }
                            flightDetailsText
                        }
                    }
                    else -> flightDetailsText
                }

                checkIfUnpublished(selectedEventInstance.isUnpublished)
                // A null header becomes "", so the view always receives a String.
                setSectionHeaderText(sectionTextId ?: "")
                // Every type gets the event's start date here, formatted by
                // DataUtil.getDayDateWithYear.
                setFlightDetailsText(DataUtil.getDayDateWithYear(startTimeLocal))
                // The fragment is null only for an unmatched type or a non-op event with no flag
                // set; the view then keeps whatever fragment it already has.
                if (fragment != null) {
                    setAppropriateFragment(fragment, waitTime)
                }

            } else {
                // With no selected event the activity is closed, and none of the header, date or
                // fragment setters run.
                stopActivity()
            }
        }
    }

    /**
     * Uses VISIBLE for true and GONE otherwise; GONE also takes the marker out of the layout, so
     * it uses no space.
     */
    private fun checkIfUnpublished(unpublished: Boolean) {
        unpublished?.run {
            if (this) {
                view?.setUnpublishedVisibility(View.VISIBLE)
            } else {
                view?.setUnpublishedVisibility(View.GONE)
            }
        }
    }

    /**
     * Runs on destroy; the selected event becomes the next available activity, or null if the
     * application has none.
     */
    private fun resetSelectedEvent() {
        mApplication?.selectedEvent = mApplication?.nextAvailableActivity
    }

}
