/*
 * Carries a server failure either as a message with a network flag, or as a broadcasts array with
 * a check-in flag, in which case the message is fixed to "broadcasts". Equality and hashing use
 * only the message and the network flag, so errors differing only in broadcasts or check-in
 * compare equal.
 */
package com.ixvilix.crewmobile.server

import org.json.JSONArray

class CrewMobileServerError {
    var errorMessage: String = ""
    val isNetworkRelated: Boolean
    var broadcasts: JSONArray? = null
        private set
    var checkinSuccess: Boolean? = false
        private set


    constructor(errorMessage: String?, isNetworkRelated: Boolean) {
        // A null message keeps the empty default, so errorMessage is never null.
        if (errorMessage != null) {
            this.errorMessage = errorMessage
        }
        this.isNetworkRelated = isNetworkRelated
    }

    constructor(broadcasts: JSONArray, isNetworkRelated: Boolean, checkinSuccess: Boolean? = false) {
        this.broadcasts = broadcasts
        this.isNetworkRelated = isNetworkRelated
        errorMessage = "broadcasts"
        this.checkinSuccess = checkinSuccess
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || CrewMobileServerError::class.java != o.javaClass) return false
        val that = o as CrewMobileServerError
        return if (isNetworkRelated != that.isNetworkRelated) false else errorMessage == that.errorMessage
    }

    override fun hashCode(): Int {
        var result = errorMessage.hashCode()
        result = 31 * result + if (isNetworkRelated) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CrewMobileServerError{" +
                "errorMessage='" + errorMessage + '\''.toString() +
                ", isNetworkRelated=" + isNetworkRelated +
                '}'.toString()
    }

    fun hasViolations(): Boolean {
        // The message must contain "violation" or "Violation", e.g. "Rest violation" gives true,
        // while "VIOLATION" gives false.
        val violationPattern = Regex("^.*violation.*$|^.*Violation.*$")
        return violationPattern.matches(errorMessage)
    }

    companion object
}
