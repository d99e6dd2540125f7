/*
 * Models a duty swap between an initiating and an accepting crew member: who they are, the swap
 * window, each side's schedule and, for display, activities grouped by a string key on both sides.
 * Instances come from one of two JSON layouts or from a Parcel. The JSON constructors also shift
 * the start and end dates into the time zone of the crew base in the application's profile.
 * prepareSchedulesForProperAppearance then walks every duty of every schedule and feeds the
 * entries through addKeyValuePair, which keeps the two maps aligned so each key exists on both
 * sides.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapPairing
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapSchedule
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.MinimalConfig
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.ParcelableUtils
import java.util.Date
import org.json.JSONObject

class DutySwapSchedules() : Parcelable, ActivityByStartDateDescriptionListener {
    private var message: String = ""
    /**
     * Keyed by the first key of each map passed to addKeyValuePair; every key here also exists in
     * the accepting map, with an empty list on whichever side has no activity for it.
     */
    var initiatingStaffActivitiesByStartDateDescription: HashMap<String, ArrayList<ActivitySummaryInfo>> =
        HashMap()
        private set
    var acceptingStaffActivitiesByStartDateDescription: HashMap<String, ArrayList<ActivitySummaryInfo>> =
        HashMap()
        private set
    /**
     * One DutySwapSchedule per crew member; the second JSON constructor always appends exactly
     * two, initiator first.
     */
    var staffSchedules: ArrayList<DutySwapSchedule> = ArrayList()
    var id: String = ""
        private set
    val allowedActions: ArrayList<String> = ArrayList()
    var initiatingStaff: DutySwapCrewInfo = DutySwapCrewInfo()
    var acceptingStaff: DutySwapCrewInfo = DutySwapCrewInfo()
    /**
     * A null date and a zero-timestamp date both read as null through the getters below.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    var version: Int = 0
        private set
    private var minimalConfig: MinimalConfig? = null

    /**
     * Reads fields in the order writeToParcel writes them; id, version, allowedActions and
     * minimalConfig are not in the Parcel and keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString() ?: ""
        // A null date was written as 0, which getStartDate and getEndDate report as null again.
        startDate = Date(parcel.readLong())
        endDate = Date(parcel.readLong())
        initiatingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
            ?: DutySwapCrewInfo()
        acceptingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
            ?: DutySwapCrewInfo()
        initiatingStaffActivitiesByStartDateDescription = HashMap()
        ParcelableUtils.readDateToActivitySummaryInfoMapFromParcel(
            initiatingStaffActivitiesByStartDateDescription,
            parcel
        )
        acceptingStaffActivitiesByStartDateDescription = HashMap()
        ParcelableUtils.readDateToActivitySummaryInfoMapFromParcel(
            acceptingStaffActivitiesByStartDateDescription,
            parcel
        )
        staffSchedules = parcel.createTypedArrayList(DutySwapSchedule.CREATOR) ?: ArrayList()
    }

    /**
     * Reads the layout with flat staff name fields and schedules under staffSchedules; id,
     * version, allowedActions and minimalConfig are not set here.
     */
    constructor(jasObject: JSONObject) : this() {
        message = jasObject.optString("message")
        startDate = DataUtil.getDateFromIsoString(jasObject.optString("startDate"))
        endDate = DataUtil.getDateFromIsoString(jasObject.optString("endDate"))
        // Any failure in getting the application, profile or airport, or in the conversion, is
        // swallowed, leaving the dates as parsed from the ISO strings.
        try {
            val app: CrewMobileApplication =
                CrewMobileApplication.context.applicationContext as CrewMobileApplication
            val user = app.profile
            val airportModel = app.getAirport(user?.crewBase)
            startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                startDate,
                airportModel.timezone,
                airportModel.timezoneName
            )
            endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                endDate,
                airportModel.timezone,
                airportModel.timezoneName
            )
        } catch (ignore: Exception) {
        }

        // optString returns empty text rather than null for a missing key, so these lets always
        // run and initiatingStaff is always replaced.
        jasObject.optString("initiatingStaffId").let { staffId -> // NON-NLS
            jasObject.optString("initiatingStaffFirstName").let { firstName -> // NON-NLS
                jasObject.optString("initiatingStaffLastName").let { lastName -> // NON-NLS
                    initiatingStaff = DutySwapCrewInfo(
                        staffId,
                        firstName,
                        lastName
                    )
                }
            }
        }

        jasObject.optString("acceptingStaffId").let { staffId -> // NON-NLS
            jasObject.optString("acceptingStaffFirstName").let { firstName -> // NON-NLS
                jasObject.optString("acceptingStaffLastName").let { lastName -> // NON-NLS
                    acceptingStaff = DutySwapCrewInfo(
                        staffId,
                        firstName,
                        lastName
                    )
                }
            }
        }

        // Without a staffSchedules array, staffSchedules stays empty.
        if (jasObject.has("staffSchedules")) {
            val daysArray = jasObject.getJSONArray("staffSchedules") // NON-NLS
            (0 until daysArray.length()).forEach {
                // The check repeats for every entry, so an empty initiating staff number takes the
                // staffNumber of the first entry that supplies a non-empty one; a null number is
                // left alone.
                if (initiatingStaff.staffNumber?.isEmpty() == true)
                    initiatingStaff.staffNumber = daysArray.getJSONObject(it).optString("staffNumber")
                // Passes this object as the ActivityByStartDateDescriptionListener, the interface
                // whose addKeyValuePair this class implements below.
                staffSchedules.add(
                    DutySwapSchedule(
                        daysArray.getJSONObject(it),
                        this
                    )
                )
            }
        }
    }

    /**
     * Reads the layout with nested initiator and acceptor objects and separate initiatorSchedule
     * and acceptorSchedule arrays; isLocalTimeOnAirport is handed unchanged to every
     * DutySwapPairing.
     */
    constructor(jsonObject: JSONObject, isLocalTimeOnAirport: Boolean) : this() {
        id = jsonObject.optString("id")
        // optInt gives 0 when version is missing.
        version = jsonObject.optInt("version")
        startDate = DataUtil.getDateFromString(jsonObject.optString("swapStart"))
        endDate = DataUtil.getDateFromString(jsonObject.optString("swapEnd"))
        // Same crew base time zone shift as the other JSON constructor, with failures likewise
        // ignored.
        try {
            val app: CrewMobileApplication =
                CrewMobileApplication.context.applicationContext as CrewMobileApplication
            val user = app.profile
            val airportModel = app.getAirport(user?.crewBase)

            startDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                startDate,
                airportModel.timezone,
                airportModel.timezoneName
            )
            endDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                endDate,
                airportModel.timezone,
                airportModel.timezoneName
            )
        } catch (ignored: Exception) {
        }

        jsonObject.optJSONObject("initiator").let { // NON-NLS
            // When initiator is missing, the staff id becomes empty text through orEmpty while
            // first and last names stay null.
            it?.optString("staffId").orEmpty().let { sid ->
                it?.optString("firstName").let { fn ->
                    it?.optString("lastName").let { ln -> // NON-NLS
                        initiatingStaff = DutySwapCrewInfo(sid, fn, ln)
                    }
                }
            }
        }

        jsonObject.optJSONObject("acceptor").let { // NON-NLS
            it?.optString("staffId").orEmpty().let { sid ->
                it?.optString("firstName").let { fn ->
                    it?.optString("lastName").let { ln -> // NON-NLS
                        acceptingStaff = DutySwapCrewInfo(sid, fn, ln)
                    }
                }
            }
        }

        val daysArrayForInitiator = jsonObject.optJSONArray("initiatorSchedule") // NON-NLS
        // A schedule is built even when the array is missing, in which case it has no pairings.
        val initiatorDutySwapSchedule = DutySwapSchedule()
        initiatorDutySwapSchedule.staffNumber = initiatingStaff.staffNumber.orEmpty()

        (0 until (daysArrayForInitiator?.length() ?: 0)).forEach {
            // Each pairing also gets its index in the array, so the third entry receives 2.
            val dsp = DutySwapPairing(
                daysArrayForInitiator.optJSONObject(it),
                isLocalTimeOnAirport,
                it
            )
            initiatorDutySwapSchedule.pairings.add(dsp)
        }


        val daysArrayForAcceptor = jsonObject.optJSONArray("acceptorSchedule") // NON-NLS
        val acceptorDutySwapSchedule = DutySwapSchedule()
        // Takes the number from the acceptor parsed above, or empty text if it had none.
        acceptorDutySwapSchedule.staffNumber = acceptingStaff.staffNumber.orEmpty()
        (0 until (daysArrayForAcceptor?.length() ?: 0)).forEach {
            val dsp = DutySwapPairing(
                daysArrayForAcceptor.optJSONObject(it),
                isLocalTimeOnAirport,
                it
            )
            acceptorDutySwapSchedule.pairings.add(dsp)
        }

        // A fresh instance starts with an empty list, so the initiator's schedule ends up at index
        // 0 and the acceptor's at index 1.
        staffSchedules.add(initiatorDutySwapSchedule)
        staffSchedules.add(acceptorDutySwapSchedule)

        // A missing allowedActions array adds nothing.
        val allowedActionsArray = jsonObject.optJSONArray("allowedActions") // NON-NLS
        (0 until (allowedActionsArray?.length() ?: 0)).forEach { i -> allowedActions.add(allowedActionsArray.optString(i)) }

        // minimalConfig is only set by this constructor.
        minimalConfig = MinimalConfig(jsonObject.optJSONObject("minimalConfig"))
    }

    // A zero timestamp stands for an unset date
    fun getStartDate(): Date? {
        startDate?.run {
            if (time == 0L) return null
        }
        return startDate
    }

    fun setStartDate(startDate: Date) {
        this.startDate = startDate
    }

    /**
     * Same zero-timestamp rule as getStartDate.
     */
    fun getEndDate(): Date? {
        endDate?.run {
            if (time == 0L) return null
        }
        return endDate
    }

    fun setEndDate(endDate: Date) {
        this.endDate = endDate
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // A null date is written as 0 so the reader always consumes exactly two longs here.
        parcel.writeLong(startDate?.time ?: 0)
        parcel.writeLong(endDate?.time ?: 0)
        parcel.writeParcelable(initiatingStaff, flags)
        parcel.writeParcelable(acceptingStaff, flags)
        // The maps go before staffSchedules, matching the read order in the Parcel constructor.
        ParcelableUtils.writeMapToParcel(parcel, initiatingStaffActivitiesByStartDateDescription, flags)
        ParcelableUtils.writeMapToParcel(parcel, acceptingStaffActivitiesByStartDateDescription, flags)
        parcel.writeTypedList(staffSchedules)
    }

    /**
     * Fills both activity maps from every check-in, flying, non-operational and OAT activity of
     * every duty, plus one entry per LAYOVER duty. Each call appends again, so running it twice,
     * or after a Parcel restore that already carried the maps, duplicates list entries. Every duty
     * with such activities needs a non-null sequenceNumber, or the !! throws.
     */
    fun prepareSchedulesForProperAppearance() {
        staffSchedules.forEach { instance: DutySwapSchedule ->
            instance.pairings.forEach { dutySwapPairing ->
                dutySwapPairing.duties.forEach { dutySwapDuty ->
                    for (instanceCheckActivity in dutySwapDuty.checkInActivity) {
                        addKeyValuePair(
                            instanceCheckActivity.createPairOfStartDateAndDescription(
                                instance.staffNumber,
                                dutySwapDuty.sequenceNumber!!,
                                dutySwapDuty.pairingSeqNumber
                            )
                        )
                    }

                    for (instanceFlyingActivity in dutySwapDuty.flyingActivities) {
                        addKeyValuePair(
                            instanceFlyingActivity.createPairOfStartDateAndDescription(
                                instance.staffNumber,
                                dutySwapDuty.sequenceNumber!!,
                                dutySwapDuty.pairingSeqNumber
                            )
                        )
                    }

                    for (instanceNonOperationalActivity in dutySwapDuty.nonOperationalActivities) {
                        addKeyValuePair(
                            instanceNonOperationalActivity.createPairOfStartDateAndDescription(
                                instance.staffNumber,
                                dutySwapDuty.sequenceNumber!!,
                                dutySwapDuty.pairingSeqNumber
                            )
                        )
                    }

                    for (instanceOatActivities in dutySwapDuty.oatActivities) {
                        addKeyValuePair(
                            instanceOatActivities.createPairOfStartDateAndDescription(
                                instance.staffNumber,
                                dutySwapDuty.sequenceNumber!!,
                                dutySwapDuty.pairingSeqNumber
                            )
                        )
                    }
                    // Only a dutyType exactly equal to LAYOVER adds a layover entry; the
                    // comparison is case sensitive.
                    if (dutySwapDuty.dutyType == "LAYOVER")
                        addKeyValuePair(dutySwapDuty.createPairOfStartDateAndDescriptionForLayover(instance.staffNumber))
                }
            }
        }
    }

    /**
     * Only the first key of the given map is used, so a map with several entries contributes one
     * and an empty map throws from elementAt. The key is created in both maps before the value is
     * filed, so the two sides stay aligned key for key.
     */
    override fun addKeyValuePair(
        pairOfStartDateAndDescription: Map<String, ActivitySummaryInfo>?,
        toInitiatingStaffActivities: Boolean?
    ) {
        // A null map is ignored entirely.
        pairOfStartDateAndDescription?.run {
            val key: String = pairOfStartDateAndDescription.keys.elementAt(0)
            val value: ActivitySummaryInfo? = pairOfStartDateAndDescription[key]

            if (!initiatingStaffActivitiesByStartDateDescription.containsKey(key)) {
                val activities = ArrayList<ActivitySummaryInfo>()
                initiatingStaffActivitiesByStartDateDescription[key] = activities
            }
            if (!acceptingStaffActivitiesByStartDateDescription.containsKey(key)) {
                val activities = ArrayList<ActivitySummaryInfo>()
                acceptingStaffActivitiesByStartDateDescription[key] = activities
            }

            // A null value still leaves the key in both maps, with no entry added to either list.
            value?.also {
                // Any owner that differs from the initiating staff number goes to the accepting
                // side, so an owner matching neither crew member also lands there.
                if (it.owner == initiatingStaff.staffNumber) {
                    val listForInitiating = initiatingStaffActivitiesByStartDateDescription[key]
                    listForInitiating?.add(it)
                    listForInitiating?.run { initiatingStaffActivitiesByStartDateDescription[key] = this }

                } else {
                    val listForAccepting = acceptingStaffActivitiesByStartDateDescription[key]
                    listForAccepting?.add(it)
                    listForAccepting?.run {
                        acceptingStaffActivitiesByStartDateDescription[key] = this
                    }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapSchedules> = object : Parcelable.Creator<DutySwapSchedules> {
            override fun createFromParcel(parcel: Parcel): DutySwapSchedules {
                return DutySwapSchedules(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapSchedules?> {
                return arrayOfNulls(size)
            }
        }
    }
}
