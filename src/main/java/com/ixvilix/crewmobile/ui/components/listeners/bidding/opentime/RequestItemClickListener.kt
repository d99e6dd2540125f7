package com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime

import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest

interface RequestItemClickListener {
    /**
     * A request in the open time history was tapped.
     */
    fun historyItemClicked(requestData: OpenTimeRequest)

    /**
     * A search result was long-pressed, which switches its selection.
     */
    fun itemLongClicked()
}
