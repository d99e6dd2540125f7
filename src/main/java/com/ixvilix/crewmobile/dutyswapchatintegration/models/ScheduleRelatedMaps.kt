/*
 * Indexes schedule activities by id under lowercase keys: start and end airport for every
 * activity, and for flights and flight training also airline-plus-flight-number, equipment type
 * and tail number. It also fills airportCodesByCity through PlacesUtils from both airports of each
 * flight. Callers pass activities one at a time to populateWithData; each list skips ids already
 * present, so feeding the same activity twice adds nothing.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import java.util.Locale

class ScheduleRelatedMaps {
    /**
     * Each map goes from a lowercase key to the ids of the activities that match it, in insertion
     * order.
     */
    val activitiesByAirportStartCode = HashMap<String, ArrayList<String>>()
    val activitiesByEndAirportCode = HashMap<String, ArrayList<String>>()
    val activitiesByFlightNumber = HashMap<String, ArrayList<String>>()
    val airportCodesByCity = HashMap<String, ArrayList<String>>()
    val activitiesByEquipmentTypeCode = HashMap<String, ArrayList<String>>()
    private val activitiesByTailNumber = HashMap<String, ArrayList<String>>()

    fun populateWithData(activity: ActivityBase) {

        // Keys are lowercased with the default locale, so lookups must lowercase the same way.
        val startCode = activity.startAirportCode.toLowerCase(Locale.getDefault())
        addStartAirportCode(startCode, activity.id)

        val endCode = activity.endAirportCode.toLowerCase(Locale.getDefault())
        addEndAirportCode(endCode, activity.id)

        if (activity.isFlight || activity.isFlightTraining) {
            // The cast assumes every flight or flight-training activity is an ActivityFly; any
            // other subtype throws ClassCastException.
            val flyActivity = activity as ActivityFly
            // Airline code and flight number are joined without a separator, e.g. "AB" and 123
            // give "ab123".
            val activityNumberKey = "${flyActivity.flightKey.airlineCode}${flyActivity.flightKey.flightNumber}".toLowerCase(Locale.getDefault())
            addActivityToFlightNumbers(activityNumberKey, activity.id)
            // Codes go in with their original case; PlacesUtils lowercases them itself.
            PlacesUtils.addCityToCities(activity.startAirportCode, airportCodesByCity)
            PlacesUtils.addCityToCities(activity.endAirportCode, airportCodesByCity)

            val equipmentTypeKey = flyActivity.equipmentTypeCode.toLowerCase(Locale.getDefault())
            addToEquipmentCodes(equipmentTypeKey, activity.id)

            val tailCode = flyActivity.aircraftCode.toLowerCase(Locale.getDefault())
            addToAircraftCodes(tailCode, activity.id)
        }
    }

    private fun addToAircraftCodes(key: String, activityId: String) {
        // Empty tail codes are skipped, unlike the other indexes, which accept an empty key.
        if (key.isNotEmpty()) {
            if (activitiesByTailNumber.containsKey(key)) {
                val activities = activitiesByTailNumber[key]!!
                // contains scans the list, so each insert is linear in that key's list length.
                if (!activities.contains(activityId)) {
                    activities.add(activityId)
                    activitiesByTailNumber[key] = activities
                }
            } else {
                val activities = ArrayList<String>()
                activities.add(activityId)
                activitiesByTailNumber[key] = activities
            }
        }
    }

    /**
     * Same pattern as the other index helpers: create the list on first sight of a key, otherwise
     * append only an id not yet present.
     */
    private fun addToEquipmentCodes(key: String, activityId: String) {
        if (activitiesByEquipmentTypeCode.containsKey(key)) {
            val activities = activitiesByEquipmentTypeCode[key]!!
            if (!activities.contains(activityId)) {
                activities.add(activityId)
                activitiesByEquipmentTypeCode[key] = activities
            }
        } else {
            val activities = ArrayList<String>()
            activities.add(activityId)
            activitiesByEquipmentTypeCode[key] = activities
        }
    }

    private fun addActivityToFlightNumbers(key: String, activityId: String) {
        if (activitiesByFlightNumber.containsKey(key)) {
            val activities = activitiesByFlightNumber[key]!!
            if (!activities.contains(activityId)) {
                activities.add(activityId)
                activitiesByFlightNumber[key] = activities
            }
        } else {
            val activities = ArrayList<String>()
            activities.add(activityId)
            activitiesByFlightNumber[key] = activities
        }
    }

    private fun addStartAirportCode(key: String, activityId: String) {
        if (activitiesByAirportStartCode.containsKey(key)) {
            val activities = activitiesByAirportStartCode[key]!!
            if (!activities.contains(activityId)) {
                activities.add(activityId)
                activitiesByAirportStartCode[key] = activities
            }
        } else {
            val activities = ArrayList<String>()
            activities.add(activityId)
            activitiesByAirportStartCode[key] = activities
        }
    }

    private fun addEndAirportCode(key: String, activityId: String) {
        if (activitiesByEndAirportCode.containsKey(key)) {
            val activities = activitiesByEndAirportCode[key]!!
            if (!activities.contains(activityId)) {
                activities.add(activityId)
                activitiesByEndAirportCode[key] = activities
            }
        } else {
            val activities = ArrayList<String>()
            activities.add(activityId)
            activitiesByEndAirportCode[key] = activities
        }
    }
}
