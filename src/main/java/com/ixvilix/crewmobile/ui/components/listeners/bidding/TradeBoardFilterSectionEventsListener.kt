/*
 * Trade-board filter section callbacks in which each filter field (activity type, date range,
 * flight number, destination, layovers) is pushed through its own nullable setter. The keyboard
 * methods let the section query, show and hide the keyboard and obtain its back-button listener.
 */
package com.ixvilix.crewmobile.ui.components.listeners.bidding

import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.util.SearchActivityTypes
import java.util.Date

interface TradeBoardFilterSectionEventsListener {

    fun setActivityType(type: SearchActivityTypes?)

    fun setFromDate(date: Date?)
    fun setToDate(date: Date?)

    fun setFlightNumber(number: String?)
    fun setDestination(destination: String?)

    fun setIncludeLayovers(include: Boolean?)

    fun getBackButtonCLickedListener(): BackButtonOnOpenedKeyboardListener
    fun hideKeyboard()
    fun isKeyBoardShow(): Boolean
    fun showKeyboard()
}
