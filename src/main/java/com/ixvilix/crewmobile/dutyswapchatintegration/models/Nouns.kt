/*
 * Lists four nouns, each paired with its capitalized display text.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

enum class Nouns(val word: String) {
    FLIGHT("Flight"),
    HOURS("Hours"),
    DUTY("Duty"),
    PAIRING("Pairing")
}
