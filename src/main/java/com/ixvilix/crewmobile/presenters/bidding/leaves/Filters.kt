/*
 * Declares five filter kinds, whose ordinals follow the listed order.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

enum class Filters {
    ADD,
    EXCHANGE,
    MIXED,
    SWAP,
    DROP
}
