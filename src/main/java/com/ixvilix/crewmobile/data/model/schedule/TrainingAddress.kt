/*
 * Holds a training venue's address, venue name and airport code. They are read from JSON with
 * optString, so absent keys become empty strings, and they pass through a Parcel in the order
 * address, venue, airport code.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class TrainingAddress() : Parcelable {

	var address = ""
		private set

	var venue = ""
		private set

	var airportCode = ""
		private set

	constructor(json: JSONObject) : this() {
		address = json.optString("address")
		venue = json.optString("venue")
		airportCode = json.optString("airportCode")
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(address)
		parcel.writeString(venue)
		parcel.writeString(airportCode)
	}

	override fun describeContents(): Int {
		return 0
	}

	constructor(parcel: Parcel) : this() {
		// Null strings from the parcel are replaced with empty strings, which keeps the properties
		// non-null.
		address = parcel.readString()?:""
		venue = parcel.readString()?:""
		airportCode = parcel.readString()?:""
	}

	companion object CREATOR : Parcelable.Creator<TrainingAddress> {

		override fun createFromParcel(parcel: Parcel): TrainingAddress {
			return TrainingAddress(
				parcel
			)
		}

		override fun newArray(size: Int): Array<TrainingAddress?>
		{
			return arrayOfNulls(size)
		}
	}
}
