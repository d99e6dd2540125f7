/*
 * Holds one roster entry built from a server JSON object or restored from a Parcel. The JSON
 * constructor sets the ids, the legality flag, the position code and the custom attributes, and
 * stamps creationDate with the current time. The Parcel constructor restores every field,
 * including the break-time map and the original creationDate, in the same order writeToParcel
 * writes them.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.ParcelableUtils

import java.util.Date

import org.json.JSONObject

class Roster() : Schedule.ComparableByCreationDate, Parcelable {

	var id = ""
		private set

	var pairingId = ""
		private set

	private var isLegal = false

	private var crewRosterPositionCode = ""

	private var dutyBreakTimes = HashMap<String, ArrayList<BreakTime>>()

	var customAttrs: CustomAttrs? = null
		private set

	override var creationDate = Date()

	constructor(parcel: Parcel) : this() {
		id = parcel.readString() ?: ""
		pairingId = parcel.readString() ?: ""
		isLegal = parcel.readByte().toInt() != 0
		crewRosterPositionCode = parcel.readString() ?: ""
		dutyBreakTimes = HashMap()
		readMapFromParcel(
			dutyBreakTimes,
			parcel
		)
		customAttrs = parcel.readParcelable(CustomAttrs::class.java.classLoader)
		creationDate = Date(
			parcel.readLong()
		)
	}

	constructor(json: JSONObject) : this() {
		// id and pairingId are required: JSONObject.get throws JSONException when either key is
		// absent, and the cast fails if the value is not a string.
		id = json.get("id") as String
		pairingId = json.get("pairingId") as String

		if (json.has("isLegal")) {
			isLegal = json.optBoolean("isLegal")
		}

		if (json.has("crewRosterPositionCode")) {
			crewRosterPositionCode = json.get("crewRosterPositionCode") as String
		}

		customAttrs = if (json.has("customAttrs")) {
			CustomAttrs(json.get("customAttrs") as JSONObject)
		} else {
			null
		}
		creationDate = Date()
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(id)
		parcel.writeString(pairingId)
		parcel.writeByte((if (isLegal) 1 else 0).toByte())
		parcel.writeString(crewRosterPositionCode)
		ParcelableUtils.writeMapToParcel(
			parcel,
			dutyBreakTimes,
			flags
		)
		parcel.writeParcelable(customAttrs, flags)
		parcel.writeLong(creationDate.time)
	}

	override fun describeContents(): Int {
		return 0
	}

	private fun readMapFromParcel(
		map: HashMap<String, ArrayList<BreakTime>>,
		parcel: Parcel
	) {

		// Expects an entry count, then for each entry a key string, a list size and that many
		// BreakTime parcelables. Null items are dropped, so a list can end up shorter than its
		// stated size.
		val n = parcel.readInt()
		for (i in 0 until n) {
			val key = parcel.readString()
			val listSize = parcel.readInt()
			val breakTimes = ArrayList<BreakTime>(listSize)
			for (j in 0 until listSize) {
				parcel.readParcelable<BreakTime>(BreakTime::class.java.classLoader)
					?.let {
						breakTimes.add(it)
					}
			}
			// A null key's list is still fully read, which keeps the parcel position aligned for
			// later fields, but the list is then discarded.
			if (key != null)
				map[key] = breakTimes
		}
	}

	companion object CREATOR : Parcelable.Creator<Roster> {

		override fun createFromParcel(parcel: Parcel): Roster {
			return Roster(
				parcel
			)
		}

		override fun newArray(size: Int): Array<Roster?> {
			return arrayOfNulls(size)
		}
	}
}
