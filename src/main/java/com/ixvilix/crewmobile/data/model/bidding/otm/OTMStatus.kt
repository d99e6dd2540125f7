/*
 * Status names matched through valueOf; NULL is OpenTimeRequest's unset default.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

enum class OTMStatus {
    APPROVED,
    CREATED,
    DENIED,
    FAILED,
    PROCESSING,
    NULL
}
