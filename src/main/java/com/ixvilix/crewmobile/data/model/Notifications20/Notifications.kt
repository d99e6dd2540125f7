/*
 * Models a schedule-change notification. The JSON constructor accepts either the change object
 * itself or a wrapper holding it under scheduleChanges. It then collects pairing delta ids, builds
 * typed delta objects keyed by their JSON keys, and reads whether acknowledgement is required.
 * Activity deltas are sent to one subclass per DeltaType constant according to their deltaType
 * string, while every pairing delta is built as a PairingDelta. The parcel form is: id, the id
 * list, each map as its size followed by key/value pairs, then two flag bytes; reading must follow
 * this exact order.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.BaseNotificationDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.CheckDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.FlightDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.FlightTrainingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.HotelDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.NonOpDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.OatDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.PairingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.TrainingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.TransportDelta

import org.json.JSONException
import org.json.JSONObject

class Notifications : Parcelable {
    var id: String? = null
        private set
    var pairingDeltaIds: ArrayList<Int>
        private set
    /**
     * Keyed by the JSON object key, which is also passed to each delta's constructor.
     */
    var activitiesDeltas: HashMap<String, BaseNotificationDelta>
        private set
    var pairingsDeltas: HashMap<String, PairingDelta>
        private set
    var isRequireAcknowledge: Boolean = false
    /**
     * Never set from JSON; it changes only through its setter or a parcel round trip.
     */
    var isAlreadyAcknowledged: Boolean = false


    /**
     * Produces an empty notification: id "", empty collections, and both flags false.
     */
    constructor() {
        id = ""
        pairingDeltaIds = ArrayList()
        activitiesDeltas = HashMap()
        pairingsDeltas = HashMap()
    }

    constructor(json: JSONObject) {
        // The shadowing var lets the parameter be re-pointed at the nested scheduleChanges object.
        var json = json
        id = ""
        pairingDeltaIds = ArrayList()
        activitiesDeltas = HashMap()
        pairingsDeltas = HashMap()
        try {
            if (json.has("scheduleChanges")) {
                // getJSONObject throws if scheduleChanges is not an object; the catch below then
                // leaves id "" and every collection empty.
                json = json.getJSONObject("scheduleChanges")
            }
            id = json.optString("id")
            pairingDeltaIds = ArrayList()
            if (json.has("pairingDeltaIds")) {
                val pairingDeltaIdsArray = json.optJSONArray("pairingDeltaIds")
                if (pairingDeltaIdsArray != null) {
                    for (i in 0 until pairingDeltaIdsArray.length()) {
                        // getInt converts numeric strings but throws on anything else, which jumps
                        // to the catch and skips all later sections. For example, [4, "7", "x"]
                        // leaves ids [4, 7], empty maps, and isRequireAcknowledge false.
                        pairingDeltaIds.add(pairingDeltaIdsArray.getInt(i))
                    }
                }
            }
            activitiesDeltas = HashMap()
            // A key whose value is not an object is treated as absent, and no activity deltas are
            // read.
            if (json.has("activitiesDeltas") && json.optJSONObject("activitiesDeltas") != null) {
                val activityObject = json.optJSONObject("activitiesDeltas")
                val iterator = activityObject?.keys()
                while (iterator != null && iterator.hasNext()) {
                    val key = iterator.next()
                    val activityDeltaType = activityObject?.optJSONObject(key)
                    if (activityDeltaType != null) {
                        // The deltaType string must equal a DeltaType constant name. None, or a
                        // name that is not a constant, adds no entry.
                        when (DeltaType.values().firstOrNull { it.name == activityDeltaType.optString("deltaType") }) {
                            // Each delta object receives its own key so it can be matched back to
                            // its map entry.
                            DeltaType.PairingDelta -> activitiesDeltas.put(key, PairingDelta(activityDeltaType, key))
                            DeltaType.FlightDelta -> activitiesDeltas.put(key, FlightDelta(activityDeltaType, key))
                            DeltaType.TrainingDelta -> activitiesDeltas.put(key, TrainingDelta(activityDeltaType, key))
                            DeltaType.FlightTrainingDelta -> activitiesDeltas.put(key, FlightTrainingDelta(activityDeltaType, key))
                            DeltaType.TransportDelta -> activitiesDeltas.put(key, TransportDelta(activityDeltaType, key))
                            DeltaType.NonOpDelta -> activitiesDeltas.put(key, NonOpDelta(activityDeltaType, key))
                            DeltaType.CheckDelta -> activitiesDeltas.put(key, CheckDelta(activityDeltaType, key))
                            DeltaType.HotelDelta -> activitiesDeltas.put(key, HotelDelta(activityDeltaType, key))
                            DeltaType.OatDelta -> activitiesDeltas.put(key, OatDelta(activityDeltaType, key))
                            else -> {}
                        }
                    }
                }
            }

            pairingsDeltas = HashMap()
            // If the value is not an object, optJSONObject gives null, the iterator stays null,
            // and the loop does not run.
            if (json.has("pairingsDeltas")) {
                val pairingObject = json.optJSONObject("pairingsDeltas")
                val iterator = pairingObject?.keys()
                while (iterator != null && iterator.hasNext()) {
                    val key = iterator.next()
                    val pairingDeltaType = pairingObject?.optJSONObject(key)
                    if (pairingDeltaType != null) {
                        // No deltaType check is made here; every object-valued entry becomes a
                        // PairingDelta.
                        pairingsDeltas.put(key, PairingDelta(pairingDeltaType, key))
                    }

                }
            }

            // AcknowledgeRequired
            if (json.has("notificationSettings")) {
                // notificationSettings takes precedence over a top-level acknowledgeType. If it is
                // not an object, the safe call yields null, the comparison is false, and
                // acknowledgement is not required.
                val notificationSettings = json.optJSONObject("notificationSettings")
                isRequireAcknowledge = notificationSettings?.optString("acknowledgeType") == "REQUIRED"
            } else if (json.has("acknowledgeType")) {
                // The match is exact and case-sensitive: "REQUIRED" sets the flag, while
                // "required" or any other value clears it.
                isRequireAcknowledge = json.getString("acknowledgeType") == "REQUIRED"
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    protected constructor(`in`: Parcel) {
        id = ""
        pairingDeltaIds = ArrayList()
        activitiesDeltas = HashMap()
        pairingsDeltas = HashMap()

        id = `in`.readString()
        pairingDeltaIds = ArrayList()
        // Fills the list in place from the list written by writeList in writeToParcel.
        `in`.readList(this.pairingDeltaIds, Int::class.java.classLoader)

        activitiesDeltas = HashMap()
        // The entry count written by writeToParcel tells the loop how many key/value pairs to
        // read.
        val activitiesDeltasSize = `in`.readInt()
        for (i in 0 until activitiesDeltasSize) {
            val activitiesDeltaKey = `in`.readString()
            // The value is read before the key check, so the parcel position stays aligned even
            // when an entry is skipped.
            val activitiesDeltasValue = `in`.readParcelable<BaseNotificationDelta>(BaseNotificationDelta::class.java.classLoader)
            if (activitiesDeltaKey != null) {
                activitiesDeltas.put(activitiesDeltaKey, activitiesDeltasValue!!)
            }
        }

        pairingsDeltas = HashMap()
        val pairingsDeltasSize = `in`.readInt()
        for (i in 0 until pairingsDeltasSize) {
            val pairingsDeltaKey = `in`.readString()
            val pairingsDeltasValue = `in`.readParcelable<PairingDelta>(PairingDelta::class.java.classLoader)
            if (pairingsDeltaKey != null) {
                pairingsDeltas.put(pairingsDeltaKey, pairingsDeltasValue!!)
            }
        }

        // Booleans travel as one byte each; any non-zero byte reads as true.
        this.isRequireAcknowledge = `in`.readByte().toInt() != 0
        this.isAlreadyAcknowledged = `in`.readByte().toInt() != 0


    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeList(pairingDeltaIds)
        // HashMap iteration order is arbitrary, but the reader rebuilds the map from the pairs, so
        // order does not matter; only the count must match.
        parcel.writeInt(activitiesDeltas.size)
        for (activityKey in activitiesDeltas.keys) {
            parcel.writeString(activityKey)
            // writeParcelable records the concrete class, so readParcelable recreates the right
            // subclass, such as FlightDelta or HotelDelta, behind BaseNotificationDelta.
            parcel.writeParcelable(activitiesDeltas[activityKey], i)
        }

        parcel.writeInt(pairingsDeltas.size)
        for (pairingsDeltaKey in pairingsDeltas.keys) {
            parcel.writeString(pairingsDeltaKey)
            parcel.writeParcelable(pairingsDeltas[pairingsDeltaKey], i)
        }
        // Written as 1 or 0, matching the != 0 reads in the parcel constructor.
        parcel.writeByte((if (isRequireAcknowledge) 1 else 0).toByte())
        parcel.writeByte((if (isAlreadyAcknowledged) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<Notifications> {
        override fun createFromParcel(`in`: Parcel): Notifications {
            return Notifications(`in`)
        }

        override fun newArray(size: Int): Array<Notifications?> {
            return arrayOfNulls(size)
        }
    }
}
