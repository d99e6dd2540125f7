/*
 * Details-fragment view contract that takes preformatted strings for activity type code, start and
 * end dates and times and airport code, plus activity-type visibility.
 */
package com.ixvilix.crewmobile.contracts.views

import com.ixvilix.crewmobile.base.BaseDetailsFragmentView

interface IGenericDetailsFragmentView : BaseDetailsFragmentView {
    fun setActivityTypeCode(text: String)
    fun setStartDate(text: String)
    fun setEndDate(text: String)
    fun setAirportCode(text: String)
    fun setStartTime(text: String)
    fun setEndTime(text: String)
    fun setActTypeVisibility(visible: Boolean)
}
