/*
 * Drives the detail screen for a transport activity: at construction it takes the application's
 * selected event, keeps it as an ActivityTransport when it is a transport, and posts the
 * reservation's display fields into LiveData for the view to observe. populateView sets the order
 * of work: loadEvent must run first because every setter, the intent builders and statusColor read
 * transportSchedule. Dial and email intents are posted only when the reservation carries a usable
 * phone or email. Pickup and drop-off addresses are chosen by the reservation's direction, falling
 * back to hotel text, a custom hotel label, a string resource or airport codes.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityTransport
import com.ixvilix.crewmobile.data.model.schedule.TransportReservation
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The base class supplies mApplication, getDDC and getFDC, and the LiveData below are filled once
 * from init.
 */
class TransportDetailsViewModel(application: CrewMobileApplication,
                                broadcastsParser: BroadcastsParser,
                                crewMobileRequestHandler: CrewMobileRequestHandler) : BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), LifecycleObserver {

    /**
     * Holds the last selected event seen by loadEvent, transport or not; the address fallbacks
     * read its startAirportCode.
     */
    private var event: ActivityBase? = null
    /**
     * Set only when the event is a transport. While it stays null, most fields are posted as null
     * or "" and no intents are posted.
     */
    private var transportSchedule: ActivityTransport? = null

    private val statusColorData = MutableLiveData<Int>()

    /**
     * Posted only after the phone or email checks pass, so an observer sees a value only when
     * there is something to open.
     */
    val callIntent = MutableLiveData<Intent>()
    val emailIntent = MutableLiveData<Intent>()
    val email = MutableLiveData<String>()
    val shuttleName = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val vehicleType = MutableLiveData<String>()
    val bookingId = MutableLiveData<String>()
    val companyName = MutableLiveData<String>()
    val companyPhone = MutableLiveData<String>()
    val fromAddress = MutableLiveData<String>()
    val toAddress = MutableLiveData<String>()
    val dropOffTime = MutableLiveData<String>()
    val pickupTime = MutableLiveData<String>()

    /**
     * postValue delivers values to observers later on the main thread, so the view sees them once
     * it observes, not during construction.
     */
    init {
        populateView()
    }

    /**
     * Dropping both references means a late call after clearing finds no schedule and posts only
     * empty values.
     */
    override fun onCleared() {
        super.onCleared()
        event = null
        transportSchedule = null
    }

    fun loadEvent() {
        // A null selectedEvent leaves any earlier event in place instead of clearing it.
        mApplication?.selectedEvent?.let { event = it }

        if (event != null) {
            // A non-transport event leaves transportSchedule unchanged, so it stays null on first
            // load and no transport fields come from that event.
            if (event!!.isTransport) {
                transportSchedule = event as ActivityTransport?

            }

            // The size check guards the get(0) calls; a schedule with no custom attributes posts
            // nothing to ddc or fdc.
            val tempSchedule: ActivityBase? = transportSchedule
            if (tempSchedule != null && tempSchedule.customAttrs.size > 0) {
                // Only the first custom attribute is read, and the same value goes to both ddc and
                // fdc.
                getDDC().postValue(tempSchedule.customAttrs.get(0).value)
                getFDC().postValue(tempSchedule.customAttrs.get(0).value)
            }
        }
    }

    /**
     * Recomputed on each read: "BOOKED" gives orange, "CANCELED" gives red, and any other status,
     * including null or no schedule, gives green.
     */
    val statusColor: Int
        get() {
            val context = mApplication.applicationContext
            val status: String? = transportSchedule?.transportReservation?.status
            var colorResId = R.color.successGreen
            when (status) {
                "BOOKED" -> colorResId = R.color.warningOrange
                "CANCELED" -> colorResId = R.color.notificationsRed
            }
            return ContextCompat.getColor(context, colorResId)
        }

    fun initiateCall() {
        // The optional "+" is followed by 5 to 15 digits, each with at most one non-digit on
        // either side, and matches() needs the whole string to fit: "+1 555 123 4567" has 11
        // digits and passes, while "1234" has 4 and fails.
        val isValidNumber = Regex("^([+])?([^\\d]?\\d[^\\d]?){5,15}")
        // The number must be non-null, non-empty and match the pattern, or callIntent is left
        // unposted.
        if (transportSchedule?.transportReservation?.phone != null && transportSchedule?.transportReservation?.phone!!.isNotEmpty() && isValidNumber.matches(transportSchedule?.transportReservation?.phone!!)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${transportSchedule?.transportReservation!!.phone}"))
            callIntent.postValue(dial)
        }
    }

    fun initiateEmail() {
        if (transportSchedule?.transportReservation?.email != null && transportSchedule?.transportReservation?.email!!.isNotEmpty()) {
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email
            // addresses.
            val emailTransport = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${transportSchedule?.transportReservation!!.email}"))
            emailIntent.postValue(emailTransport)
        }
    }

    /**
     * Public, so it can be called again to reload everything from the current selectedEvent.
     */
    fun populateView() {
        // Must come first: every later step reads the transportSchedule it sets.
        loadEvent()
        initiateEmail()
        initiateCall()

        // The color is taken from the status as it stands now and is not updated if the
        // reservation changes later.
        statusColorData.postValue(statusColor)
        setEmail()
        setVehicleType()
        setBookingId()
        setCompanyName()
        setCompanyPhone()
        setHotelAddress()
        // Drop-off time is posted as null when there is no schedule or its end time is flagged
        // fake, so only a real end time is formatted.
        dropOffTime.postValue(if (transportSchedule != null && !transportSchedule!!.fakeEndTime) DataUtil.getTime(transportSchedule!!.endTimeLocal) else null)
        pickupTime.postValue(DataUtil.getTime(transportSchedule?.startTimeLocal))
        val transportReservation: TransportReservation? = transportSchedule?.transportReservation
        if (transportReservation != null) {
            // A shuttle reservation gets the hotel-shuttle label and any other reservation gets
            // the airport-shuttle label; status is posted as the raw string that statusColor also
            // tests.
            if (transportReservation.shuttle) {
                shuttleName.postValue(mApplication.applicationContext.getString(R.string.activity_details_transport_hotel_shuttle))
            } else {
                shuttleName.postValue(mApplication.applicationContext.getString(R.string.activity_details_transport_airport_shuttle))
            }
            status.postValue(transportReservation.status)
        }
    }

    /**
     * Email, company name and phone fall back to "", while vehicle type and booking id below may
     * be posted as null.
     */
    protected fun setEmail() {
        email.postValue(transportSchedule?.transportReservation?.email ?: "")
    }

    protected fun setVehicleType() {
        vehicleType.postValue(transportSchedule?.transportReservation?.vehicleType)
    }

    protected fun setBookingId() {
        bookingId.postValue(transportSchedule?.transportReservation?.bookingId)
    }

    protected fun setCompanyName() {
        companyName.postValue(transportSchedule?.transportReservation?.name ?: "")
    }

    protected fun setCompanyPhone() {
        companyPhone.postValue(transportSchedule?.transportReservation?.phone ?: "")
    }

    /**
     * Fills the pickup and drop-off addresses; reservations without an address
     * fall back to the hotel name and hotel address.
     */
    protected fun setHotelAddress() {
        if (transportSchedule != null) {
            // An empty address sends the reservation to the hotel-based path; a non-empty one goes
            // to setAddressForShuttle.
            if (transportSchedule!!.transportReservation.address.isEmpty()) {
                setAddressForHotelShuttleWIthNULLHotel()
            } else {
                setAddressForShuttle()
            }
        }
    }

    private fun setAddressForHotelShuttleWIthNULLHotel() {
        if (transportSchedule != null) {
            val transport = transportSchedule!!.transportReservation
            if (transport != null) {
                // Non-empty name and address are joined with a comma: "Inn" and "1 Main St" give
                // "Inn, 1 Main St".
                val hotelAddress = listOf(transport.hotelName, transport.hotelAddress).filter { !it.isNullOrEmpty() }.joinToString(", ")
                val direction = transport.direction
                // Toward the airport, the hotel text is the origin and the drop-off place or the
                // event's start airport code is the destination, each with a string resource as
                // last resort.
                if (direction == "TO_AIRPORT") {
                    if (hotelAddress.isNotEmpty()) {
                        fromAddress.postValue(hotelAddress)
                    } else {
                        fromAddress.postValue(CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel) ?: mApplication.applicationContext.getString(R.string.activity_details_hotel))
                    }
                    if (transport.dropOffPlace.isNotEmpty()) {
                        toAddress.postValue(transport.dropOffPlace)
                    } else {
                        toAddress.postValue(event?.startAirportCode ?: mApplication.applicationContext.getString(R.string.general_label_absent_value))
                    }
                } else if (direction == "FROM_AIRPORT") {
                    if (transport.pickUpPlace.isNotEmpty()) {
                        fromAddress.postValue(transport.pickUpPlace)
                    } else {
                        fromAddress.postValue(event?.startAirportCode)
                    }
                    if (hotelAddress.isNotEmpty()) {
                        toAddress.postValue(hotelAddress)
                    } else {
                        toAddress.postValue(CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel) ?: mApplication.applicationContext.getString(R.string.activity_details_hotel))
                    }
                } else {
                    // Any other direction, null included, shows the raw pickup and drop-off
                    // places.
                    fromAddress.postValue(transport.pickUpPlace)
                    toAddress.postValue(transport.dropOffPlace)
                }
            }
        }
    }

    /**
     * Builds one hotel label used by both directions; it is "" only when there is no reservation.
     */
    private fun setAddressForShuttle() {
        val hotel: String
        val transportReservation: TransportReservation? = transportSchedule?.transportReservation
        val direction: String? = transportReservation?.direction
        if (transportReservation != null) {
            if (transportReservation.hotelName != null && transportReservation.hotelName.isNotEmpty()) {
                // Name and address are joined without checking the address: "Inn" and "1 Main St"
                // give "Inn, 1 Main St".
                hotel = transportReservation.hotelName + ", " + transportReservation.hotelAddress
            } else {
                hotel = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel) ?: mApplication.applicationContext.getString(R.string.activity_details_hotel)
            }
        } else {
            hotel = ""
        }

        // Toward the airport, a pickup place is appended to the hotel label with a space: "Inn, 1
        // Main St" and "Lobby" give "Inn, 1 Main St Lobby".
        if (transportReservation != null && direction == "TO_AIRPORT") {
            if (transportReservation.pickUpPlace.isNotEmpty() && hotel.isNotEmpty()) {
                fromAddress.postValue(hotel + " " + transportReservation.pickUpPlace)
            } else if (transportReservation.pickUpPlace.isEmpty() && hotel.isNotEmpty()) {
                fromAddress.postValue(hotel)
            } else {
                // With no usable hotel label, the schedule's start airport code is tried first,
                // then the reservation's own airport code.
                if (null != transportSchedule?.startAirportCode && transportSchedule?.startAirportCode!!.isNotEmpty()) {
                    fromAddress.postValue(transportSchedule?.startAirportCode)
                } else {
                    fromAddress.postValue(transportSchedule?.transportReservation?.airportCode)
                }
            }

            // The drop-off place wins; without one, the same airport code order as the origin
            // applies.
            if (!TextUtils.isEmpty(transportReservation.dropOffPlace)) {
                toAddress.postValue(transportReservation.dropOffPlace)
            } else {
                if (null != transportSchedule?.startAirportCode && transportSchedule?.startAirportCode!!.isNotEmpty()) {
                    toAddress.postValue(transportSchedule?.startAirportCode)
                } else {
                    toAddress.postValue(transportSchedule?.transportReservation?.airportCode)
                }
            }

        } else if (transportReservation != null && direction == "FROM_AIRPORT") {
            // From the airport, a pickup place is used as is, otherwise the same airport code
            // order as above.
            if (!TextUtils.isEmpty(transportReservation.pickUpPlace)) {
                fromAddress.postValue(transportReservation.pickUpPlace)
            } else {
                if (null != transportSchedule?.startAirportCode && transportSchedule?.startAirportCode!!.isNotEmpty()) {
                    fromAddress.postValue(transportSchedule?.startAirportCode)
                } else {
                    fromAddress.postValue(transportSchedule?.transportReservation?.airportCode)
                }
            }

            // Unlike the toward-airport origin, a drop-off place here is shown alone, without the
            // hotel label in front.
            if (transportReservation.dropOffPlace.isNotEmpty() && hotel.isNotEmpty()) {
                toAddress.postValue(transportReservation.dropOffPlace)
            } else if (transportReservation.dropOffPlace.isEmpty() && hotel.isNotEmpty()) {
                toAddress.postValue(hotel)
            } else {
                toAddress.postValue(CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel) ?: mApplication.applicationContext.getString(R.string.activity_details_hotel))
            }

        } else if (transportReservation != null) {
            fromAddress.postValue(transportReservation.pickUpPlace)
            toAddress.postValue(transportReservation.dropOffPlace)
        }
    }
}
