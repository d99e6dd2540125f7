/*
 * Request kinds matched through valueOf; NULL is OpenTimeRequest's unset default.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm

enum class OTMType {
    ADD,
    DROP,
    SWAP,
    NULL
}
