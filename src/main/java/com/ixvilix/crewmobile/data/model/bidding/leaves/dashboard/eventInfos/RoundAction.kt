package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos

/**
 * There are configuration details associated with leaves that will determinate what user can do for transactions.
 *
 */
enum class RoundAction {
    /**
     * Constant names must match incoming allowedAction strings exactly, because Round parses them
     * with valueOf.
     */
    NONE,
    VIEW_COUPLE_BIDDING_NOT_REQUESTER,
    VIEW_ROUND_CLOSED,
    VIEW_EVENT_PAUSED,
    MANAGE,
    VIEW_ROUND_NOT_BID_EFFECTED,
    DELETE,
    ;
}
