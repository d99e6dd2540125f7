/*
 * Holds a crew schedule as id-keyed maps of rosters, pairings, duties, activities and hotel lists,
 * plus day-keyed indexes built from activity times. The JSON constructor parses activities first,
 * building the start-day and end-day indexes and the schedule date range, then duties and
 * pairings, and finally rosters. The roster loop walks roster to pairing to duties to activities
 * and stamps each activity with its ids and unpublished flag. It then looks for the next activity
 * within 48 hours and publishes the result through the application's event bus and widget
 * preferences. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them. add merges another schedule, keeping newer entries by creation date, then rebuilds the
 * leave and hotel day maps.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ScheduleRelatedMaps
import com.ixvilix.crewmobile.events.NextActivityFoundEvent
import com.ixvilix.crewmobile.events.NoActivityInNext48HoursEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ActivityDateComparator
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.ParcelableUtils
import com.ixvilix.crewmobile.util.WidgetStorageDataUtils
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.text.equals
import org.json.JSONArray
import org.json.JSONObject

class Schedule : Parcelable {

    /**
     * Rosters keyed by their key in the response; filled last in the JSON constructor so their
     * pairing ids can be resolved against pairings already parsed.
     */
    var rosters: HashMap<String, Roster> = HashMap()
        private set
    var pairings: HashMap<String, Pairing> = HashMap()
        private set
    var duties: HashMap<String, Duty> = HashMap()
        private set
    /**
     * Keyed by the key in the "activities" response object, while the date indexes and duties
     * refer to activities by activity.id, so those lookups only find an activity whose key equals
     * its id.
     */
    var activities: HashMap<String, ActivityBase> = HashMap()
        private set
    /**
     * Hotel lists keyed by id; hotelList turns a single hotel object into a one-element list.
     */
    var hotels: HashMap<String, ArrayList<Hotel>> = HashMap()
        private set

    /**
     * Both range dates start at the construction time rather than null; scheduleEndDate tracks the
     * latest activity start, not the latest end.
     */
    private var scheduleStartDate: Date? = Date()
    private var scheduleEndDate: Date? = Date()
    /**
     * Day key from DataUtil.createDateKey(start, false) to the ids of activities starting that
     * day; findNextAvailableActivity reads it one day at a time.
     */
    var activitiesByStartDate: HashMap<String, ArrayList<String>> = HashMap()
        private set
    /**
     * Day key built with the end flag true; activities without an end time all land under the
     * empty key.
     */
    private var activitiesByEndDate: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * End-day key to one hotel activity id, kept only for hotels whose start and end days differ;
     * rebuilt by parseHotelsActivitiesByEndDate.
     */
    private var hotelActivitiesByEndDate: HashMap<String, String> = HashMap()
    /**
     * Day key to the id of a leave or off activity covering that day without being listed under it
     * in activitiesByStartDate.
     */
    var leavesActivitiesSplitted: HashMap<String, String> = HashMap()
        private set
    /**
     * Only filled while the duty swap chat assistant flag is on, through
     * addActivityDataToScheduleRelatedMap.
     */
    var scheduleRelatedMap: ScheduleRelatedMaps = ScheduleRelatedMaps()
        private set

    /**
     * Read with optInt, so a missing "level" gives 0; null only for the empty constructor or a
     * null written to the parcel.
     */
    private var level: Int? = null
    private var transports: TransportList? = null

    /**
     * Parcelable factory; createFromParcel hands the parcel to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return Schedule(parcel)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Leaves every map empty and both range dates at the current time.
     */
    constructor()

    /**
     * Constructor for data from webservice, json response
     */
    constructor(response: JSONObject) {
        // The whole parse sits in one try, so any exception is printed and the schedule keeps
        // whatever was parsed before it, including partly built maps.
        try {
            // Accepts either a wrapper holding "schedule" or the schedule itself; hotels and
            // transports are always read from the outer response.
            val schedule: JSONObject = if (response.has("schedule")) response.getJSONObject("schedule") else response

            level = schedule.optInt("level")

            if (response.has("hotels")) {
                // A "hotels" value that is not an object makes this cast throw, which ends the
                // whole parse in the outer catch.
                val hotelsJSON: JSONObject = response.get("hotels") as JSONObject
                hotels = hotelList(hotelsJSON)
            }

            if (response.has("transports")) {
                val transportListJSON: JSONObject = response.get("transports") as JSONObject
                transports = TransportList(transportListJSON)
            }

            val activitiesJSON: JSONObject? = schedule.optJSONObject("activities")
            if (activitiesJSON != null) {
                // Since it's JSONObject, we get iterator of keys
                val keys = activitiesJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()

                    var activityTypeString: String = activitiesJSON.getJSONObject(key).optString("activityType")

                    // Fall back to the type of the nested activity object
                    if (activityTypeString == "") {
                        // With no nested "activity" object either, the type stays empty and
                        // becomes NOT_SET below.
                        activityTypeString = activitiesJSON.getJSONObject(key).optJSONObject("activity")?.optString("activityType") ?: ""
                    }

                    var activityType: ActivityType

                    try {
                        // The type name is uppercased before lookup, so "fly" maps to FLY; an
                        // unknown name falls back to NOT_SET instead of aborting.
                        activityType = ActivityType.valueOf(activityTypeString.uppercase(Locale.getDefault()))
                    } catch (ex: IllegalArgumentException) {
                        activityType = ActivityType.NOT_SET
                    }

                    val activity: ActivityBase =
                        when (activityType) {
                            // NOT_SET and any type without a branch become a plain ActivityBase
                            // with no times.
                            ActivityType.FLY -> ActivityFly(activitiesJSON.getJSONObject(key))
                            ActivityType.OAT -> ActivityBaseFlight(activitiesJSON.getJSONObject(key))
                            ActivityType.HOTEL -> {
                                // Hotel activities resolve against this response's hotels, or,
                                // when it has none, against the application's current schedule;
                                // that map may be null.
                                val hotelMapAct =
                                    if (hotels.isNotEmpty()) {
                                        hotels
                                    } else {
                                        CrewMobileApplication.application.schedule?.hotels
                                    }
                                ActivityHotel(activitiesJSON.getJSONObject(key), hotelMapAct)
                            }
                            ActivityType.NON_OP -> ActivityNonOp(activitiesJSON.getJSONObject(key))
                            ActivityType.CHECK -> ActivityCheck(activitiesJSON.getJSONObject(key))
                            ActivityType.TRANSPORT -> {
                                // Same fallback as for hotels: use this response's transports only
                                // when their list is non-empty, else the application's current
                                // schedule.
                                val transportListAct = if (transports?.list != null && transports?.list!!.isNotEmpty()) {
                                    transports
                                } else {
                                    CrewMobileApplication.application.schedule?.transports
                                }
                                ActivityTransport(activitiesJSON.getJSONObject(key), transportListAct)
                            }
                            else -> ActivityBase()
                        }

                    // Create activity data for the duty swap chat assistant
                    try {
                        // The cast and flag read sit in their own swallowing try, so a failure
                        // here never stops the parse.
                        val app = CrewMobileApplication.context as CrewMobileApplication
                        val isDutySwapInChatAssistantEnabled = app.dutySwapInChatAssistantEnabled
                        if ((isDutySwapInChatAssistantEnabled == true)) {
                            addActivityDataToScheduleRelatedMap(activity)
                        }
                    } catch (ex: Exception) {
                    }

                    // Stored before the date handling so the activity is kept even if indexing
                    // below throws.
                    activities[key] = activity

                    // Set schedule begin and end dates
                    if (scheduleStartDate == null && scheduleEndDate == null) {
                        scheduleStartDate = activity.startTimeLocal
                        scheduleEndDate = activity.startTimeLocal
                    } else {
                        if (activity.startTimeLocal != null && activity.startTimeLocal!!.before(scheduleStartDate)) {
                            scheduleStartDate = activity.startTimeLocal
                        } else if (activity.startTimeLocal != null && activity.startTimeLocal!!.after(scheduleEndDate)) {
                            scheduleEndDate = activity.startTimeLocal
                        }
                    }

                    // Add activity key based on dates. A plain ActivityBase has no times: both of
                    // its keys are empty.
                    val startKey = DataUtil.createDateKey(activity.startTimeLocal, false)
                    val endKey = activity.endTimeLocal?.let { DataUtil.createDateKey(it, true) } ?: ""
                    // Each day list is created on first use and then appended in iteration order.
                    if (!activitiesByStartDate.keys.contains(startKey)) {
                        activitiesByStartDate.put(startKey, ArrayList())
                    }
                    activitiesByStartDate[startKey]?.add(activity.id)
                    if (!activitiesByEndDate.keys.contains(endKey)) {
                        activitiesByEndDate.put(endKey, ArrayList())
                    }
                    activitiesByEndDate[endKey]?.add(activity.id)
                }
            }

            // Duties are only stored here; their activities are linked in the roster loop below.
            val dutiesJSON: JSONObject? = schedule.optJSONObject("duties")
            if (dutiesJSON != null) {
                val keys = dutiesJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    duties[key] = Duty(dutiesJSON.getJSONObject(key))
                }
            }

            val pairingsJSON: JSONObject? = schedule.optJSONObject("pairings")
            if (pairingsJSON != null) {
                val keys = pairingsJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val pairing = Pairing(pairingsJSON.getJSONObject(key))
                    // PARSING LOGIC FOR HANDLING DATA FOR UNPUBLISHED SCHEDULE
                    if (pairing.getStartDateTime() != null && pairing.getStartDateTime()!!.compareTo(CrewMobileApplication.application.lastPublishedDayUTC) >= 0) {
                        pairing.isUnpublished = true
                    }
                    pairings[key] = pairing
                }
            }

            val rostersJSON: JSONObject? = schedule.optJSONObject("rosters")
            if (rostersJSON != null) {
                val keys = rostersJSON.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val roster = Roster(rostersJSON.getJSONObject(key))
                    rosters[key] = roster
                    // Add duty to activity
                    val pairing = pairings[roster.pairingId]
                    if (pairing != null && pairing.duties != null) {
                        for (dutyId in pairing.duties!!) {
                            val duty = duties[dutyId]
                            if (duty != null && duty.activities != null) {
                                for (activityId in duty.activities!!) {
                                    activities[activityId]?.dutyId = dutyId
                                    activities[activityId]?.pairingId = roster.pairingId
                                    activities[activityId]?.isUnpublished = pairing.isUnpublished
                                    activities[activityId]?.rosterId = roster.id
                                }
                            }
                        }
                    }
                }
            }

            // Find next available activity
            val nextAvailActivity: ActivityBase? = findNextAvailableActivity()
            val app = CrewMobileApplication.application
            //Check if activity is available and also check if null
            if (nextAvailActivity != null) {
                // The application's next activity is only replaced when it is null or NOT_SET, so
                // a real activity already known is kept even if this schedule has an earlier one.
                if (app.nextAvailableActivity == null || app.nextAvailableActivity!!.activityType == ActivityType.NOT_SET) {
                    app.nextAvailableActivity = nextAvailActivity
                    // Posted sticky, so subscribers that register later still receive it.
                    app.eventBus.postSticky(NextActivityFoundEvent(nextAvailActivity))
                    WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(
                            app.getSharedPreferences(),
                            nextAvailActivity,
                            this)
                }
            } else {
                // Under the same condition, the empty result is announced and stored with a null
                // activity.
                if (app.nextAvailableActivity == null ||
                    app.nextAvailableActivity!!.activityType == ActivityType.NOT_SET) {
                    app.eventBus.postSticky(NoActivityInNext48HoursEvent())
                    WidgetStorageDataUtils.storeNextActivityDataToSharedPrefs(
                        app.getSharedPreferences(),
                        nextAvailActivity,
                        this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each key holds either one hotel object or an array of them; for example {"H1": {...}, "H2":
     * [{...}, {...}]} yields H1 with 1 hotel and H2 with 2. A value of any other type makes
     * getJSONArray throw, which reaches the constructor's catch.
     */
    private fun hotelList(json: JSONObject): HashMap<String, ArrayList<Hotel>> {
        val hotelList: HashMap<String, ArrayList<Hotel>> = HashMap()
        val keys = json.keys()
        while (keys.hasNext()) {
            val id = keys.next()
            if (json.get(id) is JSONObject) {
                val hotels: ArrayList<Hotel> = ArrayList()
                val `object`: JSONObject? = json.getJSONObject(id)
                hotels.add(Hotel(`object`!!))
                hotelList[id] = hotels
            } else {
                val array: JSONArray = json.getJSONArray(id)
                val hotels: ArrayList<Hotel> = ArrayList()
                for (i in 0 until array.length()) {
                    val `object`: JSONObject = array.get(i) as JSONObject
                    hotels.add(Hotel(`object`))
                }
                hotelList[id] = hotels
            }
        }
        return hotelList
    }

    /**
     * Constructor for persisted data, parcel
     */
    constructor(parcel: Parcel) {
        // Reads level, rosters, pairings, duties, activities, hotels, transports, both dates, both
        // date indexes, the hotel map and the leave map, the exact order writeToParcel writes
        // them; a change on one side must be mirrored on the other.
        level = parcel.readValue(Int::class.java.classLoader) as? Int

        rosters = HashMap()
        // Each map is a count followed by key and value pairs; a null value becomes an empty
        // instance, and a null key drops the entry after its value is read, so the stream stays
        // aligned.
        var size: Int = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            val value: Roster = parcel.readParcelable(Roster::class.java.classLoader) ?: Roster()
            if (key != null) {
                rosters[key] = value
            }
        }

        pairings = HashMap()
        size = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            val value: Pairing = parcel.readParcelable(Pairing::class.java.classLoader) ?: Pairing()
            if (key != null) {
                pairings[key] = value
            }
        }

        duties = HashMap()
        size = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            val value: Duty = parcel.readParcelable(Duty::class.java.classLoader) ?: Duty()
            if (key != null) {
                duties[key] = value
            }
        }

        activities = HashMap()
        size = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            val value: ActivityBase = parcel.readParcelable(ActivityBase::class.java.classLoader) ?: ActivityBase()
            if (key != null) {
                activities[key] = value
            }
        }

        hotels = HashMap()
        // Paired with ParcelableUtils.writeMapToParcel for hotels in writeToParcel.
        ParcelableUtils.readHotelsMapFromParcel(hotels, parcel)

        transports = parcel.readParcelable(TransportList::class.java.classLoader)
        // A null date was written as 0, so it returns as the epoch, not null.
        scheduleStartDate = Date(parcel.readLong())
        scheduleEndDate = Date(parcel.readLong())

        // Fills the maps created by the field initializers.
        readMapFromParcel(activitiesByStartDate, parcel)
        readMapFromParcel(activitiesByEndDate, parcel)

        hotelActivitiesByEndDate = HashMap()
        size = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            // Null strings are stored as empty strings.
            val value: String? = parcel.readString() ?: ""
            if (key != null) {
                hotelActivitiesByEndDate[key] = value ?: ""
            }
        }

        leavesActivitiesSplitted = HashMap()
        size = parcel.readInt()
        for (i in 0 until size) {
            val key: String? = parcel.readString()
            val value: String? = parcel.readString() ?: ""
            if (key != null) {
                leavesActivitiesSplitted[key] = value ?: ""
            }
        }
    }

    /**
     * Adds content of hotSwappableSchedule into current schedule instance
     * @param hotSwappableSchedule New hotSwappableSchedule which is merged into current schedule instance
     */
    fun add(hotSwappableSchedule: Schedule) {
        // Level is taken from the incoming schedule unconditionally.
        level = hotSwappableSchedule.level

        // Update start-end dates
        if (hotSwappableSchedule.scheduleStartDate != null) {
            // Only the incoming start date widens this range; for example, a range from the 1st to
            // the 20th with an incoming start on the 25th ends on the 25th.
            if (hotSwappableSchedule.scheduleStartDate!!.compareTo(scheduleStartDate) < 0)
                scheduleStartDate = hotSwappableSchedule.scheduleStartDate
            if (hotSwappableSchedule.scheduleStartDate!!.compareTo(scheduleEndDate) > 0)
                scheduleEndDate = hotSwappableSchedule.scheduleStartDate
        }

        // Add new elements to current maps
        rosters = addNewElements(rosters, hotSwappableSchedule.rosters) as HashMap<String, Roster>
        pairings = addNewElements(pairings, hotSwappableSchedule.pairings) as HashMap<String, Pairing>
        duties = addNewElements(duties, hotSwappableSchedule.duties) as HashMap<String, Duty>
        activities = addNewElements(activities, hotSwappableSchedule.activities) as HashMap<String, ActivityBase>
        hotels = addNewElements(hotels, hotSwappableSchedule.hotels) as HashMap<String, ArrayList<Hotel>>

        // Incoming transports are put by key, replacing same-key entries; nothing is added when
        // this schedule has no transport list.
        if (hotSwappableSchedule.transports != null) {
            for (transport in hotSwappableSchedule.transports!!.list!!) {
                transports?.list?.put(transport.key, transport.value)
            }
        }

        // Merge date-key maps
        putAll(activitiesByStartDate, hotSwappableSchedule.activitiesByStartDate)
        putAll(activitiesByEndDate, hotSwappableSchedule.activitiesByEndDate)

        // Check schedule start and end dates
        if (hotSwappableSchedule.scheduleStartDate != null) {
            if (hotSwappableSchedule.scheduleStartDate!!.before(scheduleStartDate)) {
                scheduleStartDate = hotSwappableSchedule.scheduleStartDate
            }
            if (hotSwappableSchedule.scheduleStartDate!!.after(scheduleEndDate)) {
                scheduleEndDate = hotSwappableSchedule.scheduleStartDate
            }
        }

        // The hotel map is rebuilt from scratch from the merged activities, while the leave map is
        // only added to.
        createLeavesMap()
        parseHotelsActivitiesByEndDate()
    }

    private fun addActivityDataToScheduleRelatedMap(activity : ActivityBase) {
        // Only flights, flight training, training and stand-by activities feed the chat assistant
        // map.
        if (activity.isFlight || activity.isFlightTraining || activity.isTraining || activity.isStandBy) {
            scheduleRelatedMap.populateWithData(activity)
        }
    }

    /**
     * Maps every day covered by a leave or off activity to that activity.
     * If activityByStart is not containing an activity, add it here with a pointer to the parent leave.
     *
     */
    fun createLeavesMap() {
        // Entries are only added or overwritten, never removed, so when leaves overlap a day the
        // one visited last in HashMap order wins.
        for ((_, activity) in activities) {
            // Only leaves and offs which have both an end and a start date
            if (((activity?.activitySubType == ActivitySubType.LEAVE) ||
                        (activity?.activitySubType == ActivitySubType.OFF)) && (activity?.endTimeLocal != null) && (activity?.startTimeLocal != null)) {
                // One second before the end, so a leave ending exactly at midnight does not claim
                // the next day; for example, an end of the 4th at 00:00:00 gives a last day of the
                // 3rd at 23:59:59.
                val lastDay = Date(activity!!.endTimeLocal!!.time - 1000)
                val leavesStart = DataUtil.getDatesForRange(activity!!.startTimeLocal, lastDay)

                for (day in leavesStart) {
                    val dateKey = DataUtil.createDateKey(day, false)

                    // Skip days where the activity is already listed by start date
                    if (activitiesByStartDate[dateKey]?.contains(activity.id) == true)
                        continue

                    // Point the day to this leave unless it already does
                    if (leavesActivitiesSplitted[dateKey] != activity!!.id) {
                        leavesActivitiesSplitted[dateKey] = activity!!.id
                    }

                }
            }
        }
    }

    /**
     * Parse hotels, mapping end dates to hotel activities that do not start and end on the same day
     *
     */
    fun parseHotelsActivitiesByEndDate() {
        // Rebuilt on every call, unlike leavesActivitiesSplitted.
        hotelActivitiesByEndDate = HashMap()
        val startDateActivities: HashMap<String, String> = HashMap()

        for ((_, activity) in activities) {
            // Hotel activities with both start and end dates
            if ((activity?.activityType == ActivityType.HOTEL) && (activity?.endTimeLocal != null) && (activity?.startTimeLocal != null)) {
                // Passes subtractMilli false, so end times are used unchanged.
                addNewActivity(startDateActivities, hotelActivitiesByEndDate, false, activity)
            }
        }

        // Drops end days whose first start entry is the same hotel, i.e. stays within one day. For
        // example, hotel A from the 2nd 14:00 to the 2nd 22:00 maps the 2nd to A in both maps and
        // is removed, while hotel B from the 2nd 20:00 to the 3rd 08:00 keeps the 3rd mapped to B.
        val keysToRemove = startDateActivities.keys.filter { startDateActivities[it].equals(hotelActivitiesByEndDate[it]) }
        hotelActivitiesByEndDate.keys.removeAll(keysToRemove)
    }

    /**
     * Records only the first activity seen per day key in each map, so among several hotels on one
     * day the winner depends on HashMap iteration order. endDate is the activity's own Date
     * object, so subtracting changes the activity's end time itself.
     */
    private fun addNewActivity(
        startDataMap : HashMap<String, String>,
        endDateMap : HashMap<String, String>,
        subtractMilli: Boolean,
        activity: ActivityBase
    ) {
        var endDate = activity.endTimeLocal
        if (subtractMilli && endDate != null) {
            endDate!!.time = endDate.time.minus(1000)
        }

        // Start and end keys go through the same formatting and parsing chain, which keeps them
        // comparable key for key in parseHotelsActivitiesByEndDate.
        val endDateKey = DataUtil.createDateKey(
            DataUtil.parseDateString(
                DataUtil.getDateString(
                    DataUtil.getDateFromString(
                        DataUtil.parseDateString(
                            DataUtil.getDateString(endDate))))))

        if (!endDateMap.containsKey(endDateKey)) {
            endDateMap[endDateKey] = activity.id
        }

        val startDateKey = DataUtil.createDateKey(
            DataUtil.parseDateString(
                DataUtil.getDateString(
                    DataUtil.getDateFromString(
                        DataUtil.parseDateString(
                            DataUtil.getDateString(activity.startTimeLocal))))))

        if (!startDataMap.containsKey(startDateKey)) {
            startDataMap[startDateKey] = activity.id
        }
    }

    /**
     * Put activities or another elements into map
     */
    private fun putAll(map1: HashMap<String, ArrayList<String>>, map2 : HashMap<String, ArrayList<String>>) {
        // For an existing day, ids missing from its list are appended in order without duplicates;
        // for a new day, map1 takes map2's list object itself, so later appends to it show in both
        // schedules.
        for (entry in map2) {
            if (map1.containsKey(entry.key)) {
                for (item in entry.value) {
                    if (map1[entry.key] != null && !map1[entry.key]!!.contains(item)) {
                        map1[entry.key]!!.add(item)
                    }
                }
            } else {
                map1[entry.key] = entry.value
            }
        }
    }

    /**
     * Adds new elements from activitiesMap into a copy of originalMap
     * @param originalMap Original map
     * @param activitiesMap Map from which new elements are selected to be added into
     * @return Copy of originalMap with the new elements
     */
    private fun addNewElements(originalMap: HashMap<String, *>, activitiesMap: HashMap<String, *>): HashMap<String, *> {
        // Copies originalMap, then for each incoming key takes the incoming value unless both
        // values implement ComparableByCreationDate and the existing one is strictly newer. For
        // example, existing created at 10:00 against incoming at 09:00 keeps the existing one;
        // equal dates take the incoming one. Values without the interface, such as hotel lists,
        // are always replaced.
        val updatedMap: HashMap<String, Any?> = HashMap(originalMap)
        for (actEntry in activitiesMap) {
            val existingEntry: Any? = originalMap.get(actEntry.key)
            val newEntry: Any? =
                    if (existingEntry == null) actEntry.value
                    else {
                        if (
                            (existingEntry is ComparableByCreationDate) &&
                            (actEntry.value is ComparableByCreationDate))
                                getNewer(existingEntry, actEntry.value as ComparableByCreationDate)
                        else actEntry.value
                    }
            updatedMap[actEntry.key] = newEntry
        }
        return updatedMap
    }

    /**
     * Objects which have a creation date so they can be compared
     */
    interface ComparableByCreationDate {
        /**
         * Compared by getNewer when both sides of a merge carry it.
         */
        val creationDate: Date
    }

    /**
     * Returns which object is newer from two
     */
    private fun getNewer(existingObj: ComparableByCreationDate, newObj: ComparableByCreationDate) : ComparableByCreationDate =
            if (existingObj.creationDate.compareTo(newObj.creationDate) <= 0) newObj else existingObj

    /**
     * Find the next available activity within the next 48 hours
     */
    fun findNextAvailableActivity(): ActivityBase? {
        val currentDate: Date = Date()
        val daysForActivities: ArrayList<Date> = ArrayList()
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = currentDate
        val min : Date = calendar.time

        // Add 2 days which we want to get from activityByStartDate
        calendar.add(Calendar.HOUR_OF_DAY, 48)
        val max = calendar.time

        // The gap between the two dates without time portion, rounded to whole days, is normally
        // 2, so three calendar days are scanned. For example, at 15:00 on the 5th the window ends
        // at 15:00 on the 7th, and days 5, 6 and 7 are checked; rounding absorbs 47- or 49-hour
        // gaps across daylight saving changes.
        val diff = DataUtil.getDateWithoutTimePortion(max).time - DataUtil.getDateWithoutTimePortion(min).time
        val days: Long = Math.round(diff / TimeUnit.DAYS.toMillis(1).toDouble())

        // Restarts from a fresh Date, a little later than currentDate.
        calendar.time = Date()
        daysForActivities.add(calendar.time)
        var i = 0L
        while (i < days) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            daysForActivities.add(calendar.time)
            i++
        }
        calendar.clear()
        val activitiesToCompare: ArrayList<ActivityBase> = ArrayList()
        // Each day contributes at most its earliest qualifying activity; the candidates are then
        // sorted and the first is returned.
        for (day in daysForActivities) {
            val key = DataUtil.createDateKey(day, false)
            val activityKeys = activitiesByStartDate[key]

            val activity = checkActivityForDay(activityKeys, max)
            if (activity != null) {
                activitiesToCompare.add(activity)
            }
        }
        return if (activitiesToCompare.isNotEmpty()) {
            Collections.sort(activitiesToCompare, ActivityDateComparator())
            activitiesToCompare[0]
        } else {
            null
        }
    }

    /**
     * The FUNC to return the pairing according to the passed date.
     * @param date Which is representing day
     * @return Pairing which corresponds with the day or null
     */
    fun isDayInPairing(date: Date): Pairing? {

        for (pairing in pairings.values) {
            val start = pairing.getStartDateTimeLoc()
            val end = pairing.getEndDateTimeLoc()
            // Check if date is within the pairing's date range
            if ((date.after(start) && date.before(end))) {
                return pairing
            }
        }
        return null
    }

    /**
     * Returns the first upcoming, not canceled activity of the day which starts before max
     */
    private fun checkActivityForDay(key: ArrayList<String>?, max: Date): ActivityBase? {
        // A null id list or ids without a stored activity give no candidates, and the result is
        // null.
        val tempActivities: ArrayList<ActivityBase> = ArrayList()

        key?.forEach {
            val activity = activities[it]
            if (activity != null) {
                tempActivities.add(activity)
            }
        }
        // Order temp array by start date and time
        Collections.sort(tempActivities, ActivityDateComparator())

        for (activity in tempActivities) {
            // Compare dates to see if day is eligible for further examination
            if (activity.startTime?.after(DataUtil.getDateInUTC(Date().time)) == true &&
                    activity.startTime?.before(DataUtil.getDateInUTC(max.time)) == true) {

                // Canceled flights are skipped so the next activity of the day can qualify.
                if ((activity is ActivityFly) && activity.canceled) {
                    continue
                }
                return activity
            }
        }
        return null
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no flags are declared.
        return 0 // Nothing to declare
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue lets a null level round-trip through readValue in the parcel constructor.
        parcel.writeValue(level)

        // Every map is written as its size followed by key and value pairs, the layout the parcel
        // constructor reads back.
        parcel.writeInt(rosters.size)
        val rosterKeys = rosters.keys.iterator()
        while (rosterKeys.hasNext()) {
            val key = rosterKeys.next()
            parcel.writeString(key)
            parcel.writeParcelable(rosters[key], flags)
        }

        parcel.writeInt(pairings.size)
        val pairingKeys = pairings.keys.iterator()
        while (pairingKeys.hasNext()) {
            val key = pairingKeys.next()
            parcel.writeString(key)
            parcel.writeParcelable(pairings[key], flags)
        }

        parcel.writeInt(duties.size)
        val dutyKeys = duties.keys.iterator()
        while (dutyKeys.hasNext()) {
            val key = dutyKeys.next()
            parcel.writeString(key)
            parcel.writeParcelable(duties[key], flags)
        }

        parcel.writeInt(activities.size)
        val activityKeys = activities.keys.iterator()
        while (activityKeys.hasNext()) {
            val key = activityKeys.next()
            parcel.writeString(key)
            parcel.writeParcelable(activities[key], flags)
        }

        ParcelableUtils.writeMapToParcel(parcel, hotels, flags)

        parcel.writeParcelable(transports, flags)
        // Null dates are written as 0 and come back as the epoch.
        parcel.writeLong(
            scheduleStartDate?.time ?: 0)
        parcel.writeLong(scheduleEndDate?.time ?: 0)

        // readMapFromParcel expects a key count, then for each key its string, list size and list
        // strings, so this call must produce that layout.
        ParcelableUtils.writeMapToParcel(parcel, activitiesByStartDate)
        ParcelableUtils.writeMapToParcel(parcel, activitiesByEndDate)

        parcel.writeInt(hotelActivitiesByEndDate.size)
        val hotelActivityKeys = hotelActivitiesByEndDate.keys.iterator()
        while (hotelActivityKeys.hasNext()) {
            val key = hotelActivityKeys.next()
            parcel.writeString(key)
            parcel.writeString(hotelActivitiesByEndDate[key])
        }

        parcel.writeInt(leavesActivitiesSplitted.size)
        val leaveActivityKeys = leavesActivitiesSplitted.keys.iterator()
        while (leaveActivityKeys.hasNext()) {
            val key = leaveActivityKeys.next()
            parcel.writeString(key)
            parcel.writeString(leavesActivitiesSplitted[key])
        }
    }

    /**
     * A null key drops its list after reading it and null values are skipped; entries are added to
     * the given map without clearing it.
     */
    private fun readMapFromParcel(map: HashMap<String, ArrayList<String>>, parcel: Parcel) {
        var keySize = parcel.readInt()
        for (i in 0 until keySize) {
            val key: String? = parcel.readString()
            val listSize: Int = parcel.readInt()
            val array: ArrayList<String> = ArrayList(listSize)
            for (j in 0 until listSize) {
                val value: String? = parcel.readString()
                if (value != null) {
                    array.add(value)
                }
            }
            if (key != null) {
                map[key] = array
            }
        }
    }
}
