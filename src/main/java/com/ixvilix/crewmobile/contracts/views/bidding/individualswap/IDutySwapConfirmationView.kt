/*
 * Declares the duty swap confirmation view contract, adding to BaseConfirmSwapView a start and end
 * date, the hosting Activity, and the crew ID and name setters.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.individualswap

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseConfirmSwapView

interface IDutySwapConfirmationView : BaseConfirmSwapView {
    val startDate: Long
    val endDate: Long
    fun getViewActivity(): Activity
    fun setCrewID(crewId: String)
    fun setCrewFullName(fullName: String)
}
