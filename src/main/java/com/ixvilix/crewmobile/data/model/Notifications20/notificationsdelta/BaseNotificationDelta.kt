/*
 * Parses the shared part of a notification delta from JSON and carries it across Parcels. That
 * shared part is the delta type, change type, start and per-field diff objects. Subclasses call
 * the JSON or Parcel constructor first and append their own fields after super.writeToParcel, so
 * the base fields lead the Parcel and both directions keep the same order.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.DeltaChangeType
import com.ixvilix.crewmobile.data.model.Notifications20.DeltaType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

open class BaseNotificationDelta() : Parcelable {
    var deltaType: DeltaType = DeltaType.None
        private set
    var deltaChangeType: DeltaChangeType = DeltaChangeType.None
        private set
    var diffs: HashMap<String, JSONObject> = HashMap<String, JSONObject>()
        private set
    var activityId: String? = null
        private set
    private var deltaStart: String? = null

    protected constructor(parcel: Parcel) : this() {
        activityId = parcel.readString()
        parcel.readString()?.also { deltaType = DeltaType.valueOf(it) }
        parcel.readString()?.also { deltaChangeType = DeltaChangeType.valueOf(it) }
        deltaStart = parcel.readString()
        diffs = HashMap<String, JSONObject>()

        // The count is read once, when the range is built, and that many key and diff string pairs
        // follow.
        for (i in 0 until parcel.readInt()) {
            val key = parcel.readString()
            val diff = convertStringToJson(parcel.readString())
            // Both strings are read even when the key is null, which keeps the later reads
            // aligned.
            key?.also { diffs.put(it, diff) }
        }
    }

    constructor(json: JSONObject, id: String) : this() {
        try {
            this.activityId = id

            // optString gives an empty string for an absent key. valueOf then throws
            // IllegalArgumentException, which the JSONException handler below does not catch.
            deltaType = DeltaType.valueOf(json.optString("deltaType"))
            // The change type is upper-cased with the default locale before it is matched to a
            // constant name.
            deltaChangeType = DeltaChangeType.valueOf(json.optString("changeType").uppercase(Locale.getDefault()))

            deltaStart = json.optString("deltaStart")
            diffs = HashMap<String, JSONObject>()
            if (json.has("diffs")) {
                // If "diffs" is not an object, the iterator is null and no entries are added.
                val details = json.optJSONObject("diffs")?.keys()
                while (details?.hasNext() == true) {
                    // For example, {"crew":[1]} is stored as diffs["crew"] = {"crew":[1]}. A value
                    // that is neither an object nor an array becomes an empty object.
                    val next = details.next()
                    // Array values are wrapped in an object under their own key
                    diffs[next] = if (json.optJSONObject("diffs")?.has(next) == true && json.optJSONObject("diffs")?.get(next) is JSONArray) {
                        val ar = json.optJSONObject("diffs")?.optJSONArray(next)
                        val js = JSONObject()
                        js.put(next, ar)
                        js
                    } else
                        json.optJSONObject("diffs")?.optJSONObject(next) ?: JSONObject()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    protected fun convertStringToJson(diff: String?): JSONObject {
        var jsonObject = JSONObject()
        try {
            // A null string becomes "", which JSONObject rejects, so null and unparseable text
            // both yield an empty object.
            jsonObject = JSONObject(diff ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(deltaType.name)
        parcel.writeString(deltaChangeType.name)
        parcel.writeString(deltaStart)
        parcel.writeInt(diffs.size)
        for (diff in diffs.keys) {
            parcel.writeString(diff)
            // Diffs travel as JSON text, which convertStringToJson parses back when the Parcel is
            // read.
            parcel.writeString(diffs[diff].toString())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseNotificationDelta> {
        override fun createFromParcel(parcel: Parcel): BaseNotificationDelta {
            return BaseNotificationDelta(parcel)
        }

        override fun newArray(size: Int): Array<BaseNotificationDelta?> {
            return arrayOfNulls(size)
        }
    }
}
