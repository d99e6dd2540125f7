package com.ixvilix.crewmobile.data.model.schedule

enum class ActivitySubType {
    IN,
    OUT,
    DEADHEAD,
    FLY,// Internal flying (aviate-able activities)
    HOTEL,
    LEAVE,
    OFF,
    GROUND,
    STANDBY,
    TRAVEL,
    ONLINE_TRAVEL,// Spare Travel and Positioning Travel
    OAT,// On activity training
    TRANSPORT,
    /**
     * NULL is an ordinary constant, distinct from Kotlin null.
     */
    NULL,
}
