/*
 * Pairs an Int bidSheet value with a non-null Bid, both read-only after construction.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.events.BaseStickyEvent

class LeaveBidAddedEvent(val bidSheet: Int, val bid: Bid) : BaseStickyEvent()
