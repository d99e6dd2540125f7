package com.ixvilix.crewmobile.data.model.schedule

/**
 * fromString matches value exactly and case-sensitively, so "trainee" or "" both give EMPTY.
 */
enum class TrainingRole(val value: String) {

    TRAINEE("Trainee"),

    INSTRUCTOR("Instructor"),

    EMPTY("");

    companion object {

        // ***
        // A map of possible training role values to their corresponding enum values
        // ***
        private val map = values().associateBy(TrainingRole::value)

        // ***
        // Returns the TrainingRole enum value for the specified [value]
        // Returns TrainingRole.EMPTY if it does not exist
        //
        // @param value a string value representing the TrainingRole
        // ***
        fun fromString(value: String) : TrainingRole = map[value]?:EMPTY
    }
}
