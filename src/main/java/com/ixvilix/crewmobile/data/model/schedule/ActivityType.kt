/*
 * Top-level kinds of schedule activity, with NOT_SET for none.
 */
package com.ixvilix.crewmobile.data.model.schedule

enum class ActivityType {
    CHECK,
    FLY,
    HOTEL,
    /**
     * ActivityNonOp tags its summary entries with this value.
     */
    NON_OP,
    OAT,
    TRANSPORT,
    NOT_SET
}
