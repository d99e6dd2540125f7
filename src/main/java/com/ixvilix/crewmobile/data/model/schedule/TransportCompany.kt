/*
 * Holds one transport provider's contact data, built from a strict JSON object or rebuilt from a
 * Parcel. The Parcel order is name, address, code, phone, email, airport code, which differs from
 * the order the JSON constructor reads in. Only the Parcel constructor has to match
 * writeToParcel's order.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class TransportCompany() : Parcelable {

	var name = ""
		private set

	var address = ""
		private set

	var code = ""
		private set

	var phone = ""
		private set

	var email = ""
		private set

	var airportCode = ""
		private set

	constructor(parcel: Parcel) : this() {
		name = parcel.readString()?:""
		address = parcel.readString()?:""
		code = parcel.readString()?:""
		phone = parcel.readString()?:""
		email = parcel.readString()?:""
		airportCode = parcel.readString()?:""
	}

	constructor(json: JSONObject) : this() {
		// Every key is mandatory: a missing key makes get throw JSONException, and a non-string
		// value such as a number or JSONObject.NULL fails the String cast.
		name = json.get("name") as String
		address = json.get("address") as String
		phone = json.get("phone") as String
		code = json.get("code") as String
		email = json.get("email") as String
		airportCode = json.get("airportCode") as String
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(name)
		parcel.writeString(address)
		parcel.writeString(code)
		parcel.writeString(phone)
		parcel.writeString(email)
		parcel.writeString(airportCode)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TransportCompany> {

		override fun createFromParcel(parcel: Parcel): TransportCompany {
			return TransportCompany(parcel)
		}

		override fun newArray(size: Int): Array<TransportCompany?> {
			return arrayOfNulls(size)
		}
	}
}
