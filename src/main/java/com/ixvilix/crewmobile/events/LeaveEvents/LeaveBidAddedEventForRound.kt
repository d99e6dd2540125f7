/*
 * Same fields as LeaveBidAddedEvent plus an Int roundNumber, and every property is read-only.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.events.BaseStickyEvent

class LeaveBidAddedEventForRound(val bidSheet: Int, val bid: Bid, val roundNumber: Int) : BaseStickyEvent()
