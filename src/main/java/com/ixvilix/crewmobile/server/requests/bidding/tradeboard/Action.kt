package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

/**
 * Actions that can be performed on a TradeBoard post.
 *
 */
enum class Action {
    /**
     * The names are lowercased when sent as actionRequested, so Pause goes out as "pause".
     */
    Pause,
    Resume,
    Remove,
    Cancel
}
