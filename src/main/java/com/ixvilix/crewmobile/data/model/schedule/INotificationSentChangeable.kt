/*
 * Lets a schedule item have its notification-sent flag set to true or false.
 */
package com.ixvilix.crewmobile.data.model.schedule

interface INotificationSentChangeable {
    fun setNotificationWasSent(notificationStatus: Boolean)
}
