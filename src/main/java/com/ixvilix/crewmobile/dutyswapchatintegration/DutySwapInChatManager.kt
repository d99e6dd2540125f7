/*
 * Turns free chat text into swap search criteria and looks up the signed-in crew member's own
 * schedule for them, reporting the matches to a listener. recognizeText drives the flow:
 * splitMessageToWords fills swapData with dates, places, flight numbers and equipment types, and
 * nlpAnalysis with classified words. checkIfSwapDataHasInfo then chooses one lookup, and every
 * lookup reads the schedule held by CrewMobileApplication and returns day summaries keyed by date
 * string. swapData is replaced only after a result is delivered, so criteria from messages that
 * found nothing carry into the next call. extractDataFromMyCalendarBasedOnReceived and
 * validateSwapDates use the same schedule and date data for a received extract and for date
 * checks.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.pubnub.DutySwapInChatScheduleExtract
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.dutyswapchatintegration.models.DestinationsDescription
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.bidding.DutySwapDataRecognizedListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DateUtil

import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class DutySwapInChatManager {
    /**
     * Criteria gathered while parsing, read by every lookup; replaced with a fresh instance after
     * each delivered result.
     */
    private var swapData: DetectedSwapData = DetectedSwapData()
    /**
     * Holds the nouns, actions and destination words found in messages; it is never reset in this
     * class, so its lists keep growing across calls.
     */
    private var nlpAnalysis: DutySwapInChatNLP = DutySwapInChatNLP()
    private var keywords: KeywordsDictionary = KeywordsDictionary()
    /**
     * Classifies words through checkPOSType, checkDestination and isDestinationInMessage for the
     * parsing steps.
     */
    private val pos = POS()


    /**
     * Stays null with the no-argument constructor; results are then still computed, but the
     * listener?. calls deliver nothing.
     */
    private var listener: DutySwapDataRecognizedListener? = null

    constructor() {

    }

    constructor(listener: DutySwapDataRecognizedListener) {
        this.listener = listener
    }

    /**
     * Matches a received schedule extract against the local schedule over the same days; a null
     * extract does nothing.
     */
    fun extractDataFromMyCalendarBasedOnReceived(extract: DutySwapInChatScheduleExtract?) {
        if (extract != null) {
            // Needs at least one key. HashMap keys have no guaranteed order, so the keys are sorted
            // by date and start and end are the earliest and latest day.
            val sortedKeys = extract.activitiesByStartDate.keys.sortedBy { DataUtil.getDateFromDateKey(it) }
            val start = sortedKeys[0]
            val end = sortedKeys[sortedKeys.size - 1]
            // One distinct day uses a single-day lookup; otherwise every day from the earliest to
            // the latest key is looked up.
            var scheduleInfo = if (start == end) {
                val dateStart = DataUtil.getDateFromDateKey(start)!!
                tryToFindNeededDateInSchedule(dateStart)
            } else {
                val startDate = DataUtil.getDateFromDateKey(start)!!
                val endDate = DataUtil.getDateFromDateKey(end)!!

                // tryToFindScheduleForRange returns null when its end precedes its start, so the
                // two dates are passed earliest first.
                if (endDate.before(startDate)) {
                    tryToFindScheduleForRange(
                        DataUtil.getDateFromDateKey(end)!!,
                        DataUtil.getDateFromDateKey(start)!!
                    )
                } else {
                    tryToFindScheduleForRange(
                        DataUtil.getDateFromDateKey(start)!!,
                        DataUtil.getDateFromDateKey(end)!!
                    )
                }
            }

            // A range with no schedule data comes back as null, so an empty map is sent instead
            // and the listener always gets the extract and its start and end keys.
            if (scheduleInfo != null) {
                listener?.showSchedules(scheduleInfo, extract, true, start, end)
                swapData = DetectedSwapData()
            } else {
                listener?.showSchedules(HashMap(), extract, true, start, end)
                swapData = DetectedSwapData()
            }
        }
    }

    /**
     * A null message skips parsing but still runs the lookup on criteria left in swapData from
     * earlier calls.
     */
    fun recognizeText(message: String?, isSearch: Boolean) {
        if (message != null) {
            splitMessageToWords(message)
        }
        swapData.toString()
        nlpAnalysis.toString()
        // Null when no criteria were detected; an empty map when criteria were found but matched
        // nothing.
        val scheduleInfo = checkIfSwapDataHasInfo()
        // On no result nothing is reported and swapData is kept, so the next message adds to the
        // same criteria.
        if (!scheduleInfo.isNullOrEmpty()) {
            // HashMap keys have no guaranteed order, so the keys are sorted by date and start and
            // end are the earliest and latest day.
            val sortedKeys = scheduleInfo.keys.sortedBy { DataUtil.getDateFromDateKey(it) }
            val start = sortedKeys[0]
            val end = sortedKeys[sortedKeys.size - 1]

            // Branches are tried in order, so for a search date criteria win over indicators, and
            // indicators win over places; a non-search always shows the date range flagged true.
            when {
                isSearch && (swapData.startDate != null || swapData.endDate != null) -> {
                    listener?.showSchedules(scheduleInfo, false, start, end)
                }
                isSearch && swapData.indicators.size > 0 -> {
                    listener?.showSchedulesForIndicators(
                        scheduleInfo,
                        false,
                        transformIndicatorToReadable(getIndicatorType()),
                        getIndicatorValues()
                    )
                }
                isSearch && swapData.places.size > 0 -> {
                    listener?.showSchedulesForIndicators(
                        scheduleInfo,
                        false,
                        transformPlaceToReadable(getPlaceType()),
                        getPlace()
                    )
                }
                else -> {
                    listener?.showSchedules(scheduleInfo, true, start, end)
                }
            }

            swapData = DetectedSwapData()
        }
    }

    /**
     * Label for the place kind; both airport kinds read "Airport" and NONE gives an empty string.
     */
    private fun transformPlaceToReadable(placeType: DetectedSwapDataPlaceType): String {
        return when (placeType) {
            DetectedSwapDataPlaceType.NONE -> ""
            DetectedSwapDataPlaceType.CITY -> "City"
            DetectedSwapDataPlaceType.AIRPORT_CODE -> "Airport"
            DetectedSwapDataPlaceType.AIRPORT_NAME -> "Airport"
            DetectedSwapDataPlaceType.COUNTRY -> "Country"
            DetectedSwapDataPlaceType.REGION -> "Region"
        }
    }

    /**
     * Flattens the values of every non-empty place map in detection order, not only those of the
     * reported type; a city word yields the city first and then its airport codes, because
     * detectPlace adds the city map before the airport map.
     */
    private fun getPlace(): ArrayList<String> {
        val result = ArrayList<String>()
        swapData.places.forEach { item ->
            if (!item.isEmpty()) {
                item.values.forEach { result.addAll(it) }
            }
        }
        return result

    }

    /**
     * Each map added by detectPlace and getAirportBasedOnCity holds one key, so this is the kind
     * of the first place detected.
     */
    private fun getPlaceType(): DetectedSwapDataPlaceType {
        swapData.places.forEach { item ->
            if (!item.isEmpty()) {
                return item.keys.first()
            }
        }
        return DetectedSwapDataPlaceType.NONE

    }

    /**
     * Label for the indicator kind; NONE gives an empty string.
     */
    private fun transformIndicatorToReadable(indicatorType: DetectedSwapDataIndicatorType): String {
        return when (indicatorType) {
            DetectedSwapDataIndicatorType.FLIGHT_NUMBER -> "Flight number"
            DetectedSwapDataIndicatorType.TAIL_NUMBER -> "Tail number"
            DetectedSwapDataIndicatorType.EQUIPMENT_TYPE -> "Equipment type"
            DetectedSwapDataIndicatorType.FLEET -> "Fleet"
            DetectedSwapDataIndicatorType.NONE -> ""
        }
    }

    /**
     * Values of all indicator maps, so a message with a flight number and an equipment type
     * returns both.
     */
    private fun getIndicatorValues(): ArrayList<String> {
        val result = ArrayList<String>()
        swapData.indicators.forEach { item ->
            if (!item.isEmpty()) {
                result.addAll(item.values)
            }
        }
        return result
    }

    /**
     * Each indicator map holds one entry, so this is the kind of the first indicator detected.
     */
    private fun getIndicatorType(): DetectedSwapDataIndicatorType {
        swapData.indicators.forEach { item ->
            if (!item.isEmpty()) {
                return item.keys.first()
            }
        }
        return DetectedSwapDataIndicatorType.NONE
    }

    /**
     * Picks one lookup in priority order: a start date alone gives one day, start and end dates a
     * range, then indicators, then places; an end date without a start date falls through to
     * indicators and places.
     */
    private fun checkIfSwapDataHasInfo(): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        return if (swapData.startDate != null && swapData.endDate == null) {
            tryToFindNeededDateInSchedule(swapData.startDate!!)
        } else if (swapData.startDate != null && swapData.endDate != null) {
            tryToFindScheduleForRange(swapData.startDate!!, swapData.endDate!!)
        } else if (swapData.indicators.size > 0) {
            tryToFindSchedulesForIndicators()
        } else if (swapData.places.size > 0) {
            tryToFindSchedulesForPlace()
        } else {
            null
        }
    }

    /**
     * Returns at the first equipment-type or flight-number entry; other kinds are skipped and an
     * empty map means none matched.
     */
    private fun getScheduleForIndicator(data: Map<DetectedSwapDataIndicatorType, String>): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        data.forEach {
            when (it.key) {
                DetectedSwapDataIndicatorType.EQUIPMENT_TYPE -> return getSchedulesForEquipmentType(
                    it.value
                )
                DetectedSwapDataIndicatorType.FLIGHT_NUMBER -> return getScheduleForFlightNumber(it.value)
                else -> {}
            }
        }

        return HashMap()
    }

    /**
     * Only CITY and AIRPORT_CODE entries lead to a lookup; any other kind gives an empty map.
     */
    private fun getScheduleForPlace(data: Map<DetectedSwapDataPlaceType, ArrayList<String>>): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        data.forEach {
            when (it.key) {
                DetectedSwapDataPlaceType.CITY -> return getSchedulesForCity(it.value)
                DetectedSwapDataPlaceType.AIRPORT_CODE -> return getSchedulesForAirportCode(it.value)
                else -> {}
            }
        }

        return HashMap()
    }

    /**
     * Only the first non-empty place map is used; for a city word that is the CITY map, added
     * before its airport map.
     */
    private fun tryToFindSchedulesForPlace(): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        swapData.places.forEach {
            if (!it.isEmpty()) return getScheduleForPlace(it)
        }
        return HashMap()
    }

    /**
     * The airport searched is the detected start destination if set, otherwise the end
     * destination; with neither the result is empty.
     */
    private fun getSchedulesForAirportCode(value: ArrayList<String>): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        return if (swapData.startDestination != null) {
            getSchedulesForStartAirportCode(swapData.startDestination!!)
        } else if (swapData.endDestination != null && swapData.startDestination == null) {
            getSchedulesForEndAirportCode(swapData.endDestination!!)
        } else {
            HashMap()
        }

    }

    /**
     * Cities missing from airportCodesByCity are skipped. Merging by day key is harmless when
     * several airports hit the same day, since each day's content is the same whichever airport
     * found it.
     */
    private fun getSchedulesForCity(value: ArrayList<String>): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        val result: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()
        // Airport codes of all named cities, taken from airportCodesByCity, collected before any
        // schedule lookup.
        val airports: MutableList<String> = ArrayList<String>()
        value.forEach {
            if ((CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap != null) {
                (CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap?.airportCodesByCity!![it]?.let { codes -> airports.addAll(codes) }
            }
        }

        // The direction follows which destination parsing set: a start destination searches
        // departures from each airport, otherwise arrivals; with neither set the result stays
        // empty.
        if (swapData.startDestination != null) {
            airports.forEach { it ->
                getSchedulesForStartAirportCode(it)?.let { result.putAll(it) }
            }
        } else if (swapData.endDestination != null && swapData.startDestination == null) {
            airports.forEach { it ->
                getSchedulesForEndAirportCode(it)?.let { result.putAll(it) }
            }
        }

        return result

    }

    /**
     * Finds days with flights departing from the airport: activity ids from
     * activitiesByAirportStartCode, kept only if they are ActivityFly, whose scheduled start must
     * be non-null.
     */
    private fun getSchedulesForStartAirportCode(airportCode: String): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        if ((CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap != null) {
            val activityIds =
                (CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap?.activitiesByAirportStartCode!![airportCode]
            val activities = (CrewMobileApplication.context as CrewMobileApplication).schedule?.activities
            val dates: ArrayList<Date> = ArrayList()
            activityIds?.forEach {
                val activity: ActivityBase? = activities?.get(it)
                if (activity is ActivityFly) {
                    dates.add(activity.scheduledStartDateTime!!)
                }
            }

            dates.sort()

            val result: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()

            // Each date adds its whole day keyed by date string, so two flights on one day give
            // one entry holding all that day's activities.
            dates.forEach {
                result.putAll(tryToFindNeededDateInSchedule(it))
            }

            return result
        } else {
            // Null when the schedule has no scheduleRelatedMap; getSchedulesForCity skips a null
            // through let.
            return null
        }
    }

    /**
     * Same as the departure lookup, but the ids come from activitiesByEndAirportCode, so days with
     * flights arriving at the airport are found.
     */
    private fun getSchedulesForEndAirportCode(airportCode: String): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        if ((CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap != null) {
            val activityIds =
                (CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap?.activitiesByEndAirportCode!![airportCode]
            val activities = (CrewMobileApplication.context as CrewMobileApplication).schedule?.activities
            val dates: ArrayList<Date> = ArrayList()
            activityIds?.forEach {
                val activity: ActivityBase? = activities?.get(it)
                if (activity is ActivityFly) {
                    dates.add(activity.scheduledStartDateTime!!)
                }
            }

            dates.sort()

            val result: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()

            dates.forEach {
                result.putAll(tryToFindNeededDateInSchedule(it))
            }

            return result
        } else {
            return null
        }

    }

    /**
     * Only the first non-empty indicator map is searched, even when the message held several
     * indicators.
     */
    private fun tryToFindSchedulesForIndicators(): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        swapData.indicators.forEach {
            if (!it.isEmpty()) return getScheduleForIndicator(it)
        }
        return HashMap()
    }

    /**
     * Days with flights carrying this flight number, via activitiesByFlightNumber; unlike the
     * airport lookups it returns an empty map, not null, when the related map is missing.
     */
    private fun getScheduleForFlightNumber(flightNumber: String): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        if ((CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap != null) {
            val activityIds =
                (CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap?.activitiesByFlightNumber!![flightNumber]
            val activities = (CrewMobileApplication.context as CrewMobileApplication).schedule?.activities
            val dates: ArrayList<Date> = ArrayList()
            activityIds?.forEach {
                val activity: ActivityBase? = activities?.get(it)
                if (activity is ActivityFly) {
                    dates.add(activity.scheduledStartDateTime!!)
                }
            }

            dates.sort()

            val result: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()

            dates.forEach {
                result.putAll(tryToFindNeededDateInSchedule(it))
            }

            return result
        } else {
            return HashMap()
        }
    }

    /**
     * Days with flights of this equipment type code, via activitiesByEquipmentTypeCode; only
     * ActivityFly entries count.
     */
    private fun getSchedulesForEquipmentType(equipmentTypeCode: String): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        if ((CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap != null) {
            val activityIds =
                (CrewMobileApplication.context as CrewMobileApplication).schedule?.scheduleRelatedMap?.activitiesByEquipmentTypeCode!![equipmentTypeCode]
            val activities = (CrewMobileApplication.context as CrewMobileApplication).schedule?.activities
            val dates: ArrayList<Date> = ArrayList()
            activityIds?.forEach {
                val activity: ActivityBase? = activities?.get(it)
                if (activity is ActivityFly) {
                    dates.add(activity.scheduledStartDateTime!!)
                }
            }

            dates.sort()

            val result: HashMap<String, ArrayList<ActivitySummaryInfo>> = HashMap()

            dates.forEach {
                result.putAll(tryToFindNeededDateInSchedule(it))
            }

            return result
        } else {
            return HashMap()
        }
    }

    /**
     * Builds the map for every date from DataUtil.getDatesForRange; null when the end is before
     * the start or no day in the range exists in the schedule.
     */
    private fun tryToFindScheduleForRange(
        startDate: Date,
        endDate: Date
    ): HashMap<String, ArrayList<ActivitySummaryInfo>>? {
        var result: HashMap<String, ArrayList<ActivitySummaryInfo>>? =
            HashMap<String, ArrayList<ActivitySummaryInfo>>()
        val dates: List<Date>
        if (endDate.before(startDate)) {
            return null
        } else {
            dates = DataUtil.getDatesForRange(startDate, endDate)
        }
        // Each date string is its own key, so putAll only adds; days absent from
        // activitiesByStartDate add nothing.
        dates.forEach {
            val scheduleFoundInfo = tryToFindNeededDateInSchedule(it)
            result?.putAll(scheduleFoundInfo)
        }

        // A day present in the schedule adds a key even when its list is empty, so such a range is
        // not turned into null.
        if (result!!.isEmpty()) {
            result = null
        }

        return result
    }

    /**
     * Returns at most one entry: the day's date string mapped to summaries of its ActivityFly,
     * ActivityNonOp and ActivityCheck activities; other types, unknown ids and null summaries are
     * left out.
     */
    private fun tryToFindNeededDateInSchedule(date: Date): HashMap<String, ArrayList<ActivitySummaryInfo>> {
        val result = HashMap<String, ArrayList<ActivitySummaryInfo>>()
        val staffNum = (CrewMobileApplication.context as CrewMobileApplication).profile?.staffNumber
        val scheduleByDates =
            (CrewMobileApplication.context as CrewMobileApplication).schedule?.activitiesByStartDate
        val activities: HashMap<String, ActivityBase>? =
            (CrewMobileApplication.context as CrewMobileApplication).schedule?.activities
        // Days absent from activitiesByStartDate give an empty map, which callers treat as no
        // match for that day.
        if (scheduleByDates!=null && scheduleByDates.containsKey(DataUtil.getStringDateFromDate(date))) {
            scheduleByDates[DataUtil.getStringDateFromDate(date)]!!.let { it ->
                val activityInfoList: ArrayList<ActivitySummaryInfo> = ArrayList()
                it.forEach { activityId ->
                    val activityInfo = activities?.get(activityId)

                    if (activityInfo != null) {
                        when (activityInfo) {
                            is ActivityFly, is ActivityNonOp, is ActivityCheck -> {
                                // Needs a staff number in the profile once a matching activity
                                // exists, because of the !! on staffNum.
                                val startDateAndDescription =
                                    activityInfo.createPairOfStartDateAndDescription(staffNum!!)
                                if (startDateAndDescription != null) {
                                    activityInfoList.add(startDateAndDescription)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // Stored even when every activity was filtered out, so a known day always has an
                // entry.
                result[DataUtil.getStringDateFromDate(date)] = activityInfoList
            }
        }

        return result
    }

    /**
     * The order of steps matters: dates first, then place and indicator detection, which fills
     * swapData.places; the "to", "from" and "in" checks only accept words already in those places,
     * and the other-destination step relies on the destinations they set.
     */
    private fun splitMessageToWords(message: String) {
        val date = DateUtil().findDateInString(message)
        if (date != null) {
            setDateAsStartOrEnd(date)
        }

        // split to words
        val simpleWords = Pattern.compile(" ").split(message)
        simpleWords.forEach { it ->
            detectPlace(keywords, keywords.clearWordFromArtifacts(it.lowercase(Locale.getDefault())))
            detectFlightNumber(keywords, keywords.clearWordFromArtifacts(it.lowercase(Locale.getDefault())))
            detectEquipment(keywords, keywords.clearWordFromArtifacts(it.lowercase(Locale.getDefault())))
        }

        for (text in simpleWords) {
            val cleanedWord = keywords.clearWordFromArtifacts(text)
            when (pos.checkPOSType(cleanedWord)) {
                POSType.NOUN -> nlpAnalysis.nouns.add(cleanedWord)
                POSType.ACTION -> nlpAnalysis.actions.add(cleanedWord)
                // Destination words other than "to" are recorded here; "to" is added later only
                // when a known place follows it.
                POSType.DESTINATION -> if (pos.checkDestination(cleanedWord) != DestinationsDescription.TO) nlpAnalysis.destinations.add(
                    cleanedWord
                )
                POSType.CONJUNCTION -> {}
                POSType.ARTICLE -> {
                }
                else -> {}
            }
        }

        // Runs before constructSequenceWithTO and the "from" check so a "to" followed by a place
        // already sets endDestination.
        checkIfTOisDestination(simpleWords)
        // Pairs such as "swap to" and "to x" are classified again; only actions found in them are
        // recorded.
        val sequence = constructSequenceWithTO(simpleWords)
        sequence.forEach { it ->
            when (pos.checkPOSType(it)) {
                POSType.NOUN -> {
                }
                POSType.ACTION -> nlpAnalysis.actions.add(it)
                POSType.DESTINATION -> {
                }
                POSType.CONJUNCTION -> {
                }
                POSType.ARTICLE -> {

                }
                else -> {}
            }
        }
        // First fills the start destination from "from", then derives the missing side from
        // detected places, then tries words after "in".
        checkIfThereIsStartDestination(simpleWords)
        checkIfItIsPossibleToGetOtherDestinationBasedOnExisting()
        checkIfDestinationNeedToBeUpdated(simpleWords)
    }

    /**
     * Used when the message has an "in" destination: each "in" (compared case-insensitively with
     * IN's string form) has its next word, or the word after an article, tried as a place; the
     * loop stops at the first word accepted.
     */
    private fun checkIfDestinationNeedToBeUpdated(simpleWords: Array<out String>) {
        if (pos.isDestinationInMessage(simpleWords) == DestinationsDescription.IN) {
            for (idx in simpleWords.indices) {
                val candidateForArticle = keywords.clearWordFromArtifacts(simpleWords[idx])
                if (candidateForArticle.equals(DestinationsDescription.IN.toString(), true)) {
                    // For "in the x" the second word is an article, so the third word is tried; an
                    // "in" at the end yields an empty candidate.
                    val wordCandidate: String = if (simpleWords.size > idx + 1 && pos.checkPOSType(simpleWords[idx + 1]) != POSType.ARTICLE) {
                        keywords.clearWordFromArtifacts(simpleWords[idx + 1].lowercase(Locale.getDefault()))
                    }
                    else if (simpleWords.size > idx + 2 && pos.checkPOSType(simpleWords[idx + 1]) == POSType.ARTICLE){
                        keywords.clearWordFromArtifacts(simpleWords[idx + 2].lowercase(Locale.getDefault()))
                    }
                    else{
                        ""
                    }
                    if (checkIfWordCouldBePlace(wordCandidate)){
                        break
                    }
                }
            }
        }
    }

    /**
     * Accepts a city or airport code and puts it in whichever destination is open, start first
     * when both are empty; returns false when both are already set or the word is not such a
     * place.
     */
    private fun checkIfWordCouldBePlace(word: String): Boolean {
        return if (keywords.detectPlace(word) == DetectedSwapDataPlaceType.AIRPORT_CODE || keywords.detectPlace(word) == DetectedSwapDataPlaceType.CITY){
            if(swapData.startDestination!=null&&swapData.endDestination==null){
                swapData.endDestination=word
                true
            }
            else if(swapData.endDestination!=null&&swapData.startDestination==null) {
                swapData.startDestination = word
                true
            }
            else if(swapData.endDestination==null&&swapData.startDestination==null){
                swapData.startDestination = word
                true
            }
            else{
                false
            }
        }
        else{
            false
        }
    }


    /**
     * One date, or more than two, uses only the first date, compared with dates already set;
     * exactly two dates set the range directly.
     */
    private fun setDateAsStartOrEnd(date: ArrayList<Date>) {
        if(date.size==1||date.size>2) {
            // Example: start already on the 5th and a new date on the 2nd makes the 2nd the start
            // and drops the 5th, since the end stays null; a new date on the 9th would become the
            // end.
            if (swapData.startDate == null && swapData.endDate == null) {
                    swapData.startDate = date[0]
            }
            else if (swapData.startDate != null && swapData.endDate == null) {
                if (date[0].before(swapData.startDate)) {
                    swapData.startDate = date[0]
                } else {
                    swapData.endDate = date[0]
                }
            } else if (swapData.startDate == null && swapData.endDate != null) {
                if (date[0].after(swapData.endDate)) {
                    swapData.endDate = date[0]
                } else {
                    swapData.startDate = date[0]
                }
            }
        }
        else if(date.size==2){
            if (date[0].before(date[1])){
                swapData.startDate = date[0]
                swapData.endDate = date[1]
            }
            else if(date[0].after(date[1])){
                swapData.startDate = date[1]
                swapData.endDate = date[0]
            }
            else{
                swapData.startDate = date[0]
            }
        }

    }


    /**
     * With fewer than two destination words, fills the missing side from other detected places;
     * the known side is the start destination, or the end destination if no start is set.
     */
    private fun checkIfItIsPossibleToGetOtherDestinationBasedOnExisting() {
        val destinations: ArrayList<String> = ArrayList()
        if (nlpAnalysis.destinations.size < 2) {
            val start = swapData.startDestination ?: swapData.endDestination

            swapData.places.forEach {
                if (it.containsKey(DetectedSwapDataPlaceType.AIRPORT_CODE)) {
                    it.values.forEach {
                        // Skips only the code list that holds the known destination, so a list
                        // naming it contributes nothing, even its other codes.
                        if (it.contains(start)) return@forEach
                        it.let {
                            destinations.addAll(it)
                        }
                    }
                } else if (it.containsKey(DetectedSwapDataPlaceType.CITY)) {
                    // City entries are turned into their airport codes, leaving out the known
                    // destination itself.
                    it.values.forEach {
                        if (it.contains(start)) return@forEach

                        it.forEach {
                            if (keywords.getAirportFromCity(it).isNotEmpty()) {
                                keywords.getAirportFromCity(it).forEach {
                                    if (!it.equals(start, true)) {
                                        destinations.add(it)
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // Nothing is derived without candidates or without a known destination to anchor them.
            if (destinations.isNotEmpty()) {
                if (!start.isNullOrEmpty()) {
                    checkForMatchesWithDest(destinations, start)

                }
            }

        }
    }

    /**
     * A known destination longer than three characters is treated as a city: its own airports are
     * excluded, and the first other candidate fills the open side; a shorter one takes the first
     * candidate directly.
     */
    private fun checkForMatchesWithDest(
        destinations: ArrayList<String>,
        start: String?
    ) {
        if (start!!.length > 3) {
            val candidate = keywords.getAirportFromCity(start)
            destinations.forEach {
                if (candidate.contains(it)) return@forEach
                else {
                    // After the first write both sides are set, so later candidates change
                    // nothing.
                    if (swapData.startDestination != null && swapData.endDestination == null) {
                        swapData.endDestination = it
                    } else if (swapData.endDestination != null && swapData.startDestination == null) {
                        swapData.startDestination = it
                    }
                }
            }
        } else {
            if (swapData.startDestination != null && swapData.endDestination == null) {
                swapData.endDestination = destinations[0]
            } else if (swapData.endDestination != null && swapData.startDestination == null) {
                swapData.startDestination = destinations[0]
            }
        }
    }

    /**
     * Runs only when "from" was recorded as a destination word; the word after "from", or after a
     * following article, becomes the start destination if it appears in any detected place list.
     */
    private fun checkIfThereIsStartDestination(simpleWords: Array<out String>) {
        if (nlpAnalysis.destinations.contains(DestinationsDescription.FROM.word.lowercase(Locale.getDefault()))) {
            for (idx in simpleWords.indices) {
                val candidateFrom = keywords.clearWordFromArtifacts(simpleWords[idx])
                if (candidateFrom.equals("from", true)) {
                    var nextCandidate = ""
                    if (simpleWords.size > idx + 1 && pos.checkPOSType(simpleWords[idx + 1]) != POSType.ARTICLE) {
                        nextCandidate = keywords.clearWordFromArtifacts(simpleWords[idx + 1].lowercase(Locale.getDefault()))
                    }
                    else if (simpleWords.size > idx + 2 && pos.checkPOSType(simpleWords[idx + 1]) == POSType.ARTICLE){
                        nextCandidate = keywords.clearWordFromArtifacts(simpleWords[idx + 2].lowercase(Locale.getDefault()))
                    }
                    swapData.places.forEach {
                        it.values.forEach {
                            if (it.contains(nextCandidate)) {
                                swapData.startDestination = nextCandidate
                                // Stops the whole search at the first match, so only the first
                                // "from" with a known place counts.
                                return
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Collects "previous to" and "to next" pairs for each "to"; the second pair is skipped when
     * "to" is the next-to-last word, e.g. "swap to x" yields only "swap to".
     */
    private fun constructSequenceWithTO(simpleWords: Array<out String>): java.util.ArrayList<String> {
        val destinations: ArrayList<String> = ArrayList()
        for (idx in simpleWords.indices) {
            val candidateForTo = keywords.clearWordFromArtifacts(simpleWords[idx])
            if (candidateForTo.lowercase(Locale.getDefault()) == "to") {
                if (idx > 0) {
                    destinations.add(simpleWords[idx - 1] + " " + candidateForTo)
                }
                if (idx < simpleWords.size - 2) {
                    destinations.add(candidateForTo + " " + simpleWords[idx + 1])
                }
            }
        }
        return destinations
    }

    /**
     * For each "to" (lowercased but not cleaned), finds the following place word; on the first
     * match it records "to" as a destination word and sets endDestination, then returns.
     */
    private fun checkIfTOisDestination(simpleWords: Array<out String>) {
        for (idx in simpleWords.indices) {
            val currentWord = simpleWords[idx].lowercase(Locale.getDefault())
            if (currentWord == "to") {
                // With at least two words after "to", an article after it is skipped; with exactly
                // one word after it, that word is used only if it is not an article.
                if (idx < simpleWords.size - 2) {
                    var nextCandidate = ""
                    if(simpleWords.size > idx + 1 && pos.checkPOSType(simpleWords[idx + 1]) != POSType.ARTICLE){
                    nextCandidate = keywords.clearWordFromArtifacts(simpleWords[idx + 1].lowercase(Locale.getDefault()))
                    }
                    else if (simpleWords.size > idx + 2 && pos.checkPOSType(simpleWords[idx + 1]) == POSType.ARTICLE){
                        nextCandidate = keywords.clearWordFromArtifacts(simpleWords[idx + 2].lowercase(Locale.getDefault()))
                    }
                    swapData.places.forEach {
                        it.values.forEach {
                            if (it.contains(nextCandidate)) {
                                nlpAnalysis.destinations.add(simpleWords[idx].lowercase(Locale.getDefault()))
                                swapData.endDestination = nextCandidate
                                return
                            }
                        }
                    }
                } else if (idx < simpleWords.size - 1) {
                    if(pos.checkPOSType(simpleWords[idx+1])!=POSType.ARTICLE) {
                        swapData.places.forEach {
                            it.values.forEach {
                                if (it.contains(keywords.clearWordFromArtifacts(simpleWords[idx + 1].lowercase(Locale.getDefault())))) {
                                    nlpAnalysis.destinations.add(simpleWords[idx].lowercase(Locale.getDefault()))
                                    swapData.endDestination =
                                        keywords.clearWordFromArtifacts(simpleWords[idx + 1].lowercase(Locale.getDefault()))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Only cities and airport codes are kept, each as a one-entry map appended to swapData.places;
     * a city also appends a map of its airport codes.
     */
    private fun detectPlace(keywords: KeywordsDictionary, it: String) {
        val type = keywords.detectPlace(it)
        if (type == DetectedSwapDataPlaceType.CITY || type == DetectedSwapDataPlaceType.AIRPORT_CODE) {
            val data = HashMap<DetectedSwapDataPlaceType, java.util.ArrayList<String>>()
            val list = java.util.ArrayList<String>()
            list.add(it)
            data[keywords.detectPlace(it)] = list
            swapData.places.add(data)

            getAirportBasedOnCity(keywords, type, it)
        }
    }

    /**
     * The airport list comes from the keywords dictionary, so a city adds its codes as a second
     * entry right after the city itself.
     */
    private fun getAirportBasedOnCity(keywords: KeywordsDictionary, type: DetectedSwapDataPlaceType, it: String) {
        if (type == DetectedSwapDataPlaceType.CITY) {
            val data = HashMap<DetectedSwapDataPlaceType, java.util.ArrayList<String>>()
            val list = keywords.getAirportFromCity(it)
            data[DetectedSwapDataPlaceType.AIRPORT_CODE] = list
            swapData.places.add(data)
        }
    }

    /**
     * Stores the value from keywords.getFlightNumber rather than the raw word, so the stored
     * number is what the schedule lookup receives.
     */
    private fun detectFlightNumber(keywords: KeywordsDictionary, it: String) {
        val flightNumberType = keywords.detectFlightNumber(it)
        if (flightNumberType == DetectedSwapDataIndicatorType.FLIGHT_NUMBER) {
            val data = HashMap<DetectedSwapDataIndicatorType, String>()
            data[flightNumberType] = keywords.getFlightNumber(it)
            swapData.indicators.add(data)

        }
    }

    /**
     * The raw cleaned word is stored as the equipment type code used for
     * activitiesByEquipmentTypeCode.
     */
    private fun detectEquipment(keywords: KeywordsDictionary, it: String) {
        val equipmentType = keywords.detectEquipmentType(it)
        if (equipmentType == DetectedSwapDataIndicatorType.EQUIPMENT_TYPE) {
            val data = HashMap<DetectedSwapDataIndicatorType, String>()
            data[equipmentType] = it
            swapData.indicators.add(data)

        }
    }

    /**
     * True only when some valid start entry falls on the same day as startDate, time ignored, and
     * lists a valid end entry on the same day as endDate; false when no valid dates are loaded or
     * nothing matches.
     */
    fun validateSwapDates(startDate: Date?, endDate: Date?): Boolean {
        val validDates = (CrewMobileApplication.context as CrewMobileApplication).validDates?.startDates
        validDates?.forEach { validDate ->
            if (DataUtil.getDateWithoutTimePortion(validDate.date) == DataUtil.getDateWithoutTimePortion(
                    startDate
                ) &&
                validDate.valid) {
                val endDateIsValid = validDate.endDates.find {
                    DataUtil.getDateWithoutTimePortion(it.date) == DataUtil.getDateWithoutTimePortion(
                        endDate
                    ) &&
                            it.valid
                }

                if (endDateIsValid != null) {
                    return true
                }
            }
        }
        return false
    }
}
