package com.ixvilix.crewmobile.data.model.schedule

/**
 * Position of an activity within its pairing. NotSet means not yet assigned.
 */
enum class ActivityInPairingType {
    First,
    Middle,
    Last,
    Full, // only one activity in 1 pairing
    NotSet
}
