/*
 * Turns profile and crew-member JSON responses into model objects through one shared instance;
 * each call is independent, and parse failures are printed and turned into null or a fallback date
 * rather than thrown.
 */
package com.ixvilix.crewmobile.data.parsers

import com.ixvilix.crewmobile.data.model.CrewMemberLists
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

class CrewMemberParser {

    fun getCrewMembers(response: JSONObject): CrewMemberLists {
        // Builds the lists straight from the whole response; no key is checked here.
        return CrewMemberLists(response)
    }

    fun getProfile(profileResponse: JSONObject?): Profile? {
        try {
            // Null is returned when the response is null, has no "profile" key, or the Profile
            // constructor throws.
            if (profileResponse != null && profileResponse.has("profile")) {
                return Profile(profileResponse.getJSONObject("profile"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun getLastPublishedDayUTC(profileResponse: JSONObject?): Date {
        var lastPublishedDayUTCDate: Date? = null
        try {
            // Any exception while reading or parsing the date leaves the result null, which
            // selects the fallback below.
            if (profileResponse != null && profileResponse.has("profile")) {
                val dateTimeString = DataUtil.getDateTimeString(
                        profileResponse.getJSONObject("profile").optString("rosterPeriodPublishedDate"))
                lastPublishedDayUTCDate = DataUtil.getDateFmStringWithTime(dateTimeString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Falls back to one year from now when no published date is available
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1)
        return lastPublishedDayUTCDate ?: calendar.time
    }

    companion object {

        private var crewMemberParser: CrewMemberParser? = null

        /**
         * Created on first access and then returned on every later access.
         */
        val instance: CrewMemberParser
            get() {
                if (crewMemberParser == null) {
                    crewMemberParser = CrewMemberParser()
                }

                return crewMemberParser ?: CrewMemberParser()
            }
    }
}
