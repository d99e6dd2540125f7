/*
 * Holds one ToastNotification per PushEventType, filled either from a JSON array or from a Parcel,
 * and written back to a Parcel for passing between Android components. Both constructors fill the
 * same map, and writeToParcel and the Parcel constructor share one layout: a count followed by
 * pairs of type name and notification.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.PushEventType
import org.json.JSONArray
import org.json.JSONObject

class ToastNotifications() : Parcelable {
    /**
     * Keyed by event type, so a second entry with the same type replaces the first.
     */
    private val notifications = HashMap<PushEventType, ToastNotification>()

    constructor(parcel: Parcel) : this() {
        val notificationCount = parcel.readInt()

        for (i in 0 until notificationCount) {
            // A missing type name falls back to "NONE", and a missing notification falls back to a
            // default ToastNotification.
            notifications.put(
                PushEventType.valueOf(parcel.readString() ?: "NONE"),
                parcel.readParcelable(ToastNotification::class.java.classLoader) ?: ToastNotification()
            )
        }
    }

    constructor(notificationsArray: JSONArray?) : this() {
        if (notificationsArray != null) {
            val jsonArrayCount = notificationsArray.length()

            for (i in 0 until jsonArrayCount) {
                // A null array leaves the map empty. Otherwise each element is passed to
                // ToastNotification and filed under that notification's inboxItemType.
                val notification = ToastNotification(notificationsArray.optJSONObject(i))
                notifications.put(notification.inboxItemType, notification)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notifications.size)
        // Each entry is written as its type name and then its notification, the same pairs the
        // Parcel constructor reads back.
        for (notification in notifications.keys) {
            parcel.writeString(notification.name)
            parcel.writeParcelable(notifications[notification], flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ToastNotifications> {
        override fun createFromParcel(parcel: Parcel): ToastNotifications {
            return ToastNotifications(parcel)
        }

        override fun newArray(size: Int): Array<ToastNotifications?> {
            return arrayOfNulls(size)
        }
    }
}
