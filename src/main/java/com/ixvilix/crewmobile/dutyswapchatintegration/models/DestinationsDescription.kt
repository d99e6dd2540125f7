/*
 * Lists place prepositions plus NONE, each with its display text.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

enum class DestinationsDescription(val word: String) {
    TO("To"),
    FROM("From"),
    IN("In"),
    AT("At"),
    NONE("None")
}
