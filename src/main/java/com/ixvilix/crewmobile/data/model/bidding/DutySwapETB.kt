/*
 * Reads a crew eligibility flag and a list of crew members from a JSON response, and also collects
 * rank, base and fleet codes from the crew entries. Only the flag and the crew list go into a
 * Parcel, so rank, base and fleet stay at their empty defaults after a round trip.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class DutySwapETB : Parcelable {
    var isCrewEligibility : Boolean = false
    var crewInfoList = ArrayList<DutySwapCrewInfo>()
        private set
    private var rank = ""
    private var base = ""
    private var fleet = ""

    constructor()

    constructor(jsonObject: JSONObject) {
        try {
            // getBoolean throws when crewEligibility is missing or not a boolean, and the catch
            // below then leaves the flag false and the list empty. A JSONException later in the
            // loop keeps the entries already added.
            isCrewEligibility = jsonObject.getBoolean("crewEligibility")

            if (jsonObject.has("crewInfo")) {
                val jsonCrewInfoArray = jsonObject.getJSONArray("crewInfo")
                val crewInfoLength = jsonCrewInfoArray.length()
                for (crewinfoInc in 0 until crewInfoLength) {
                    crewInfoList?.add(DutySwapCrewInfo(jsonCrewInfoArray.getJSONObject(crewinfoInc)))

                    // Base and rank are overwritten for each entry that has them, so the last such
                    // entry wins.
                    if (jsonCrewInfoArray.getJSONObject(crewinfoInc).has("base")) {
                        base = jsonCrewInfoArray.getJSONObject(crewinfoInc).optString("base")
                    }

                    if (jsonCrewInfoArray.getJSONObject(crewinfoInc).has("rank")) {
                        rank = jsonCrewInfoArray.getJSONObject(crewinfoInc).optString("rank")
                    }

                    if (jsonCrewInfoArray.getJSONObject(crewinfoInc).has("fleet")) {
                        val fleetObj = jsonCrewInfoArray.getJSONObject(crewinfoInc).optJSONObject("fleet")?: JSONObject()
                        val codesArray = fleetObj.optJSONArray("codes")
                        val codesLength = codesArray?.length() ?: 0
                        // Each code is appended with a trailing separator, which is then cut:
                        // codes ["A", "B"] give "A, B, " and then "A, B".
                        for (codeInc in 0 until codesLength) {
                            fleet += codesArray?.optString(codeInc).orEmpty() + ", "
                        }
                        if (fleet.endsWith(", ")) {
                            fleet = fleet.substring(0, fleet.length - 2)
                        }
                    }

                }

            }
        } catch (e: JSONException) {
        }//Do nothing
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isCrewEligibility) 1 else 0).toByte())
        // writeTypedList must stay paired with createTypedArrayList in the parcel constructor,
        // which uses DutySwapCrewInfo's parcel format for each entry.
        dest.writeTypedList(crewInfoList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DutySwapETB> = object : Parcelable.Creator<DutySwapETB> {
            override fun createFromParcel(parcel: Parcel): DutySwapETB {
                return DutySwapETB(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapETB?> {
                return arrayOfNulls(size)
            }
        }
    }

    protected constructor(`in`: Parcel) {
        isCrewEligibility = `in`.readByte().toInt() != 0
        crewInfoList = `in`.createTypedArrayList(DutySwapCrewInfo.CREATOR)
    }
}
