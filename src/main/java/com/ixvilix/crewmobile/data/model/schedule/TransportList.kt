/*
 * Maps transport company codes to TransportCompany objects and carries a creationDate for
 * comparison by creation date. The JSON input is an object whose values are company objects. The
 * parcel layout is an entry count, then key and company pairs, then the creation time.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import org.json.JSONObject

class TransportList() : Schedule.ComparableByCreationDate, Parcelable {

	var list: HashMap<String, TransportCompany> = HashMap()
		private set

	override var creationDate = Date()

	constructor(parcel: Parcel) : this() {
		list = HashMap()
		repeat(parcel.readInt()) {
			val key = parcel.readString()
			val company = parcel.readParcelable<TransportCompany>(TransportCompany::class.java.classLoader)
				?:TransportCompany()
			if (key != null)
				list[key] = company
		}
		creationDate = Date(parcel.readLong())
	}

	constructor(json: JSONObject) : this() {
		json.keys().forEach {
			val company = TransportCompany(json.getJSONObject(it))
			// Entries are keyed by each company's code rather than by the JSON key, so when two
			// companies share a code only the one iterated last is kept.
			list[company.code] = company
		}
		creationDate = Date()
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeInt(list.size)
		list.keys.forEach { key ->
			parcel.writeString(key)
			parcel.writeParcelable(list[key], flags)
		}
		parcel.writeLong(creationDate.time)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TransportList> {

		override fun createFromParcel(parcel: Parcel): TransportList {
			return TransportList(parcel)
		}

		override fun newArray(size: Int): Array<TransportList?> {
			return arrayOfNulls(size)
		}
	}
}
