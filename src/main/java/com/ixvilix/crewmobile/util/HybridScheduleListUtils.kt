/*
 * Turns crew schedule data into lists for a hybrid schedule screen. It picks the pairings and
 * activities for a pairing id, a date range, a single date or an open-time pairing model, and then
 * flattens them into pairing, day and activity rows. Both the schedule path and the open-time path
 * split an activity that crosses a calendar day into the original plus a clone that starts at the
 * original's end, so it shows on both days. createHybridListFromActivitiesAndPairing sorts the
 * activity list in place, tags each activity's position in its pairing, then walks it while
 * tracking the current day and pairing. The injected application object is shared state, supplying
 * the current schedule, the calendar selection manager and airport time zones.
 */
package com.ixvilix.crewmobile.util

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityInPairingType
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.FlightKey
import com.ixvilix.crewmobile.data.model.schedule.HotelReservation
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.OatActivity
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PairingsToAddOrDrop
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Collections
import java.util.Date

/**
 * Singleton so callers reach the helpers without an instance; implementing KoinComponent is what
 * lets it use inject for the application object.
 */
object HybridScheduleListUtils: KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so the first call that touches it needs the Koin
     * graph to be started.
     */
    private val app: CrewMobileApplication by inject()

    /**
     * Returns the pairings and the day-split activities for a pairing id, or for a date range when
     * the id is null or not in schedule.pairings. With no pairing found, duties also stay null, so
     * the result is a null pairing list and an empty activity list.
     */
    fun getPairingAndActivitiesList(pairingId: String?, schedule: Schedule, dateStart: Date?, dateEnd: Date?): Pair<List<Pairing>?, List<ActivityBase>>{

        var pairing = schedule.pairings[pairingId]
        var duties = pairing?.duties

        if(pairing != null){//in case we have pairing Id, we can get activity directly
            return getPairingAndActivitiesBasedOnPairingAndDutiesID(mutableListOf(pairing), duties, schedule)
        } else {//if we don't have paring Id, then we have dates, we need to iterate thru them and find pairing(assuming it is known already)
            // Each date that falls in a pairing overwrites both pairing and duties, so with a
            // range spanning two pairings the last matching date decides; a null or empty range
            // finds nothing.
            DataUtil.getDatesForRange(dateStart, dateEnd)?.forEach {
                schedule.isDayInPairing(it)?.let { dayInPairing ->
                    duties = dayInPairing.duties
                    pairing = dayInPairing
                }
            }
        }

        // Reached only from the date-range branch; a null pairing here also means null duties,
        // giving a null pairing list and no activities.
        return if(pairing != null) {
            getPairingAndActivitiesBasedOnPairingAndDutiesID(mutableListOf(pairing!!), duties, schedule)
        } else {
            getPairingAndActivitiesBasedOnPairingAndDutiesID(null, duties, schedule)
        }
    }

    /**
     * Returns pairings and activities for one day. When neither the day lookup nor the start-date
     * index finds anything, the result is a null pairing list and no activities. Otherwise
     * pairings come from the calendar selection when it is a SinglePairingSelectionManager, else
     * from the fallback below, and all their duties feed the shared split step.
     */
    fun getPairingAndActivitiesListForDate(schedule: Schedule, date: Date): Pair<List<Pairing>?, List<ActivityBase>>{

        var pairingList: MutableList<Pairing>? = null
        // Ids of activities that start on this date, looked up by the key DataUtil builds from the
        // date.
        val activityIds = schedule.activitiesByStartDate[DataUtil.createDateKey(date, false)]
        // This lookup uses the application's schedule, not the schedule parameter, and throws when
        // the application has none; the date passes through Day first.
        val singleDay = app.schedule!!.isDayInPairing(Day(date).calendar.time)

        // Here the let yields either an empty list or null; both collect no activity, and
        // pairingList stays null.
        val dutiesIds = if (singleDay == null && activityIds.isNullOrEmpty()) {
            schedule.isDayInPairing(date)?.let { mutableListOf() }
        } else {
            // Any other selection manager type skips straight to the fallback.
            if(app.calendarSelectionManager is SinglePairingSelectionManager){
                val selectedPairingList = (app.calendarSelectionManager as SinglePairingSelectionManager).selectedPairingId
                // With exactly one selected id, that pairing must be in schedule.pairings or the
                // !! throws; with several ids, unknown ones are skipped. A null selection fails
                // the size check and adds nothing.
                if(selectedPairingList?.size == 1){
                    pairingList = mutableListOf()
                    val singlePairing = schedule.pairings[(app.calendarSelectionManager as SinglePairingSelectionManager).selectedPairingId?.get(0)]
                    pairingList!!.add(singlePairing!!)
                } else {
                    (app.calendarSelectionManager as SinglePairingSelectionManager).selectedPairingId?.forEach {
                        if(schedule.pairings.containsKey(it)){
                            pairingList = pairingList ?: mutableListOf()
                            pairingList!!.add(schedule.pairings[it]!!)
                        }
                    }
                }
            }
            if (pairingList == null) {//no selected pairing found, take the one of the first activity
                // With no activity starting on the date, this fallback takes the pairing found by
                // the day lookup. Otherwise the first activity's pairing must be in
                // schedule.pairings, or it throws.
                pairingList = if (activityIds.isNullOrEmpty()) {
                    singleDay?.let { mutableListOf(it) }
                } else {
                    mutableListOf(schedule.pairings[schedule.activities[activityIds[0]]?.pairingId]!!)
                }
            }
            // Duty ids are gathered across every chosen pairing in list order, so the activities
            // come out in pairing order, then duty order.
            val dutyIds = mutableListOf<String>()
            pairingList?.forEach {
                dutyIds.addAll(it.duties)
            }
            dutyIds
        }
        return getPairingAndActivitiesBasedOnPairingAndDutiesID(pairingList, dutiesIds, schedule)
    }

    /**
     * Expands duty ids into activities through schedule.duties and schedule.activities, keeping
     * duty order and skipping ids missing from either map. An activity whose local start and end
     * fall on different dates goes to one of the add helpers, which append it plus a clone; the
     * pairing list is returned unchanged beside the activities.
     */
    private fun getPairingAndActivitiesBasedOnPairingAndDutiesID(pairingList: List<Pairing>?, dutiesIds: List<String>?, schedule: Schedule): Pair<List<Pairing>?, List<ActivityBase>>{

        val activityIds = mutableListOf<String>()
        val activitiesList = mutableListOf<ActivityBase>()

        dutiesIds?.forEach {
            // A duty missing from schedule.duties, or one with null activities, adds nothing.
            activityIds.addAll(schedule.duties[it]?.activities?.toMutableList() ?: mutableListOf())
        }

        activityIds.forEach {
            if(schedule.activities.containsKey(it)) {
                val activityFromId = schedule.activities[it]!!
                val startDtLocal = activityFromId.startTimeLocal

                // One second is taken off the local end so an activity ending exactly at midnight
                // stays on one day: start 22:00 on the 5th and end 00:00 on the 6th compares
                // 23:59:59 on the 5th, so it is added once. A null local end throws here.
                if (DataUtil.isSameDate(startDtLocal, Date(activityFromId.endTimeLocal!!.time - 1000))) {//simple one
                    activitiesList.add(activityFromId)
                } else {//has dates range, need to be split
                    if (activityFromId.activityType == ActivityType.FLY || activityFromId.activityType == ActivityType.OAT) {//flight
                        addFlightActivity(activityFromId, activitiesList)
                    } else if (activityFromId.activityType == ActivityType.HOTEL) {//hotel
                        addHotelActivity(activityFromId, activitiesList)
                    } else if (activityFromId.isLeave || activityFromId.isDayOff) {//leave
                        addLeaveActivity(activityFromId, activitiesList)
                    } else {//non-op
                        activitiesList.add(activityFromId)
                    }
                }
            }
        }

        return Pair(pairingList, activitiesList)
    }

    /**
     * Builds a Pairing and its activities from an open-time pairing model. A duty's position plus
     * one becomes the duty id of every activity made from it, so the first duty gives "1". Within
     * a duty, a LAYOVER duty adds its hotel first, then flying, check, non-op and OAT activities
     * follow in that fixed order.
     */
    fun getPairingAndActivitiesListFromPairingModel(pairingModel: PairingsToAddOrDrop): Pair<Pairing, List<ActivityBase>>{

        val activitiesList = mutableListOf<ActivityBase>()

        // A null duty list leaves the activities empty, while the pairing is still built.
        pairingModel.duties?.forEachIndexed { index, it ->

            if(it.type == "LAYOVER"){//add hotel activities if it is not the last day
                activitiesList.add(createHotelActivityBasedOnLayoverDuty(it))
            }
            activitiesList.addAll(reworkFlyingActivities(it.flyingActivities, index + 1))
            activitiesList.addAll(reworkCheckActivities(it.checkActivities, index + 1))
            activitiesList.addAll(reworkNonOpActivities(it.nonOperationalActivities, index + 1))
            activitiesList.addAll(reworkOatActivities(it.oatActivities, index + 1))
        }

        val pairing = getPairingFromPairingModel(pairingModel)
        val resultedActivityList = mutableListOf<ActivityBase>()

        activitiesList.forEach {

            // Unlike the schedule path, the local end is compared without taking off a second, so
            // an activity ending exactly at midnight is split here; and only isLeave, not
            // isDayOff, routes to the leave helper.
            if(DataUtil.isSameDate(it.startTimeLocal, it.endTimeLocal)) {//same day
                resultedActivityList.add(it)
            } else {//has dates range, need to be split
                if (it.activityType == ActivityType.FLY || it.activityType == ActivityType.OAT) {//flight
                    addFlightActivity(it, resultedActivityList)
                } else if (it.activityType == ActivityType.HOTEL) {//hotel
                    addHotelActivity(it, resultedActivityList)
                } else if (it.isLeave) {//leave
                    addLeaveActivity(it, resultedActivityList)
                } else {//non-op
                    resultedActivityList.add(it)
                }
            }
        }

        return Pair(pairing, resultedActivityList)
    }

    /**
     * Makes a hotel activity spanning the layover duty. UTC times are parsed from the duty's ISO
     * strings, and local times are those same instants recalculated with the layover airport's
     * time zone from the application. The hotel reservation carries both the UTC and the local
     * pair, so the two views agree.
     */
    private fun createHotelActivityBasedOnLayoverDuty(dutyModel: com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.Duty): ActivityBase{
        val activityHotel = ActivityHotel()
        activityHotel.activityType = ActivityType.HOTEL
        activityHotel.activitySubType = ActivitySubType.HOTEL
        activityHotel.startTime = DataUtil.getDateFromIsoString(dutyModel.startDateTime)
        activityHotel.endTime = DataUtil.getDateFromIsoString(dutyModel.endDateTime)
        activityHotel.startAirportCode = dutyModel.layoverAirport ?: ""
        activityHotel.endAirportCode = dutyModel.layoverAirport ?: ""

        val airport = app.getAirport(dutyModel.layoverAirport)
        activityHotel.startTimeLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(DataUtil.getDateFromIsoString(dutyModel.startDateTime), airport.timezone, airport.timezoneName)
        activityHotel.endTimeLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(DataUtil.getDateFromIsoString(dutyModel.endDateTime), airport.timezone, airport.timezoneName)

        val hotelReservation = HotelReservation()
        hotelReservation.setAirportCode(dutyModel.layoverAirport)
        hotelReservation.setEndDateTimeUtc(DataUtil.getDateFromIsoString(dutyModel.endDateTime))
        hotelReservation.setStartDateTimeUtc(DataUtil.getDateFromIsoString(dutyModel.startDateTime))
        hotelReservation.setEndDateTimeLoc(activityHotel.endTimeLocal)
        hotelReservation.setStartDateTimeLoc(activityHotel.startTimeLocal)

        activityHotel.hotelReservation = hotelReservation

        return activityHotel
    }

    /**
     * Copies the model's base code, id, pattern label and both UTC and local start and end into a
     * new Pairing; a null base code, id or pattern label throws through !!.
     */
    private fun getPairingFromPairingModel(pairingModel: PairingsToAddOrDrop): Pairing{
        val pairing = Pairing()
        pairing.setBaseCode(pairingModel.baseCode!!) //TODO - !!
        pairing.setStartDateTime(DataUtil.getDateFromIsoString(pairingModel.startDateTime))
        pairing.setStartDateTimeLoc(DataUtil.getDateFromIsoString(pairingModel.startDateTimeLocal))
        pairing.setEndDateTime(DataUtil.getDateFromIsoString(pairingModel.endDateTime))
        pairing.setEndDateTimeLoc(DataUtil.getDateFromIsoString(pairingModel.endDateTimeLocal))
        pairing.id = pairingModel.pairingId!! //TODO - !!
        pairing.patternLabel = pairingModel.patternLabel!! //TODO - !!
        return pairing
    }

    /**
     * Maps each OAT entry with the given 1-based duty number; a null list yields an empty list.
     */
    private fun reworkOatActivities(oatActivities: List<OatActivity>?, dutyId: Int): List<ActivityBase>{

        val workedActivities = mutableListOf<ActivityBase>()

        oatActivities?.forEach {
            workedActivities.add(createOATFromOToATactivity(it, dutyId))
        }

        return workedActivities
    }

    /**
     * Same mapping as the OAT case, for non-operational entries.
     */
    private fun reworkNonOpActivities(nonOpActivities: List<com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.NonOperationalActivity>?, dutyId: Int): List<ActivityBase>{

        val workedActivities = mutableListOf<ActivityBase>()

        nonOpActivities?.forEach {
            workedActivities.add(createNonOpFromOTNonOpActivity(it, dutyId))
        }

        return workedActivities
    }

    /**
     * Same mapping as the OAT case, for check entries.
     */
    private fun reworkCheckActivities(checkActivities: List<com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.CheckActivity>?, dutyId: Int): List<ActivityBase>{

        val workedActivities = mutableListOf<ActivityBase>()

        checkActivities?.forEach {
            workedActivities.add(createCheckActivityFromOTCheckActivity(it, dutyId))
        }

        return workedActivities
    }

    /**
     * Same mapping as the OAT case, for flying entries.
     */
    private fun reworkFlyingActivities(flyingActivities: List<com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.FlyingActivity>?, dutyId: Int): List<ActivityBase>{

        val workedActivities = mutableListOf<ActivityBase>()

        flyingActivities?.forEach {
            workedActivities.add(createFlyActivityFromOTFlyActivity(it, dutyId))
        }

        return workedActivities
    }

    /**
     * Builds an ActivityFly whose scheduled start and end equal the parsed times. The subtype
     * comes from ActivitySubType.valueOf, which throws IllegalArgumentException when the type
     * string names no constant, and each !! field throws when absent. The flight key is dated by
     * the UTC start and gets an empty operational suffix when none is given.
     */
    private fun createFlyActivityFromOTFlyActivity(flyFromPairingModel: com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.FlyingActivity, dutyId: Int): ActivityFly{
        val activityFly = ActivityFly()
        activityFly.dutyId = dutyId.toString()
        activityFly.startTime = DataUtil.getDateFromIsoString(flyFromPairingModel.startDateTime)
        activityFly.startTimeLocal = DataUtil.getDateFromIsoString(flyFromPairingModel.startDateTimeLocal)
        activityFly.endTime = DataUtil.getDateFromIsoString(flyFromPairingModel.endDateTime)
        activityFly.endTimeLocal = DataUtil.getDateFromIsoString(flyFromPairingModel.endDateTimeLocal)
        activityFly.scheduledStartDateTimeLocal = DataUtil.getDateFromIsoString(flyFromPairingModel.startDateTimeLocal)
        activityFly.scheduledEndDateTimeLocal = DataUtil.getDateFromIsoString(flyFromPairingModel.endDateTimeLocal)

        activityFly.activityType = ActivityType.FLY
        activityFly.activitySubType = ActivitySubType.valueOf(flyFromPairingModel.type!!)//TODO - !!
        activityFly.sequenceNumber = flyFromPairingModel.sequenceNumber!!//TODO - !!
        activityFly.scheduledStartDateTime = DataUtil.getDateFromIsoString(flyFromPairingModel.startDateTime)
        activityFly.scheduledEndDateTime = DataUtil.getDateFromIsoString(flyFromPairingModel.endDateTime)

        val flightKey = FlightKey()
        flightKey.airlineCode = flyFromPairingModel.airlineCode!!//TODO - !!
        flightKey.arrivalAirportCode = flyFromPairingModel.arrivalAirportCode!!//TODO - !!
        flightKey.departureAirportCode = flyFromPairingModel.departureAirportCode!!//TODO - !!
        flightKey.flightNumber = flyFromPairingModel.flightNumber!!//TODO - !!
        flightKey.flightDate = activityFly.startTime
        flightKey.legSequenceNumber = flyFromPairingModel.legSequenceNumber!!//TODO - !!
        flightKey.operationalSuffix = flyFromPairingModel.flightOperationalSuffix ?: ""

        activityFly.flightKey = flightKey
        activityFly.aircraftCode = flyFromPairingModel.equipmentTypeCode!!//TODO - !!
        activityFly.activityTypeCode = flyFromPairingModel.activityTypeCode!!//TODO - !!
        activityFly.startAirportCode = flyFromPairingModel.departureAirportCode!!//TODO - !!
        activityFly.endAirportCode = flyFromPairingModel.arrivalAirportCode!!//TODO - !!

        return activityFly
    }

    /**
     * A check activity starts and ends at the same airport code; the subtype and the required
     * fields behave as in the flying case.
     */
    private fun createCheckActivityFromOTCheckActivity(checkFromPairingModel: com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.CheckActivity, dutyId: Int): ActivityCheck{
        val activityCheck = ActivityCheck()
        activityCheck.dutyId = dutyId.toString()
        activityCheck.startTime = DataUtil.getDateFromIsoString(checkFromPairingModel.startDateTime)
        activityCheck.startTimeLocal = DataUtil.getDateFromIsoString(checkFromPairingModel.startDateTimeLocal)
        activityCheck.endTime = DataUtil.getDateFromIsoString(checkFromPairingModel.endDateTime)
        activityCheck.endTimeLocal = DataUtil.getDateFromIsoString(checkFromPairingModel.endDateTimeLocal)
        activityCheck.startAirportCode = checkFromPairingModel.airportCode!!//TODO - !!
        activityCheck.endAirportCode = checkFromPairingModel.airportCode
        activityCheck.sequenceNumber = checkFromPairingModel.sequenceNumber!!//TODO - !!
        activityCheck.activityType = ActivityType.CHECK
        activityCheck.activitySubType = ActivitySubType.valueOf(checkFromPairingModel.type!!)//TODO - !!

        return activityCheck
    }

    /**
     * The type code and both airport codes fall back to an empty string, while the subtype and
     * sequence number are required.
     */
    private fun createNonOpFromOTNonOpActivity(nonOpFromPairingModel: com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.NonOperationalActivity, dutyId: Int): ActivityNonOp{
        val activityNonOp = ActivityNonOp()
        activityNonOp.dutyId = dutyId.toString()
        activityNonOp.activityType = ActivityType.NON_OP
        activityNonOp.activitySubType = ActivitySubType.valueOf(nonOpFromPairingModel.type!!)//TODO - !!
        activityNonOp.activityTypeCode = nonOpFromPairingModel.activityTypeCode ?: ""
        activityNonOp.startTime = DataUtil.getDateFromIsoString(nonOpFromPairingModel.startDateTime)
        activityNonOp.startTimeLocal = DataUtil.getDateFromIsoString(nonOpFromPairingModel.startDateTimeLocal)
        activityNonOp.endTime = DataUtil.getDateFromIsoString(nonOpFromPairingModel.endDateTime)
        activityNonOp.endTimeLocal = DataUtil.getDateFromIsoString(nonOpFromPairingModel.endDateTimeLocal)
        activityNonOp.sequenceNumber = nonOpFromPairingModel.sequenceNumber!!//TODO - !!
        activityNonOp.startAirportCode = nonOpFromPairingModel.startAirportCode ?: ""
        activityNonOp.endAirportCode = nonOpFromPairingModel.endAirportCode ?: ""

        return activityNonOp
    }

    /**
     * OAT entries become ActivityBaseFlight objects with a fixed OAT subtype; their flight key
     * carries only the departure and arrival airports.
     */
    private fun createOATFromOToATactivity(oatFromPairingModel: com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.OatActivity, dutyId: Int): ActivityBaseFlight{
        val activityOAT = ActivityBaseFlight()
        activityOAT.dutyId = dutyId.toString()
        activityOAT.startTime = DataUtil.getDateFromIsoString(oatFromPairingModel.startDateTime)
        activityOAT.startTimeLocal = DataUtil.getDateFromIsoString(oatFromPairingModel.startDateTimeLocal)
        activityOAT.endTime = DataUtil.getDateFromIsoString(oatFromPairingModel.endDateTime)
        activityOAT.endTimeLocal = DataUtil.getDateFromIsoString(oatFromPairingModel.endDateTimeLocal)
        activityOAT.activityType = ActivityType.OAT
        activityOAT.activitySubType = ActivitySubType.OAT
        activityOAT.activityTypeCode = oatFromPairingModel.activityTypeCode!!//TODO - !!
        activityOAT.sequenceNumber = oatFromPairingModel.sequenceNumber!!//TODO - !!

        val flightKey = FlightKey()
        flightKey.arrivalAirportCode = oatFromPairingModel.endAirportCode!!//TODO - !!
        flightKey.departureAirportCode = oatFromPairingModel.startAirportCode!!//TODO - !!
        activityOAT.flightKey = flightKey

        return activityOAT
    }

    /**
     * Sorts the caller's list in place with ActivityDateComparator, so the list passed in is
     * reordered. groupBy keeps that sorted order inside each pairing group, which is what puts the
     * First and Last tags on the first and last activities of each pairing after sorting.
     */
    private fun populateActivitiesWithActivityInPairingValue(activityList: MutableList<ActivityBase>){

        Collections.sort(activityList, ActivityDateComparator())

        val pairingsMap = activityList.groupBy {
            it.pairingId
        }

        pairingsMap.forEach {
            assignActivityInPairingValue(it.value)
        }
    }

    /**
     * Flattens activities into rows: an optional pairing header, then day headers and activity
     * rows, with extra headers for skipped days and for the days a multi-day activity covers.
     * Returns an empty list when there are no activities and showNoResultsMessage is false.
     * Otherwise pairings must be non-null and non-empty, or the !! or the index access throws.
     */
    fun createHybridListFromActivitiesAndPairing(mutableList: MutableList<ActivityBase>, pairings: List<Pairing>?, dropCanBeApplied: Boolean, showNoResultsMessage: Boolean = false): MutableList<HybridScheduleRecyclerViewItemData> {

        val hybridList = mutableListOf<HybridScheduleRecyclerViewItemData>()
        if(mutableList.isNotEmpty() || showNoResultsMessage) {
            populateActivitiesWithActivityInPairingValue(mutableList)

            // beginDate tracks the day of the latest day header, starting at the first pairing's
            // local start date; lastActivityId lets the loop see when the activity just added
            // appears again.
            var beginDate = DataUtil.getDateWithoutTimePortion(pairings!![0].getStartDateTimeLoc())
            var lastActivityId = ""

            // A single pairing gets a plain header only when dropCanBeApplied; several pairings
            // always get a header with actions for the first; a single pairing without
            // dropCanBeApplied gets none.
            if (dropCanBeApplied && pairings.size == 1) {//single ID - no actions
                hybridList.add(HybridScheduleRecyclerViewItemData.ViewPairing(pairings[0]))
            } else if (pairings.size > 1) {
                hybridList.add(HybridScheduleRecyclerViewItemData.ViewPairingWithActions(pairings[0]))
            }

            hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(beginDate), beginDate))

            var currentPairing = pairings[0]

            for (activity in mutableList) {

                if (DataUtil.getDateWithoutTimePortion(activity.startTimeLocal) == beginDate) {//the same day
                    // An activity whose pairing id is not in the list makes first throw
                    // NoSuchElementException. The new pairing's header and start day are added,
                    // but beginDate keeps its value.
                    if (activity.pairingId.isNotEmpty() && activity.pairingId != currentPairing.id) {//another pairing starts here
                        currentPairing = pairings.first { it.id == activity.pairingId }

                        hybridList.add(HybridScheduleRecyclerViewItemData.ViewPairingWithActions(currentPairing))
                        val pairingDate = DataUtil.getDateWithoutTimePortion(currentPairing.getStartDateTimeLoc())
                        hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(pairingDate), pairingDate))
                    }

                    hybridList.add(HybridScheduleRecyclerViewItemData.ViewActivity(activity))
                    // Updated on every row, so the continuation check below compares against the
                    // row directly before.
                    lastActivityId = activity.id

                } else {
                    // The day count comes from DataUtil.getDaysAmountWithoutAddingDay; counts of
                    // one or less, including zero or negative, take the one-day branch below.
                    if (DataUtil.getDaysAmountWithoutAddingDay(beginDate, activity.startTimeLocal) > 1) {//it can be several hotel days(and maybe activities)
                        // Requires the same id as the previous row and a hotel, leave or flight
                        // type; any other activity falls to the gap branch.
                        if (lastActivityId == activity.id && (activity.activityType == ActivityType.HOTEL || activity.isLeave || activity.isFlight)) {//same activity continues over several days
                            val daysAmount = DataUtil.getDaysAmountWithoutAddingDay(beginDate, activity.startTimeLocal)

                            // beginDate moves once before the loop and daysAmount minus one times
                            // inside it, so daysAmount headers are added and beginDate ends on the
                            // last one: with a count of 3 from the 1st, headers for the 2nd, 3rd
                            // and 4th are added and beginDate ends on the 4th.
                            beginDate = DataUtil.addOneDayWithoutSubtractingSecond(beginDate)

                            for (i in 0 until daysAmount) {
                                hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(beginDate), beginDate))
                                if (i < daysAmount - 1) {
                                    beginDate = DataUtil.addOneDayWithoutSubtractingSecond(beginDate)
                                }
                            }
                            hybridList.add(HybridScheduleRecyclerViewItemData.ViewActivity(activity))
                            lastActivityId = activity.id
                        } else {//days without activities in between
                            // Fills in headers for the empty days between, then beginDate jumps to
                            // the activity's own date.
                            addNoActivitiesItems(beginDate, activity, hybridList)

                            beginDate = DataUtil.getDateWithoutTimePortion(activity.startTimeLocal)
                            hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(beginDate), beginDate))
                            hybridList.add(HybridScheduleRecyclerViewItemData.ViewActivity(activity))
                            lastActivityId = activity.id
                        }
                    } else {//one day activity
                        beginDate = DataUtil.getDateWithoutTimePortion(activity.startTimeLocal)
                        hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(beginDate), beginDate))
                        hybridList.add(HybridScheduleRecyclerViewItemData.ViewActivity(activity))
                        lastActivityId = activity.id
                    }
                }
            }
        }

        return hybridList
    }

    /**
     * Appends the hotel and a clone whose local and UTC start are moved to the original's end,
     * flagged as an overnight copy, so the stay also shows on its last day. The activity must be
     * an ActivityHotel or the cast throws; the list passed in is returned.
     */
    private fun addHotelActivity(activityFromId: ActivityBase, activitiesList: MutableList<ActivityBase>): MutableList<ActivityBase> {
        activitiesList.add(activityFromId)
        val newActivity = (activityFromId as ActivityHotel).clone()
        newActivity.startTimeLocal = activityFromId.endTimeLocal
        newActivity.startTime = activityFromId.endTime
        newActivity.isClonedActivityForOvernightAppearance = true
        activitiesList.add(newActivity)
        return activitiesList
    }

    /**
     * Same two-entry split for a leave or day-off activity, which must be an ActivityNonOp or the
     * cast throws.
     */
    private fun addLeaveActivity(activityFromId: ActivityBase, activitiesList: MutableList<ActivityBase>): MutableList<ActivityBase> {
        activitiesList.add(activityFromId)
        val newActivity = (activityFromId as ActivityNonOp).clone()
        newActivity.startTimeLocal = activityFromId.endTimeLocal
        newActivity.startTime = activityFromId.endTime
        newActivity.isClonedActivityForOvernightAppearance = true
        activitiesList.add(newActivity)
        return activitiesList
    }

    /**
     * Splits a flight the same way, but only the clone's local start is moved; its UTC start stays
     * the departure time. An activity that is not ActivityFly must be an ActivityBaseFlight or the
     * cast throws.
     */
    private fun addFlightActivity(activityFromId: ActivityBase, activitiesList: MutableList<ActivityBase>): MutableList<ActivityBase> {
        activitiesList.add(activityFromId)
        if(activityFromId is ActivityFly) {
            val newActivity = activityFromId.clone()
            newActivity.startTimeLocal = activityFromId.endTimeLocal
            newActivity.isClonedActivityForOvernightAppearance = true
            activitiesList.add(newActivity)
        } else {
            val newActivity = (activityFromId as ActivityBaseFlight).clone()
            newActivity.startTimeLocal = activityFromId.endTimeLocal
            newActivity.isClonedActivityForOvernightAppearance = true
            activitiesList.add(newActivity)
        }
        return activitiesList
    }

    /**
     * Adds one header per empty day strictly between beginDate and the activity's day: a count of
     * 3 from the 1st adds the 2nd and 3rd. A count of one or less adds nothing, and the list
     * passed in is returned.
     */
    private fun addNoActivitiesItems(beginDate: Date, activity: ActivityBase, hybridList: MutableList<HybridScheduleRecyclerViewItemData>): MutableList<HybridScheduleRecyclerViewItemData> {
        val daysAmount = DataUtil.getDaysAmountWithoutAddingDay(beginDate, activity.startTimeLocal)
        var nextDate = DataUtil.addOneDayWithoutSubtractingSecond(beginDate)

        for (i in 1 until daysAmount) {//investigate if there are any days gaps between activities
            hybridList.add(HybridScheduleRecyclerViewItemData.ViewDay(DataUtil.getDateMonthOnly(nextDate), nextDate))
            nextDate = DataUtil.addOneDayWithoutSubtractingSecond(nextDate)
        }
        return hybridList
    }

    /**
     * Tags one pairing's activities in list order: with several, all become Middle and then the
     * first and last are overwritten with First and Last; a lone activity is Full. groupBy never
     * yields an empty group, so the index access is in range.
     */
    private fun assignActivityInPairingValue(otherDayActivities: List<ActivityBase>){
        if(otherDayActivities.size > 1){
            otherDayActivities.forEach { it.activityInPairing = ActivityInPairingType.Middle }
            otherDayActivities.first().activityInPairing = ActivityInPairingType.First
            otherDayActivities.last().activityInPairing = ActivityInPairingType.Last
        } else {//single activity in pairing
            otherDayActivities[0].activityInPairing = ActivityInPairingType.Full
        }
    }
}
