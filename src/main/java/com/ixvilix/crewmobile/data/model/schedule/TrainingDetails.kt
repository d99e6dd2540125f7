/*
 * Holds the instructor-related details of a training: grade, instructor name, role, remarks,
 * contact details and an optional TrainingAddress. They are parsed from JSON or restored from a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * with the nested address last.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import org.json.JSONObject

class TrainingDetails() : Parcelable {

	private var grade = ""

	private var instructorName = ""

	private var trainingRole = ""

	// Role with its first letter capitalized
	fun getTrainingRole(): String =
		if (trainingRole.isEmpty()) trainingRole
		else trainingRole.run { substring(0, 1).uppercase(Locale.getDefault()) + substring(1, length) }

	private var remarks = ""

	private var contactDetails = ""

	var trainingAddress: TrainingAddress? = null
		private set

	constructor(parcel: Parcel) : this() {
		grade = parcel.readString()?:""
		instructorName = parcel.readString()?:""
		trainingRole = parcel.readString()?:""
		remarks = parcel.readString()?:""
		contactDetails = parcel.readString()?:""
		trainingAddress = parcel.readParcelable(TrainingAddress::class.java.classLoader)
	}

	constructor(json: JSONObject) : this() {
		grade = json.optString("grade")
		instructorName = json.optString("instructorName")
		trainingRole = json.optString("trainingRole")
		remarks = json.optString("remarks")
		contactDetails = json.optString("contactDetails")
		// The nested address is built only when the key exists; otherwise it stays null.
		trainingAddress = if (json.has("trainingAddress")) {
			TrainingAddress(json.getJSONObject("trainingAddress"))
		} else {
			null
		}
	}

	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(grade)
		parcel.writeString(instructorName)
		// Writes the capitalized role rather than the raw field, so a round trip normalizes it.
		// For example, "trainee" from JSON is written as "Trainee" and read back into trainingRole
		// as "Trainee".
		parcel.writeString(getTrainingRole())
		parcel.writeString(remarks)
		parcel.writeString(contactDetails)
		parcel.writeParcelable(trainingAddress, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TrainingDetails> {

		override fun createFromParcel(parcel: Parcel): TrainingDetails {
			return TrainingDetails(parcel)
		}

		override fun newArray(size: Int): Array<TrainingDetails?> {
			return arrayOfNulls(size)
		}
	}
}
