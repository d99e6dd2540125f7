/*
 * Wraps a non-null SearchFilterData in a BaseStickyEvent subclass, read-only after construction.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.SearchFilterData

class TradeBoardSearchFilterDataReceivedEvent(val data: SearchFilterData) : BaseStickyEvent()
