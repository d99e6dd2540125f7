/*
 * Models one training activity, parsed from JSON together with an activity type code supplied by
 * the caller, and carries it through Parcels. optString turns missing string fields into empty
 * strings, and optDouble turns a missing trainingSystemIdentifier into NaN. Null start or end
 * dates are written to the parcel as 0 and come back as Date(0); getLocalStartTime and
 * getLocalEndTime turn those back into null.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class Training() : Parcelable {

	var trainingCode = ""
		private set

	var trainingDescription = ""
		private set

	private var staffNumber = ""

	private var trainingSystemIdentifier = 0f

	var start: Date? = null

	var end: Date? = null

	var trainingDetails: TrainingDetails? = null
		private set

	var activityTypeCode: String? = null
		private set

	private var ctsId: Long = 0L

	constructor(
		json: JSONObject,
		activityTypeCode: String?
	) : this() {
		trainingCode = json.optString("trainingCode")
		trainingSystemIdentifier = json.optDouble("trainingSystemIdentifier")
			.toFloat()
		start = DataUtil.getDateFmStringWithTime(
			DataUtil.getDateTimeString(json.optString("start"))
		)
		end = DataUtil.getDateFmStringWithTime(
			DataUtil.getDateTimeString(json.optString("end"))
		)
		trainingDescription = json.optString("trainingDescription")
		staffNumber = json.optString("staffNumber")
		this.activityTypeCode = activityTypeCode

		// Details are parsed only when the key is present; otherwise the field stays null, and
		// writeToParcel passes that null on to writeParcelable.
		trainingDetails = if (json.has("trainingDetails")) {
			TrainingDetails(json.getJSONObject("trainingDetails"))
		} else {
			null
		}
		ctsId = json.optLong("ctsId")
	}

	/**
	 * Example: a Training parceled with start = null writes 0L and is rebuilt with start =
	 * Date(0). This method then returns null, even though start itself is no longer null.
	 */
	fun getLocalStartTime(): Date? =
		if (start?.time == 0L) null else start

	fun getLocalEndTime(): Date? =
		if (end?.time == 0L) null else end

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(trainingCode)
		parcel.writeFloat(trainingSystemIdentifier)
		// Null dates are encoded as 0L with no separate null marker, so a real epoch-zero date
		// cannot be told apart from a missing one.
		parcel.writeLong(start?.time?:0L)
		parcel.writeLong(end?.time?:0L)
		parcel.writeParcelable(trainingDetails, flags)
		parcel.writeString(trainingDescription)
		parcel.writeString(staffNumber)
		parcel.writeString(activityTypeCode)
		parcel.writeLong(ctsId)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Reads must follow the write order: code, identifier, start, end, details, description, staff
	 * number, activity type, CTS id.
	 */
	constructor(parcel: Parcel) : this() {
		trainingCode = parcel.readString()?:""
		trainingSystemIdentifier = parcel.readFloat()
		start = Date(
			parcel.readLong()
		)
		end = Date(
			parcel.readLong()
		)
		trainingDetails = parcel.readParcelable(TrainingDetails::class.java.classLoader)
		trainingDescription = parcel.readString()?:""
		staffNumber = parcel.readString()?:""
		activityTypeCode = parcel.readString()
		ctsId = parcel.readLong()
	}

	companion object CREATOR : Parcelable.Creator<Training> {

		override fun createFromParcel(parcel: Parcel): Training {
			return Training(
				parcel
			)
		}
		override fun newArray(size: Int): Array<Training?> {
			return arrayOfNulls(size)
		}
	}
}
