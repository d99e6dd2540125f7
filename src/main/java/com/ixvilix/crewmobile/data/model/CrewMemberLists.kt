/*
 * Splits a flight's crew JSON into four Parcelable lists: cockpit, cabin, ancillary and other
 * airline. Each entry of the three source arrays pairs general flight info with a nested
 * crewMember object. prepareCrewMember builds the CrewMember and then overwrites several fields
 * from the general info. Parsing stops at the first exception, which is printed, and any members
 * added so far are kept.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.schedule.FlightTraining

import org.json.JSONArray
import org.json.JSONObject

class CrewMemberLists : Parcelable {

    var cockpit = java.util.ArrayList<CrewMember>()
        private set
    var cabin = java.util.ArrayList<CrewMember>()
        private set
    var ancillary = java.util.ArrayList<CrewMember>()
        private set
    var otherAirline = java.util.ArrayList<CrewMember>()
        private set

    constructor()

    /**
     * A missing source array is skipped, but an entry without a crewMember object throws and ends
     * all remaining parsing, including the later arrays.
     */
    constructor(jsonObject: JSONObject) {
        try {
            val cockpitArr = jsonObject.optJSONArray("crewOnFlightList")

            if (cockpitArr != null) {
                for (i in 0 until cockpitArr.length()) {
                    val generalInfo = cockpitArr.getJSONObject(i)
                    val cockpitMemberJSON = cockpitArr.getJSONObject(i).getJSONObject("crewMember")

                    val cockpitCrewMember = prepareCrewMember(generalInfo, cockpitMemberJSON)

                    // The type comes from the entry's crewType, set in prepareCrewMember. Any
                    // value other than COCKPIT, in any letter case and including an empty one,
                    // puts the member in cabin.
                    if (cockpitCrewMember.type.equals("COCKPIT", true)) {
                        cockpit.add(cockpitCrewMember)
                    } else {
                        cabin.add(cockpitCrewMember)
                    }
                }
            }

            val ancillaryArr = jsonObject.optJSONArray("ancillaryCrewOnFlightList")
            if (ancillaryArr != null) {
                for (i in 0 until ancillaryArr.length()) {
                    val generalInfo = ancillaryArr.getJSONObject(i)
                    val ancillaryMemberJSON = ancillaryArr.getJSONObject(i).getJSONObject("crewMember")

                    val crewMember = prepareCrewMember(generalInfo, ancillaryMemberJSON)

                    ancillary.add(crewMember)
                }
            }

            val otherArr = jsonObject.optJSONArray("otherCompanyCrewOnFlightList")
            if (otherArr != null) {
                for (i in 0 until otherArr.length()) {
                    val generalInfo = otherArr.getJSONObject(i)
                    val otherCompanyDetails = otherArr.getJSONObject(i).getJSONObject("crewMember")

                    val crewMember = prepareCrewMember(generalInfo, otherCompanyDetails)

                    otherAirline.add(crewMember)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun prepareCrewMember(generalInfo: JSONObject, crewMemberJson: JSONObject): CrewMember {
        var crewMember: CrewMember
        // Both keys are needed for the pilot-in-command constructor; with only one of them, the
        // codes and the flag are ignored. getBoolean throws unless the value is a boolean or the
        // string true or false, and the caller's catch handles that.
        if (generalInfo.has("fdcList") && generalInfo.has("pilotInCommand")) {
            val fdcList = generalInfo.getJSONArray("fdcList")
            val isPilotInCommand = generalInfo.getBoolean("pilotInCommand")

            crewMember = CrewMember(crewMemberJson, fdcList, isPilotInCommand)

        } else {
            crewMember = CrewMember(crewMemberJson)
        }

        // Add in the general info
        crewMember.type = generalInfo.optString("crewType")
        crewMember.actingRankCode = generalInfo.optString("actingRankCode")
        crewMember.category = generalInfo.optString("crewCategory")
        crewMember.activityTypeCode = generalInfo.optString("activityTypeCode")
        crewMember.checkedIn = generalInfo.optBoolean("checkedIn")
        val trainings = generalInfo.optJSONArray("trainings")
        if (trainings != null) {
            for (i in 0 until trainings.length()) {
                // Trainings are appended to the empty list that the CrewMember constructor
                // created.
                crewMember.trainings?.add(FlightTraining(trainings.optJSONObject(i)))
            }
        }
        return crewMember
    }


    protected constructor(parcel: Parcel) {
        // writeToParcel always writes all four lists, which are never null, so these reads return
        // lists. The order must stay cockpit, cabin, ancillary, otherAirline on both sides.
        cockpit = parcel.createTypedArrayList(CrewMember.CREATOR)!!
        cabin = parcel.createTypedArrayList(CrewMember.CREATOR)!!
        ancillary = parcel.createTypedArrayList(CrewMember.CREATOR)!!
        otherAirline = parcel.createTypedArrayList(CrewMember.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeTypedList(cockpit)
        parcel.writeTypedList(cabin)
        parcel.writeTypedList(ancillary)
        parcel.writeTypedList(otherAirline)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMemberLists> {
        override fun createFromParcel(parcel: Parcel): CrewMemberLists {
            return CrewMemberLists(parcel)
        }

        override fun newArray(size: Int): Array<CrewMemberLists?> {
            return arrayOfNulls(size)
        }
    }
}
