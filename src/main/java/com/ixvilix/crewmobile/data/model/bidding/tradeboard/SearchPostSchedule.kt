/*
 * Builds a trade board swap view from a JSON response, holding the posting staff member's
 * schedule, the searching staff member's schedule and a start/end date range. Either constructor
 * reads the range and staff details, shifts every date into the crew base airport's timezone, and
 * then builds the schedules. Each activity then goes through addKeyValuePair, keyed by a start
 * date description. There it widens the date range and is filed under the initiating or accepting
 * side. The second constructor runs prepareSchedulesForProperAppearance itself, so its maps are
 * filled by the time it returns.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.bidding.ActivityByStartDateDescriptionListener
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapPairing
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapSchedule
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class SearchPostSchedule : ActivityByStartDateDescriptionListener {
    private var id: String = ""
    private var version: Int = 0
    private var viewerIsAuthor: Boolean = false
    private var legalDisclaimer: String = ""
    /**
     * Starts as the range parsed from JSON, then addKeyValuePair moves either end outward so the
     * range covers every activity it records.
     */
    var startDate = Date()
        private set
    var endDate = Date()
        private set

    /**
     * Crew base airport used for every timezone shift in this class; if it cannot be resolved, the
     * `!!` reads throw before any date is converted.
     */
    private var airport: AirportModel? = null

    /**
     * Filled only by the second constructor, and only when both schedules exist; it is the sole
     * input of prepareSchedulesForProperAppearance.
     */
    private var staffSchedules = ArrayList<DutySwapSchedule>()

    /**
     * addKeyValuePair adds each new key to both maps at once, so they share one key set; a key can
     * map to an empty list on one side.
     */
    private var initiatingStaffActivitiesByStartDateDescription: HashMap<String, ArrayList<ActivitySummaryInfo>> = hashMapOf()
    private var acceptingStaffActivitiesByStartDateDescription: HashMap<String, ArrayList<ActivitySummaryInfo>> = hashMapOf()

    /**
     * addKeyValuePair reads its staffNumber when no initiating flag is passed, so both
     * constructors assign it before building any schedule.
     */
    lateinit var postingStaffName: DutySwapCrewInfo
        private set

    var postingStaffSchedule: DutySwapSchedule? = null
        private set

    var searchingStaffSchedule: DutySwapSchedule? = null
        private set

    /**
     * Returns the field itself, so changes made by the caller show up in this object.
     */
    fun getInitiatingStaffActivitiesByStartDateDescription(): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        return initiatingStaffActivitiesByStartDateDescription
    }

    fun getAcceptingStaffActivitiesByStartDateDescription(): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        return acceptingStaffActivitiesByStartDateDescription
    }

    /**
     * Walks every schedule, pairing and duty, and records check-in, flying, non-operational and
     * OAT activities in that order. Each entry carries the schedule's staff number, the duty's
     * sequenceNumber and its pairingSeqNumber; a null sequenceNumber throws here.
     */
    fun prepareSchedulesForProperAppearance() {
        staffSchedules.forEach {
            it.pairings.forEach { pairing ->
                pairing.duties.forEach { duty ->
                    duty.checkInActivity.forEach { checkActivity ->
                        addKeyValuePair(checkActivity.createPairOfStartDateAndDescription(it.staffNumber, duty.sequenceNumber!!, duty.pairingSeqNumber))
                    }
                    duty.flyingActivities.forEach { flyActivity ->
                        addKeyValuePair(flyActivity.createPairOfStartDateAndDescription(it.staffNumber, duty.sequenceNumber!!, duty.pairingSeqNumber))
                    }
                    duty.nonOperationalActivities.forEach { nonOpActivity ->
                        addKeyValuePair(nonOpActivity.createPairOfStartDateAndDescription(it.staffNumber, duty.sequenceNumber!!, duty.pairingSeqNumber))
                    }
                    duty.oatActivities.forEach { oatActivity ->
                        addKeyValuePair(oatActivity.createPairOfStartDateAndDescription(it.staffNumber, duty.sequenceNumber!!, duty.pairingSeqNumber))
                    }
                    // A layover entry is built from the duty itself, using only the staff number.
                    if (duty.dutyType == "LAYOVER") {
                        addKeyValuePair(duty.createPairOfStartDateAndDescriptionForLayover(it.staffNumber))
                    }
                }
            }
        }
    }

    /**
     * Only the first key of the map is used; a null map is ignored and changes nothing.
     */
    override fun addKeyValuePair(pair: Map<String, ActivitySummaryInfo>?, isInitiating: Boolean?) {
        if (pair != null) {
            val key = pair.keys.elementAt(0)
            val value = pair[key]
            // The key is parsed back into a Date and shifted into the crew base timezone, the same
            // shift the constructors apply to the range.
            var startDate = DataUtil.getDateFromDateKey(key)
            startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                startDate, airport!!.timezone, airport!!.timezoneName
            )

            // Widen the schedule range to cover this activity
            if (startDate.before(this.startDate)) {
                this.startDate = startDate
            }

            if (startDate.after(this.endDate)) {
                this.endDate = startDate
            }

            // The key is added to both sides before the value is placed, so a key with a value on
            // one side still has an empty list on the other.
            if (!initiatingStaffActivitiesByStartDateDescription.containsKey(key)) {
                val valuesList = ArrayList<ActivitySummaryInfo>()
                initiatingStaffActivitiesByStartDateDescription[key] = valuesList
            }

            if (!acceptingStaffActivitiesByStartDateDescription.containsKey(key)) {
                val valuesList = ArrayList<ActivitySummaryInfo>()
                acceptingStaffActivitiesByStartDateDescription[key] = valuesList
            }

            // An explicit flag wins; otherwise the activity counts as initiating only if its owner
            // equals the posting staff member's staff number.
            val initiating: Boolean = if (isInitiating != null) {
                isInitiating
            } else {
                value?.owner == this.postingStaffName.staffNumber
            }

            // With a null value the key is still registered on both sides and the range still
            // widens, but no entry is added.
            if (value != null) {
                if (initiating) {
                    val valuesList = initiatingStaffActivitiesByStartDateDescription[key]
                    valuesList?.add(value)
                    if (valuesList != null) {
                        initiatingStaffActivitiesByStartDateDescription[key] = valuesList
                    }
                } else {
                    val valuesList = acceptingStaffActivitiesByStartDateDescription[key]
                    valuesList?.add(value)
                    if (valuesList != null) {
                        acceptingStaffActivitiesByStartDateDescription[key] = valuesList
                    }
                }
            }

        }
    }

    /**
     * Reads ISO start and end dates and passes this object as the listener to each
     * DutySwapSchedule. It never calls prepareSchedulesForProperAppearance, so staffSchedules
     * stays empty.
     */
    constructor(jsonResult: JSONObject) : super() {
        startDate = DataUtil.getDateFromIsoString(jsonResult.optString("startDate"))
        endDate = DataUtil.getDateFromIsoString(jsonResult.optString("endDate"))
        val app = CrewMobileApplication.context.applicationContext as CrewMobileApplication
        airport = app.getAirport(app.profile?.crewBase)

        startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
            startDate, airport!!.timezone, airport!!.timezoneName
        )
        endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
            endDate, airport!!.timezone, airport!!.timezoneName
        )

        postingStaffName = DutySwapCrewInfo()
        postingStaffName.firstName = jsonResult.optJSONObject("postingStaffName")?.optString("firstName")
        postingStaffName?.lastName = jsonResult.optJSONObject("postingStaffName")?.optString("lastName")
        // The staff number comes from the postingStaffSchedule object, not from postingStaffName.
        postingStaffName?.staffNumber = jsonResult.optJSONObject("postingStaffSchedule")?.optString("staffNumber")

        if (jsonResult.has("postingStaffSchedule")) {
            postingStaffSchedule = DutySwapSchedule(jsonResult.optJSONObject("postingStaffSchedule"), this, true)
        }
        if (jsonResult.has("searchingStaffSchedule")) {
            // Only a JSON object value is parsed; any other value under this key leaves
            // searchingStaffSchedule null.
            if (jsonResult.opt("searchingStaffSchedule") is JSONObject) {
                searchingStaffSchedule =
                    DutySwapSchedule(jsonResult.optJSONObject("searchingStaffSchedule"), this, false)
            }
        }
    }

    /**
     * Reads the trade board post format: id, version, author flag, disclaimer, and a
     * swapStart/swapEnd range parsed with getDateFromString rather than the ISO parser.
     */
    constructor(jsonResult: JSONObject, set: Boolean) : super() {
        id = jsonResult.optString("id")
        version = jsonResult.optInt("version")
        viewerIsAuthor = jsonResult.optBoolean("viewerIsAuthor")
        legalDisclaimer = jsonResult.optString("legalDisclaimer")
        startDate = DataUtil.getDateFromString(jsonResult.optString("swapStart"))
        endDate = DataUtil.getDateFromString(jsonResult.optString("swapEnd"))
        val app = CrewMobileApplication.context.applicationContext as CrewMobileApplication
        airport = app.getAirport(app.profile?.crewBase)

        startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
            startDate, airport!!.timezone, airport!!.timezoneName
        )
        endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
            endDate, airport!!.timezone, airport!!.timezoneName
        )

        postingStaffName = DutySwapCrewInfo()
        postingStaffName.firstName = jsonResult.optJSONObject("author")?.optString("firstName")
        postingStaffName?.lastName = jsonResult.optJSONObject("author")?.optString("lastName")
        postingStaffName?.staffNumber = jsonResult.optJSONObject("author")?.optString("staffId")

        if (jsonResult.has("authorSchedule")) {
            // The schedule starts empty and gets one DutySwapPairing per array element, with the
            // element's index passed along.
            postingStaffSchedule = DutySwapSchedule()
            postingStaffSchedule!!.staffNumber = postingStaffName?.staffNumber ?: ""
            val authorScheduleArray = jsonResult.optJSONArray("authorSchedule")
            val authorScheduleArraySize = authorScheduleArray.length()
            for (i in 0 until authorScheduleArraySize) {
                postingStaffSchedule?.pairings?.add(
                    DutySwapPairing(authorScheduleArray.optJSONObject(i), true, i)
                )
            }
        }
        if (jsonResult.has("viewerSchedule")) {
            searchingStaffSchedule = DutySwapSchedule()
            // The viewer's staff number comes from the logged-in profile, or "" if there is none.
            searchingStaffSchedule!!.staffNumber = CrewMobileApplication.application.profile?.staffNumber ?: ""
            val authorScheduleArray = jsonResult.optJSONArray("viewerSchedule")
            val authorScheduleArraySize = authorScheduleArray.length()
            for (i in 0 until authorScheduleArraySize) {
                searchingStaffSchedule?.pairings?.add(
                    DutySwapPairing(authorScheduleArray.optJSONObject(i), true, i)
                )
            }
        }

        // If either schedule is missing, staffSchedules stays empty and the next call adds
        // nothing, leaving both maps empty and the range as parsed.
        if (postingStaffSchedule != null && searchingStaffSchedule != null) {
            staffSchedules =
                arrayListOf(this.postingStaffSchedule!!, this.searchingStaffSchedule!!)
        }
        // Must run after both schedules are built, because it only reads staffSchedules.
        prepareSchedulesForProperAppearance()
    }
}
