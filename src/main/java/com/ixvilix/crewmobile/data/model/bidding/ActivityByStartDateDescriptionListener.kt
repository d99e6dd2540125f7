package com.ixvilix.crewmobile.data.model.bidding

/**
 * Receives a map of activities, each with its ActivitySummaryInfo.
 */

interface ActivityByStartDateDescriptionListener {

    /**
     * scrollToKey defaults to null, so callers may leave it out.
     */
    fun addKeyValuePair(activityMap: Map<String, ActivitySummaryInfo>?, scrollToKey: Boolean? = null)
}
