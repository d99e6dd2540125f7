/*
 * Lists where a leave day came from; DaySource uses NULL when no source is set.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request

/**
 * Leaves sources
 */
enum class DaySourceEnum(name: String) {
    ADD("Add"),
    ADMIN("Admin"),
    AWARD("Award"),
    EXCHANGE("Exchange"),
    EXTERNAL("External"),
    FORCE_ASSIGN("Force Assign"),
    IMPORT("Import"),
    SWAP("Swap"),
    NULL("Not set"),
}
