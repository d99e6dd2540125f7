/*
 * Lets any implementing model expose a read-write isEditable flag.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard

interface UIBid {
    var isEditable: Boolean
}
