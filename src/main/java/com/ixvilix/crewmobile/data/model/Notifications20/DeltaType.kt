/*
 * Names the delta kinds that Notifications matches against a JSON deltaType string; None produces
 * no delta object.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

enum class DeltaType {
    PairingDelta,
    FlightDelta,
    TrainingDelta,
    FlightTrainingDelta,
    TransportDelta,
    NonOpDelta,
    CheckDelta,
    HotelDelta,
    OatDelta,
    None
}
