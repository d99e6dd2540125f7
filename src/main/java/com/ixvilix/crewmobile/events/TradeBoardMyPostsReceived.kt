/*
 * Memberless BaseStickyEvent subclass, so instances carry no fields at all.
 */
package com.ixvilix.crewmobile.events

class TradeBoardMyPostsReceived : BaseStickyEvent()
