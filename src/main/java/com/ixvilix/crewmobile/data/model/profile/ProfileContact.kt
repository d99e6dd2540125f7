package com.ixvilix.crewmobile.data.model.profile

/**
 * One row of the profile's contact list: an optional section header, then a label and its value.
 * Built on the device from the addresses, phones and emergency contacts, not read from JSON.
 */
class ProfileContact {
    var header: String? = null
    var label: String? = null
    var value: String? = null
}
