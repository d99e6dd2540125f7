/*
 * Describes one crew member assembled from nested JSON, optionally with flight designation codes
 * and a pilot-in-command flag, and carried between components as a Parcelable. The JSON
 * constructor fills names and codes and creates all five lists empty, so later code can add to
 * them. The three-argument constructor runs it first and then appends codes. Some fields keep
 * public setters so CrewMemberLists can overwrite them from the surrounding flight entry.
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.data.model.crewmember.ProfileRestriction
import com.ixvilix.crewmobile.data.model.profile.ProfileQualification
import com.ixvilix.crewmobile.data.model.schedule.CustomDatedAttribute
import com.ixvilix.crewmobile.data.model.schedule.FlightTraining

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

open class CrewMember : Parcelable {

    // First Name
    var firstName: String? = null
        private set

    // Surname
    var lastName: String? = null
        private set

    // Preferred Name
    var preferredName: String? = null
        private set

    // Rank Name
    var rank: String? = null
        private set

    // Acting Rank Code / Type
    var actingRankCode: String? = null

    // Crew Type
    var type: String? = null

    // Crew Category
    var category: String? = null

    // Crew Staff Number
    var staffNumber: String? = null
        private set

    // Crew Seniority Number
    var seniority: String? = null
        private set

    // Crew User ID Hash
    var hashId: String? = null
        private set

    // Is Pilot In Command?
    var isPilotInCommand = false
        private set

    // User Qualifications
    var crewQualifications: ArrayList<ProfileQualification>? = null
        private set

    // Profile Attributes
    var crewAttributes: ArrayList<CustomDatedAttribute>? = null
        private set


    var profileRestrictions: ArrayList<ProfileRestriction>? = null
        private set

    var fdcList: ArrayList<FlightDesignationCode>? = null
        private set

    var trainings: ArrayList<FlightTraining>? = null
        private set

    var activityTypeCode: String? = null

    var checkedIn: Boolean = false


    constructor()


    /**
     * Reads must match writeToParcel field for field; a new field has to go at the same position
     * in both.
     */
    constructor(`in`: Parcel) {
        firstName = `in`.readString()
        lastName = `in`.readString()
        preferredName = `in`.readString()
        rank = `in`.readString()
        actingRankCode = `in`.readString()
        type = `in`.readString()
        category = `in`.readString()
        staffNumber = `in`.readString()
        seniority = `in`.readString()
        hashId = `in`.readString()
        isPilotInCommand = `in`.readByte().toInt() != 0
        // Each list is rebuilt with its element type's CREATOR, so each element type must be
        // Parcelable with a matching creator.
        crewQualifications = `in`.createTypedArrayList(ProfileQualification.CREATOR)
        crewAttributes = `in`.createTypedArrayList(CustomDatedAttribute.CREATOR)
        profileRestrictions = `in`.createTypedArrayList(ProfileRestriction.CREATOR)
        fdcList = `in`.createTypedArrayList(FlightDesignationCode.CREATOR)
        trainings = `in`.createTypedArrayList(FlightTraining.CREATOR)
        activityTypeCode = `in`.readString()
        checkedIn = `in`.readByte().toInt() != 0
    }

    /**
     * optString gives an empty string rather than null for missing keys. isPilotInCommand and
     * checkedIn keep their false defaults here, and trainings stays empty unless a caller adds to
     * it.
     */
    constructor(jsonObject: JSONObject) {
        firstName = jsonObject.optString("firstName")
        lastName = jsonObject.optString("lastName")
        preferredName = jsonObject.optString("preferredName")
        category = jsonObject.optString("crewCategory")
        rank = jsonObject.optString("rankCode")
        actingRankCode = jsonObject.optString("actingRankCode")
        seniority = jsonObject.optString("seniorityNumber")
        type = jsonObject.optString("type")
        hashId = jsonObject.optString("userHashId")
        staffNumber = jsonObject.optString("staffNumber")
        activityTypeCode = jsonObject.optString("activityTypeCode")
        crewQualifications = ArrayList()
        crewAttributes = ArrayList()
        profileRestrictions = ArrayList()
        fdcList = ArrayList()
        trainings = ArrayList()

        // The value is an object that wraps an array under the same key. The cast throws
        // ClassCastException if the value is anything else, while a missing inner array leaves the
        // list empty.
        if (jsonObject.has("crewQualifications")) {
            val qualDetails = jsonObject["crewQualifications"] as JSONObject
            val qualificationArray = qualDetails.optJSONArray("crewQualifications")
            if(qualificationArray != null) {
                for (j in 0 until qualificationArray.length()) {
                    // The second argument is true for every qualification read from crew JSON.
                    crewQualifications?.add(ProfileQualification(
                            qualificationArray.getJSONObject(j),
                            true))
                }
            }

        }

        // Same wrapped shape as crewQualifications: an object holding a crewAttributes array.
        if (jsonObject.has("crewAttributes")) {
            val attributeDetails = jsonObject["crewAttributes"] as JSONObject
            val attributeArray = attributeDetails.optJSONArray("crewAttributes")
            if(attributeArray != null) {
                for (j in 0 until attributeArray.length()) {
                    crewAttributes?.add(CustomDatedAttribute(attributeArray.getJSONObject(j)))
                }
            }
        }

        if (jsonObject.has("profileRestrictions")) {
            // Unlike the two above, restrictions arrive as a bare array, so a wrapping object
            // would fail this cast.
            val restrictionArray = jsonObject["profileRestrictions"] as JSONArray
            for (j in 0 until restrictionArray.length()) {
                profileRestrictions?.add(ProfileRestriction(restrictionArray.getJSONObject(j)))
            }
        }

    }


    /**
     * The parameter fdcList shadows the property, hence this.fdcList. The delegated constructor
     * has already set that property to an empty list, so the codes are appended to it; an array of
     * two objects gives fdcList a size of 2.
     */
    constructor(jsonObject: JSONObject, fdcList: JSONArray, isPilotInCommand: Boolean) : this(jsonObject) {
        this.isPilotInCommand = isPilotInCommand
        for (i in 0 until fdcList.length()) {
            this.fdcList?.add(FlightDesignationCode(fdcList.getJSONObject(i)))
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(preferredName)
        dest.writeString(rank)
        dest.writeString(actingRankCode)
        dest.writeString(type)
        dest.writeString(category)
        dest.writeString(staffNumber)
        dest.writeString(seniority)
        dest.writeString(hashId)
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((if (isPilotInCommand) 1 else 0).toByte())
        dest.writeTypedList(crewQualifications)
        dest.writeTypedList(crewAttributes)
        dest.writeTypedList(profileRestrictions)
        dest.writeTypedList(fdcList)
        dest.writeTypedList(trainings)
        dest.writeString(activityTypeCode)
        dest.writeByte((if (checkedIn) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMember> {
        override fun createFromParcel(parcel: Parcel): CrewMember {
            return CrewMember(parcel)
        }

        override fun newArray(size: Int): Array<CrewMember?> {
            return arrayOfNulls(size)
        }
    }
}
