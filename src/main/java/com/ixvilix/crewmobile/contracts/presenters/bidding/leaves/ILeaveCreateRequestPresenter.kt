package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheet
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import org.json.JSONArray

interface ILeaveCreateRequestPresenter : BasePresenter {

    /**
     * [createBidSheetsList]
     *
     * Method to create the list of strings to display out of the given [bidSheets]
     *
     * @param bidSheets bid sheets to build the list from
     * @param position selected position
     */
    fun createBidSheetsList(bidSheets: ArrayList<BidSheet>?, position: Int) : List<String>


    /**
     * [fetchStartDates]
     *
     * Method to fetch the start dates based on the [useCache] parameter and the [leaveId] which is
     * passed if its a leave swap.
     *
     * @param useCache true if to use cache for the first time.
     * @param leaveId id of the sick leave if the user tap on sick leave, otherwise it passes null.
     */
    fun fetchStartDates(useCache: Boolean, leaveId: Int?)


    /**
     * [fetchStartDatesWithDeassignDays]
     *
     * Method to fetch the pairing start dates for a leave swap using deassign days, if any
     *
     * @param useCache flag to determine whether we want to cache the data or not
     * @param deassignDays deassign days for which we want to fetch the start dates
     * @param selectedDate selected date
     */
    fun fetchStartDatesWithDeassignDays(useCache: Boolean?, deassignDays: JSONArray?, selectedDate: String)


    /**
     * [resetDeassignDatesAndFetchStartDates]
     *
     * Method to reset deassign dates to null on change start date button tap and to fetch start dates again
     */
    fun resetDeassignDatesAndFetchStartDates()


    /**
     * [fetchEndDatesWithDeassignDaysForSwap]
     *
     * Method to fetch end dates for a particular selected start date and any deassign days during a leave swap
     *
     * @param useCache
     * @param selectedDate selected start date
     * @param deassignDays any deassign days exist
     * @param leaveId id of the particular leave
     */
    fun fetchEndDatesWithDeassignDaysForSwap(useCache: String?, selectedDate: String?, deassignDays: String?, leaveId: String?)


    /**
     * [fetchEndDatesForSelectedDay]
     *
     * Method to update the end dates depending upon [selectedDate] selected.
     *
     * @param selectedDate day that we want to fetch the end dates for.
     * @param useCache true if to use cache for the first time.
     */
    fun fetchEndDatesForSelectedDay(selectedDate: String, useCache: Boolean)


    /**
     * [fetchDetails]
     *
     * Method to fetch the details of selected end date.
     *
     * @param start start date value.
     * @param multipleSegment value for [multipleSegment].
     * @param datesToBeExchanged datesToBeExchanged of any of the following.
     * @param leaveId id of the sick leave if the user tap on sick leave, otherwise it passes null.
     * @param end end date value.
     */
    fun fetchDetails(start: String, multipleSegment: Boolean, datesToBeExchanged: String?, leaveId: String?, end: String?)


    /**
     * [getMessageForInvalidDate]
     *
     * method to set the message to be shown when the selected date is an invalid date (i.e. start dates could not be fetched
     * for this date)
     */
    fun getMessageForInvalidDate(calendarDay: Day?)


    /**
     * [getDateStringFromOriginalRequest]
     *
     * method to get the date string to display in the calendar based on the leave type.
     */
    fun getDateStringFromOriginalRequest() : String


    /**
     * [getDatesToBeExchanged]
     *
     * Method to return the string representation of the [DatesToBeExchanged] enum depending upon the booleans
     * received.
     *
     * @param deassignDays requires deassign days in a list.
     */
    fun getDatesToBeExchanged(deassignDays: ArrayList<DeassignDay>? = null) : String


    /**
     * [reworkToListOfStrings]
     *
     * Method to create list of strings out of [deassignDates]
     *
     * @param deassignDates de-assign dates as a JSON array.
     */
    fun reworkToListOfStrings(deassignDates: JSONArray) : ArrayList<String>




    /**
     * [usePoints]
     *
     * Method to identify whether points will be used for the given leave
     */
    fun usePoints() : Boolean



    /**
     * [handleSubmitBtn]
     *
     * Method to handle the logic when the user taps on the submit button.
     *
     * @param isCrewRequest whether this request was requested by this crew or by someone else on the behalf of
     * this crew
     */
    fun handleSubmitBtn(isCrewRequest: Boolean)


    /**
     * [handleDaysSettingForLeave]
     *
     * method to handle the days settings for the leave create request screen
     *
     * @param selectedDays Pair of <startDate, endDate></>
     */
    fun handleDaysSettingForLeave(selectedDays: Pair<Day, Day>)


    /**
     * [handleChangeStartDateClick]
     *
     * method to handle the click of the "change start date" button
     */
    fun handleChangeStartDateClick()


    /**
     * [storePreviousCalendarSettingsWhileLeaveCreationSession]
     *
     * method to store the previous calendar settings while the crew has reached leave creation session
     */
    fun storePreviousCalendarSettingsWhileLeaveCreationSession()


    /**
     * [restoreMainCalendarSettings]
     *
     * method to restore the previous calendar settings after the leave creation session is ended
     */
    fun restoreMainCalendarSettings()


    /**
     * [getSwapSelectedDates]
     *
     * Method to get the string version of days selected for a leave swap request by the current crew
     */
    fun getSwapSelectedDates() : JSONArray?


    /**
     * [getSwapSelectedPoints]
     *
     * Method to get the points for a leave swap request by the current crew
     */
    fun getSwapSelectedPoints() : Int?


    /**
     * [getTemporaryStoredStartLeaveDates]
     *
     * Method to get the temporary stored start leave dates
     */
    fun getTemporaryStoredStartLeaveDates() : StartDates?
}
