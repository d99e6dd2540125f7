/*
 * dashboard starts null and has a private setter, so outside code can only read it.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeSearchData

class OpenTimeSearchDataEvent : BaseStickyEvent() {
    var dashboard: OpenTimeSearchData? = null
        private set
}
