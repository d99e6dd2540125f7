/*
 * Builds the display state for the details screen of one hotel activity. On construction it reads
 * the application's selected event and keeps it as hotelSchedule only when the event is a hotel.
 * It then passes that value to getDDC and populateFDC and fills each LiveData field from the hotel
 * reservation through provideData. Every field uses postValue, so observers receive values
 * asynchronously. When the event is missing or not a hotel, the setters post nothing or post null.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

import org.koin.core.component.KoinComponent

class HotelDetailsViewModel(
    application: CrewMobileApplication,
    broadcastsParser: BroadcastsParser,
    crewMobileRequestHandler: CrewMobileRequestHandler
) :
    BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), KoinComponent,
    LifecycleObserver {

    private var event: ActivityBase? = null
    private var hotelSchedule: ActivityHotel? = null
    val callIntent = MutableLiveData<Intent>()
    val emailIntent = MutableLiveData<Intent>()

    val email = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val lengthOfStay = MutableLiveData<String>()
    val hotelAddress = MutableLiveData<String>()
    val hotelName = MutableLiveData<String>()
    val bookingNumber = MutableLiveData<String>()
    val room = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val timeIn = MutableLiveData<String>()
    val timeOut = MutableLiveData<String>()

    init {
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
        mApplication.selectedEvent?.let {
            event = it
        }
        // A non-hotel or missing event leaves hotelSchedule null, so every step in provideData
        // finds nothing to show.
        if (event != null && event!!.isHotel) {
            hotelSchedule = event as ActivityHotel
        }
        getDDC(hotelSchedule)
        populateFDC(hotelSchedule)

        provideData()

    }

    /**
     * Drops the references to the selected event once the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        event = null
        hotelSchedule = null
    }


    private fun provideData() {
        checkIfCheckInShouldBeCalled()
        initiateCall()
        setEmail()
        setStatus()
        setLengthOfStay()
        setHotelData()
        setBookingNumber()
        initiateEmailIntent()
        setRoom()
        setPhone()
        setTime()
    }

    private fun initiateCall() {
        // Optional leading "+", then 5 to 15 digits, each optionally surrounded by a separator
        val regex = Regex("^([+])?([^\\d]?\\d[^\\d]?){5,15}")
        // matches needs the whole phone string to fit the pattern. For example, "12345" passes
        // with five digits, while "1234" fails. When it fails, no dial intent is posted.
        if (hotelSchedule?.hotelReservation?.getPhone() != null
            && hotelSchedule?.hotelReservation?.getPhone()!!.matches(regex)
        ) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${hotelSchedule?.hotelReservation?.getPhone()}")
            callIntent.postValue(intent)
        }
    }

    private fun setEmail() {
        if (hotelSchedule?.hotelReservation?.getEmail() != null)
            email.postValue(hotelSchedule?.hotelReservation?.getEmail())
    }

    private fun setStatus() {
        // Upper-cases the status using the default locale. Null is posted if any link in the chain
        // is missing.
        status.postValue(hotelSchedule?.hotelReservation?.getStatus()?.toUpperCase(Locale.getDefault()))
    }


    private fun setLengthOfStay() {
        hotelSchedule?.let {
            val stayString = UiUtil.getLengthOfActivityString(it)
            // An empty length string leaves lengthOfStay without a value rather than posting an
            // empty one.
            if (stayString.isNotEmpty())
                lengthOfStay.postValue(stayString.toString())
        }
    }

    private fun setHotelData() {
        hotelSchedule?.let { hotel ->
            hotel.hotelReservation?.let {
                it.getAddress()?.let { address ->
                    val hotelAddressString =
                        UiUtil.parseNullString(address)
                    // A parsed address of one character or fewer posts null, so an address that is
                    // present but near-empty shows as absent.
                    if (hotelAddressString.length > 1) {
                        hotelAddress.postValue(hotelAddressString.toString())
                    } else {
                        hotelAddress.postValue(null)
                    }
                    // The name is set only inside the address branch, so a reservation without an
                    // address leaves hotelName unposted. A null name falls back to the generic
                    // hotel label.
                    it.getName().let { name ->
                        hotelName.postValue(
                            name ?: mApplication.applicationContext.getString(R.string.activity_details_hotel)
                        )
                    }
                }
            }
        }
    }

    private fun setBookingNumber() {
        // A null booking id posts nothing, while an empty one posts the absent-value label.
        hotelSchedule?.hotelReservation?.getBookingId()?.let { bookingId ->
            if (bookingId.isNotEmpty())
                bookingNumber.postValue(bookingId.toString())
            else
                bookingNumber.postValue(mApplication.applicationContext.getString(R.string.general_label_absent_value))
        }
    }

    private fun setRoom() {
        room.postValue(hotelSchedule?.hotelReservation?.getRoomType())
    }

    private fun setPhone() {
        phone.postValue(hotelSchedule?.hotelReservation?.getPhone())
    }

    private fun initiateEmailIntent() {
        // Unlike setEmail, which posts an empty address as it is, the mailto intent is built only
        // for a non-empty email.
        hotelSchedule?.hotelReservation?.getEmail()?.let {
            if (it.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:${hotelSchedule?.hotelReservation?.getEmail()}")
                emailIntent.postValue(intent)
            }
        }
    }

    private fun setTime() {
        // Check-in and check-out times are formatted separately, so either one can be missing
        // without affecting the other.
        hotelSchedule?.startTimeLocal?.let {
            timeIn.postValue(DataUtil.getDateTime(it))
        }
        hotelSchedule?.endTimeLocal?.let {
            timeOut.postValue(DataUtil.getDateTime(it))
        }
    }
}
