/*
 * Models one trade board post: the poster, fleet, date range, status, timestamps and the flights,
 * destinations and layovers it covers. Two JSON constructors read two payload layouts that use
 * different keys, such as "startDate" versus "swapStart". Both shift the start and end dates into
 * the timezone of the airport for the user's crew base. Each list also gets a short display string
 * from createStringForAppearance. The parcel constructor and writeToParcel must stay in step field
 * by field; null dates are written as 0 and mapped back to null by the public date getters.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.bidding.DutySwapCrewInfo
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class TradeBoardPost() : Parcelable {
	var id: DutySwapTradeID? = null
		private set
	var postingStaff: DutySwapCrewInfo? = null
		private set
	private var base: String? = null
	private var fleet: ArrayList<String>? = null
	private var rank: String? = null
	private var startDateValue: Date? = null
	private var endDateValue: Date? = null
	var comment: String? = null
		private set
	var status: String? = null
		private set
	private var creationTimeValue: Date? = null
	private var expirationTimeValue: Date? = null
	var flightNumbers: ArrayList<String> = ArrayList()
		private set
	var destinations: ArrayList<String> = ArrayList()
		private set
	var layovers: ArrayList<String> = ArrayList()
		private set
	var flightsString = ""
		private set
	var destinationsString = ""
		private set
	var layoversString = ""
		private set
	var numberOfDutySwapRequests = 0
		private set
	private var newDS = false
	private var allowedActions: ArrayList<TradeBoardAllowedActions>? = null
	/**
	 * Epoch zero stands for "no date". writeToParcel stores a missing date as 0 and the parcel
	 * constructor rebuilds it as Date(0), so each getter maps that value back to null. A genuine
	 * timestamp of 0 ms would also read as null.
	 */
	val startDate: Date?
		get() = startDateValue?.let {if (it.time == 0L) null else it}
	val endDate: Date?
		get() = endDateValue?.let {if (it.time == 0L) null else it}
	val creationTime: Date?
		get() = creationTimeValue?.let {if (it.time == 0L) null else it}
	val expirationTime: Date?
		get() = expirationTimeValue?.let {if (it.time == 0L) null else it}

	enum class TradeBoardAllowedActions {
		PAUSE, REMOVE, RESUME, VIEW, VIEW_RESPONSES
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
	 * one side without the other shifts every later read.
	 */
	constructor(parcel: Parcel) : this() {
		id = parcel.readParcelable(DutySwapTradeID::class.java.classLoader)
		postingStaff = parcel.readParcelable(DutySwapCrewInfo::class.java.classLoader)
		base = parcel.readString()
		fleet = parcel.createStringArrayList()
		rank = parcel.readString()
		startDateValue = Date(parcel.readLong())
		endDateValue = Date(parcel.readLong())
		comment = parcel.readString()
		status = parcel.readString()
		creationTimeValue = Date(parcel.readLong())
		expirationTimeValue = Date(parcel.readLong())
		flightNumbers = parcel.createStringArrayList() ?: ArrayList()
		destinations = parcel.createStringArrayList() ?: ArrayList()
		layovers = parcel.createStringArrayList() ?: ArrayList()
		numberOfDutySwapRequests = parcel.readInt()
		flightsString = parcel.readString() ?: ""
		destinationsString = parcel.readString() ?: ""
		layoversString = parcel.readString() ?: ""
	}

	/**
	 * Parses the layout that uses "_id", "startDate"/"endDate", "creationTime" and
	 * "expirationTime". getString makes those four time fields required and throws JSONException
	 * when one is missing, while the other fields fall back to empty strings, empty lists or 0.
	 */
	constructor(jsonObject: JSONObject) : this() {
		id = DutySwapTradeID(jsonObject.optJSONObject("_id") ?: JSONObject())
		if (jsonObject.has("postingStaff")) {
			postingStaff = DutySwapCrewInfo(jsonObject.optJSONObject("postingStaff") ?: JSONObject(), "staffId")
		}
		base = jsonObject.optString("base")
		// fleet stays null when the key is absent, but becomes an empty list when "fleet" is
		// present without a "codes" array.
		if (jsonObject.has("fleet")) {
			fleet = ArrayList()
			val fleetObject = jsonObject.optJSONObject("fleet")
			if (fleetObject != null) {
				if (fleetObject.has("codes")) {
					val jsonArray = fleetObject.getJSONArray("codes")
					for (i in 0 until jsonArray.length()) {
						fleet?.add(jsonArray.optString(i))
					}
				}
			}
		}
		rank = jsonObject.optString("rank")
		startDateValue = DataUtil.getDateFromIsoString_badFormat(jsonObject.getString("startDate"))
		endDateValue = DataUtil.getDateFromIsoString_badFormat(jsonObject.getString("endDate"))
		// The dates are recalculated against the timezone of the airport found for the profile's
		// crew base. If no airport is found, the non-null assertion throws.
		val application = CrewMobileApplication.context.applicationContext as CrewMobileApplication
		val profile = application.profile
		val airport = application.getAirport(profile?.crewBase)
		startDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDateValue, airport!!.timezone, airport.timezoneName)
		endDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDateValue, airport.timezone, airport.timezoneName)
		comment = jsonObject.optString("comment")
		status = jsonObject.optString("status")
		creationTimeValue = DataUtil.getDateFromIsoString_badFormat((jsonObject.getString("creationTime")))
		expirationTimeValue = DataUtil.getDateFromIsoString_badFormat((jsonObject.getString("expirationTime")))
		val flightNumbersArray = jsonObject.optJSONArray("flightNumbers") ?: JSONArray()
		for (i in 0 until flightNumbersArray.length()) {
			flightNumbers.add(flightNumbersArray.optString(i))
		}
		flightsString = createStringForAppearance(flightNumbers)
		val destinationsArray = jsonObject.optJSONArray("destinations") ?: JSONArray()
		for (i in 0 until destinationsArray.length()) {
			destinations.add(destinationsArray.optString(i))
		}
		destinationsString = createStringForAppearance(destinations)
		val layoversArray = jsonObject.optJSONArray("layovers") ?: JSONArray()
		for (i in 0 until layoversArray.length()) {
			layovers.add(layoversArray.optString(i))
		}
		layoversString = createStringForAppearance(layovers)
		numberOfDutySwapRequests = jsonObject.optInt("noOfDutySwapRequests")
	}

	/**
	 * Parses the other layout: a string "id" with a separate "version", required
	 * "swapStart"/"swapEnd" dates, "submissionDateLocal" as the creation time, airport arrays
	 * under "destinationAirports"/"layoverAirports", and "responsesCount". This constructor reads
	 * no expiration time, base, rank or posting staff, so those stay null.
	 */
	constructor(json: JSONObject, newDS: Boolean) : this() {
		this.newDS = newDS
		id = DutySwapTradeID(json.optString("id"))
		id?.version = json.optInt("version")
		if (json.has("allowedActions")) {
			allowedActions = ArrayList()
			val jsonArray = json.getJSONArray("allowedActions")
			for (i in 0 until jsonArray.length()) {
				// Enum.valueOf throws IllegalArgumentException for any action name outside the
				// five constants, so a single unknown action makes the whole post fail to parse.
				allowedActions?.add(TradeBoardAllowedActions.valueOf(jsonArray.optString(i)))
			}
		}
		if (json.has("fleet")) {
			fleet = ArrayList()
			val fleetObject = json.optJSONObject("fleet")
			if (fleetObject != null) {
				if (fleetObject.has("codes")) {
					val jsonArray = fleetObject.getJSONArray("codes")
					for (i in 0 until jsonArray.length()) {
						fleet?.add(jsonArray.optString(i))
					}
				}
			}
		}
		startDateValue = DataUtil.getDateFromString(json.getString("swapStart"))
		endDateValue = DataUtil.getDateFromString(json.getString("swapEnd"))
		val application = CrewMobileApplication.context.applicationContext as CrewMobileApplication
		val profile = application.profile
		val airport = application.getAirport(profile?.crewBase)
		startDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDateValue, airport!!.timezone, airport.timezoneName)
		endDateValue = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDateValue, airport.timezone, airport.timezoneName)
		comment = json.optString("comment")
		status = json.optString("status")
		creationTimeValue = DataUtil.getDateFromIsoString(json.optString("submissionDateLocal"))
		val flightNumbersArray = json.optJSONArray("flightNumbers") ?: JSONArray()
		for (i in 0 until flightNumbersArray.length()) {
			flightNumbers.add(flightNumbersArray.optString(i))
		}
		flightsString = createStringForAppearance(flightNumbers)
		val destinationsArray = json.optJSONArray("destinationAirports") ?: JSONArray()
		for (i in 0 until destinationsArray.length()) {
			destinations.add(destinationsArray.optString(i))
		}
		destinationsString = createStringForAppearance(destinations)
		val layoversArray = json.optJSONArray("layoverAirports") ?: JSONArray()
		for (i in 0 until layoversArray.length()) {
			layovers.add(layoversArray.optString(i))
		}
		layoversString = createStringForAppearance(layovers)
		numberOfDutySwapRequests = json.optInt("responsesCount")
	}

	/**
	 * Joins at most the first three entries with ", " and appends " + n" for the rest. For
	 * example, five entries A..E give "A, B, C + 2", two give "A, B", and an empty list gives
	 * "N/A".
	 */
	protected fun createStringForAppearance(list: ArrayList<String>): String {
		if (list.size > 0) {
			var string = ""
			if (list.size > 3) {
				for (i in 0..2) {
					string += list[i] + ", "
				}
				// Trims the trailing ", " left by the loop before the overflow count is added.
				string = string.substring(0, string.length - 2)
				string += " + " + (list.size - 3)
			} else {
				for (item in (list)) {
					string += "$item, "
				}
				string = string.substring(0, string.length - 2)
			}
			return string
		} else {
			return "N/A"
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(id, flags)
		parcel.writeParcelable(postingStaff, flags)
		parcel.writeString(base)
		// A null fleet list round-trips as null, because createStringArrayList returns null for a
		// list written as null.
		parcel.writeStringList(fleet)
		parcel.writeString(rank)
		// Null dates are written as 0 because writeLong cannot carry null; the date getters turn 0
		// back into null.
		parcel.writeLong(startDateValue?.time ?: 0)
		parcel.writeLong(endDateValue?.time ?: 0)
		parcel.writeString(comment)
		parcel.writeString(status)
		parcel.writeLong(creationTimeValue?.time ?: 0)
		parcel.writeLong(expirationTimeValue?.time ?: 0)
		parcel.writeStringList(flightNumbers)
		parcel.writeStringList(destinations)
		parcel.writeStringList(layovers)
		parcel.writeInt(numberOfDutySwapRequests)
		parcel.writeString(flightsString)
		parcel.writeString(destinationsString)
		parcel.writeString(layoversString)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TradeBoardPost> {
		override fun createFromParcel(parcel: Parcel): TradeBoardPost {
			return TradeBoardPost(parcel)
		}

		override fun newArray(size: Int): Array<TradeBoardPost?> {
			return arrayOfNulls(size)
		}
	}
}
