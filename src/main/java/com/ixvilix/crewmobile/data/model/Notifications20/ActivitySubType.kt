/*
 * Enumerates activity sub-types, with NULL as an ordinary constant rather than a Kotlin null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

enum class ActivitySubType {
    LEAVE,
    OFF,
    GROUND,
    STANDBY,
    TRAVEL,
    ONLINE_TRAVEL,
    DEADHEAD,
    FLY,
    IN,
    OUT,
    NULL
}
